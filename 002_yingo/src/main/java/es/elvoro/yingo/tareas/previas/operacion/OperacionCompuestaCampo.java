/*
 * Chooses which previous operation to run from the current value of one form field, looked up as a
 * string key in mapOperacionesPrevias. OperacionCompuesta then runs that operation, or its default
 * operation when the lookup gives null.
 */
package es.elvoro.yingo.tareas.previas.operacion;

import es.elvoro.yingo.campos.Campo;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.tareas.previas.OperacionPrevia;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Calendar;
import java.util.Map;

/**
 * Comprueba el valor del campo para decidir que operaci&oacute;n
 * realizar.
 * 
 *
 */
public class OperacionCompuestaCampo extends OperacionCompuesta{
	
	private Campo campo;
	private Map<String, OperacionPrevia> mapOperacionesPrevias;
	
	@Override
	protected OperacionPrevia obtenerOperacion(String codExpediente, Map campos, Usuario usuario, Calendar fecha) 
																	throws YingoException {
		String idCampo = obtenerIdCampo();
		// toString lets non-String values match keys; for example, an Integer 2 selects the
		// operation mapped under "2". A missing field gives null and so leads to the default
		// operation.
		String valorCampo = idCampo != null && campos != null && campos.get(idCampo) != null ? campos.get(idCampo).toString(): null;
		return obtenerOperacionDesdeValor(valorCampo);
	}
	
	protected OperacionPrevia obtenerOperacionDesdeValor(String valorCampo){
		return valorCampo != null && getMapOperacionesPrevias() != null ?
				getMapOperacionesPrevias().get(valorCampo) : null;		
	}
	
	protected String obtenerIdCampo() throws YingoException{
		String idCampo = getCampo() != null ? getCampo().getId() : null;
		if (idCampo == null){
			// The exception reaches OperacionCompuesta.realizaOperacion, which returns its
			// uncontrolled-error message instead of running any operation.
			throw new YingoException("exception.yingo.operacionCampo");
		}
		return idCampo;
	}

	public Campo getCampo() {
		return campo;
	}
	public void setCampo(Campo campo) {
		this.campo = campo;
	}
	public Map<String, OperacionPrevia> getMapOperacionesPrevias() {
		return mapOperacionesPrevias;
	}
	public void setMapOperacionesPrevias(Map<String, OperacionPrevia> mapOperacionesPrevias) {
		this.mapOperacionesPrevias = mapOperacionesPrevias;
	}
	
}
