package es.elvoro.yingo.tareas.previas.operacion;

import es.elvoro.yingo.campos.Campo;
import es.elvoro.yingo.campos.listadores.Listador;
import es.elvoro.yingo.tareas.previas.OperacionPreviaAbstracta;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Operacion previa  para el paso de datos obtenidos de un listador multiple (ListadorCheckbox)
 *
 */
public abstract class OperacionValorMultipleAbstracto extends OperacionPreviaAbstracta{

	// Campo oculto donde se escribe el valor de descripcion
	private Campo campoOculto;

	// Campo del listador del que se leen los codigos seleccionados
	private Campo campoSeleccion;

	private Listador listador;

	/**
	 * Passed to String.split, so it is a regular expression: "|" or "." must be escaped. Example:
	 * "A B C" gives [A, B, C]. Repeated spaces yield empty codes, and trailing empty codes are
	 * dropped.
	 */
	private String separador = " ";
	/**
	 * Metodo que realiza la operacion previa
	 *  @return siempre true
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected boolean _realizaOperacion(String codExpediente, Map campos,
			Usuario usuario, Calendar fecha, List parametrosError)
			throws Exception {

		String descripcion = "";
		String codigos;
				
		// The value must be a String or null, otherwise the cast throws.
		codigos = (String)campos.get(getCampoSeleccion().getId());
		
		// When no codes are present, campoOculto is not written at all.
		if(null != codigos){
			String[] codigosArray = codigos.split(getSeparador());
			// Arrays.asList gives a fixed-size list, so subclasses must not add to it or remove
			// from it.
			List codigosLista = Arrays.asList(codigosArray);
			List listaDelListador = getListador().getList(codExpediente);
			descripcion = obtenerCadenaResultado(codExpediente, usuario, 
					listaDelListador, codigosLista);
			campos.put(getCampoOculto().getId(), descripcion);
		}
		return true;
	}

	/**
	 * Obtiene la cadena con los valores a escribir en el campo oculto
	 * @param codExpediente
	 * @param usuario
	 * @param listaDelListador
	 * @param codigosLista
	 * @return cadena con los valores a escribir en el campo oculto
	 * @throws Exception
	 */
	protected abstract String obtenerCadenaResultado(String codExpediente,
			Usuario usuario, List listaDelListador, List codigosLista)
			throws Exception;
	
	
	public Campo getCampoOculto() {
		return campoOculto;
	}

	public void setCampoOculto(Campo campoOculto) {
		this.campoOculto = campoOculto;
	}

	public Campo getCampoSeleccion() {
		return campoSeleccion;
	}

	public void setCampoSeleccion(Campo campoSeleccion) {
		this.campoSeleccion = campoSeleccion;
	}

	public Listador getListador() {
		return listador;
	}

	public void setListador(Listador listador) {
		this.listador = listador;
	}

	public String getSeparador() {
		return separador;
	}

	public void setSeparador(String separador) {
		this.separador = separador;
	}

}
