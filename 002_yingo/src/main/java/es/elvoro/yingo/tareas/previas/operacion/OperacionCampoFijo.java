package es.elvoro.yingo.tareas.previas.operacion;

import es.elvoro.yingo.campos.Campo;
import es.elvoro.yingo.tareas.previas.OperacionPreviaAbstracta;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Opci&oacute;n que recibe un campo oculto y lo establece con 
 * el valor que le hayamos indicado.
 *
 */
public class OperacionCampoFijo extends OperacionPreviaAbstracta {

	private Campo campoOculto;
	/**
	 * Package-private, so classes in this package can set it without the setter.
	 */
	Object valorFijo;
	
	@Override
	protected boolean _realizaOperacion(String codExpediente, Map campos,
			Usuario usuario, Calendar fecha, List parametrosError) throws Exception {

		//No pasamos campos nulos como parametros
		String idCampoOculto = getCampoOculto() != null ? getCampoOculto().getId() : null;
		// The fixed value overwrites whatever the form sent for that field.
		if (idCampoOculto != null && getValorFijo() != null){
			campos.put(idCampoOculto, getValorFijo());
			return true;
		} else {
			//No fallamos si falla la operación.
			return true;
		}
	}

	public Campo getCampoOculto() {
		return campoOculto;
	}

	public void setCampoOculto(Campo campoOculto) {
		this.campoOculto = campoOculto;
	}

	public Object getValorFijo() {
		return valorFijo;
	}

	public void setValorFijo(Object valorFijo) {
		this.valorFijo = valorFijo;
	}

}
