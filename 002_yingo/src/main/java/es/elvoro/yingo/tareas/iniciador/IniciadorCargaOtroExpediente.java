package es.elvoro.yingo.tareas.iniciador;

import es.elvoro.yingo.bbdd.TablaDatos;
import es.elvoro.yingo.campos.listadores.Listador;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.negocio.Datos;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Recibe el codigo de expedinte como varible predefinida.
 * Usa el listado de listadorOtrosExpedientes para obtener el otro expediente cuyos datos se cargan.
 */
public class IniciadorCargaOtroExpediente extends IniciadorAbstractoRealATemporal{

	/**
	 * The listador receives codExpediente. Only the first element of its list is used, cast to
	 * String.
	 */
	Listador listadorOtrosExpedientes;
	
	/** 
	 * Usado para que si copiamos los datos de un expediente no copiemos los ficheros.
	 * **/
	private boolean noIncluirCamposFichero = false;

	/**
	 * Obtiene los datos del expediente presente en listadorOtrosExpedientes que corresponda a la aplicacion 
	 * indicada por idAplicacion, y que corresponda al codExpediente, para ser asignados a la tarea creada.
	 * @param usuario
	 * @param idAplicacion Identificador de la aplicacion en Yingo.
	 * @param codExpediente Codigo que se pasa al listador para obtener el otro expediente.
	 * @return Coleccion con los datos del expediente, null si no se encuentra, o vacia si no hay codExpediente.
	 */
	private Collection<Datos> _obtenerColecionDatos(final Usuario usuario, final String idAplicacion,
			final String codExpediente) throws Exception {

		// _obtenerDatos in the superclass already returns early for a blank code. This guard also
		// covers direct calls.
		if (codExpediente == null || codExpediente.trim().equals("")) {
			return new ArrayList<Datos>();
		}

		// A null listador throws NullPointerException, which is wrapped as YingoException
		// "excepcion.yingo.iniciadorOtro".
		List listaOtrosExpedientes = getListadorOtrosExpedientes().getList(codExpediente);

		// A null or empty list leaves resExpediente null, so no data is read. obtenerMapDatos then
		// turns the resulting null into an empty map.
		String resExpediente = listaOtrosExpedientes != null && !listaOtrosExpedientes.isEmpty() ? (String) listaOtrosExpedientes
				.iterator().next() : null;

		// Coleccion Datos del expediente
		Collection<Datos> datosExpediente = obtenerColeccionDatosExpediente(resExpediente, idAplicacion);

		// Filtrar los datos fichero si esta indicado
		return datosExpediente != null ? filtrarColeccionDatos(datosExpediente) : null;
	}

	/**
	 * @param resExpediente
	 * @param idAplicacion
	 * @return
	 **/
	private Collection<Datos> obtenerColeccionDatosExpediente(final String resExpediente, final String idAplicacion) {
		Collection<Datos> datosExpediente = null;
		// Data is read for the other expediente but with the same idAplicacion as the new task.
		if (resExpediente != null) {
			// obtenemos la tabla datos.
			TablaDatos tablaDatos = getBaseDatos().getTablaDatos();

			// obtenemos la lista de datos del expediente
			datosExpediente = tablaDatos
					.obtenerListaDatos(getDaoConsultas(), resExpediente, idAplicacion);			
		}
		return datosExpediente;
	}

	/**
	 * @param datosExpediente
	 * @return
	 **/
	private Collection<Datos> filtrarColeccionDatos(final Collection<Datos> datosExpediente) {
		// With the flag off, file records pass through unchanged and are then copied to temporary
		// storage by the superclass.
		if (!isNoIncluirCamposFichero()) {
			return datosExpediente;
		}

		List<Datos> datosResultado = new ArrayList<Datos>();
		for (Datos regDato : datosExpediente) {
			// File records are dropped, but null records are kept in the result.
			if (regDato != null && regDato.getDatEsFichero()) {
				continue;
			}
			datosResultado.add(regDato);
		}
		return datosResultado;
	}

	/**
	 * @return
	 **/
	public Listador getListadorOtrosExpedientes() {
		return listadorOtrosExpedientes;
	}

	
	/**
	 * @param listadorOtrosExpedientes
	 **/
	public void setListadorOtrosExpedientes(final Listador listadorOtrosExpedientes) {
		this.listadorOtrosExpedientes = listadorOtrosExpedientes;
	}

	/**
	 * @param usuario
	 * @param idAplicacion
	 * @param codExpediente
	 * @return
	 * @throws YingoException
	 **/
	@Override
	protected Collection<Datos> obtenerColecionDatos(final Usuario usuario, final String idAplicacion,
			final String codExpediente) throws YingoException {

		try {
			return _obtenerColecionDatos(usuario, idAplicacion, codExpediente);
		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error(" [obtenerDatos]  -  Error idAplicacion => " + idAplicacion + " , codExpediente => "
						+ codExpediente + ", usuario => " + (usuario != null ? usuario.getId() : null), e);
			}
			// A YingoException is rethrown unchanged and anything else is wrapped. The
			// superclass's obtenerDatos then applies its own wrapping.
			throw e instanceof YingoException ? (YingoException) e
					: new YingoException("excepcion.yingo.iniciadorOtro", e);
		}
	}

	/**
	 * @return
	 **/
	public boolean isNoIncluirCamposFichero() {
		return noIncluirCamposFichero;
	}

	/**
	 * @param value
	 **/
	public void setNoIncluirCamposFichero(boolean value) {
		this.noIncluirCamposFichero = value;
	}	
}
