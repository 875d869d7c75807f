/*
 * Chooses the pending task the session user should open next in a case file (codExpediente), then
 * redirects to that task's form or falls back to a result view. handleRequestInternal reads the
 * case code and the previous task id, and obtenerSiguienteTareaPend keeps the user's pending tasks
 * whose user date has already passed. The last task is either the one named by idTarea or the
 * first realized task read from the database. Its Enlazador gives the ordered successor tasks, and
 * the first successor that matches a kept pending id wins. baseDatos and daoConsultas must be set
 * before any request is handled.
 */
package es.elvoro.yingo.controladores;

import es.elvoro.yingo.bbdd.BaseDatos;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.BaseDatosYingoException;
import es.elvoro.yingo.negocio.TareasPendientes;
import es.elvoro.yingo.negocio.TareasPendientesId;
import es.elvoro.yingo.negocio.TareasRealizadas;
import es.elvoro.yingo.negocio.TareasRealizadasId;
import es.elvoro.yingo.tareas.Tarea;
import es.elvoro.yingo.tareas.enlazadores.Enlazador;
import es.elvoro.yingo.usuarios.Usuario;
import es.elvoro.yingo.utils.UtilMiscelaneo;
import es.elvoro.yingo.utils.web.ManejarSesion;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public class ControladorSiguienteTarea extends SuperControlador {

	/**
	 * Used when a next task is found; its view name then gets the task and case appended.
	 */
	private Map<String, String> vistaMuestraFormulario;
	/**
	 * Used when no next task applies.
	 */
	private Map<String, String> vistaResultado;

	private BaseDatos baseDatos;
	private Dao daoConsultas;

	protected ModelAndView handleRequestInternal(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String codExpediente = recogerParametroAtributo(request, "codExpediente");
		String idTareaAnterior = recogerParametroAtributo(request, "idTarea");
		// Falls back to an empty string so the trim calls in obtenerSiguienteTareaPend always get
		// a non-null value.
		String idAplicacion = ManejarSesion.getIdAplicacion(request) != null? ManejarSesion.getIdAplicacion(request).trim() : "";
		Usuario usuario = ManejarSesion.getUsuario(request);
		
		TareasPendientesId tareaId = obtenerSiguienteTareaPend(idAplicacion, codExpediente, usuario, idTareaAnterior);

		return obtenerVista(tareaId, request);
	}

	/**
	 * A non-blank request parameter wins. Otherwise the value comes from the "mapDatosTarea"
	 * request attribute when it is a Map. The result is trimmed, and it is an empty string when
	 * neither source has the key.
	 */
	private String recogerParametroAtributo(HttpServletRequest request, String clave) {
		String parametro = recogerParametro(clave, "", request).trim();
		if (!parametro.equals(""))
			return parametro;
		Map datos = request.getAttribute("mapDatosTarea") instanceof Map? (Map)request.getAttribute("mapDatosTarea") : null;
		parametro = datos != null? (String)datos.get(clave) : null;
		return parametro != null? parametro.trim() : "";
	}

	/**
	 * A non-null id appends idTarea and codExpediente as URL parameters to the form view name, so
	 * that view knows which task and case to open. For example, pending id (T2, 123) adds
	 * idTarea=T2 and codExpediente=123. A null id gives the plain result view.
	 */
	protected ModelAndView obtenerVista(TareasPendientesId tareaId, HttpServletRequest request) {
		ModelAndView miModelAndView = null;
		if (tareaId != null) {
			miModelAndView = obtenerVistaAplicacion(request, getVistaMuestraFormulario());
			StringBuilder miStringBuilder = new StringBuilder(miModelAndView.getViewName());
			UtilMiscelaneo.anadirParametroUrl(miStringBuilder, "idTarea", tareaId.getIdTarea());
			UtilMiscelaneo.anadirParametroUrl(miStringBuilder, "codExpediente", tareaId.getCodexpediente());
			miModelAndView.setViewName(miStringBuilder.toString());
			
		} else {
			miModelAndView = obtenerVistaAplicacion(request, getVistaResultado());
		}
		return miModelAndView;
	}

	protected TareasPendientesId obtenerSiguienteTareaPend(
			String idAplicacion, String codExpediente, Usuario usuario,
			String idTareaAnterior) throws BaseDatosYingoException {
		// If the application or case code is blank, the database is not queried and the result
		// view is shown.
		if ( !idAplicacion.trim().equals("") && !codExpediente.trim().equals("") ) {
			Collection<TareasPendientes> tareasPendientes = getBaseDatos().getTablaTareasPendientes()
					.obtenerPendientesCodExpeYUsuario(getDaoConsultas(), idAplicacion, codExpediente, usuario.getId());
			Iterator<TareasPendientes> iter = tareasPendientes != null? tareasPendientes.iterator() : null;
			// Taken once before the loop, so every pending task is compared against the same
			// instant.
			Calendar fechaActual = Calendar.getInstance();
			//solamente tenemos en cuenta las tareas que tienen fecha del usuario
			//menor o igual que la actual
			List<TareasPendientesId> listaTareasPendientesAsignadasAlUsuario = new ArrayList<TareasPendientesId>();

			while (iter!=null && iter.hasNext()) {
				TareasPendientes tarea = iter.next();
				TareasPendientesId tareasPendientesId = tarea != null? tarea.getId() : null;
				Calendar fechausu = tarea != null? tarea.getTpeFechausu() : null;
				//Se excluyen las que tienen fecha del usuario mayor que la fecha nueva de ahora.
				if (fechausu != null && fechausu.compareTo(fechaActual) <= 0) {
					listaTareasPendientesAsignadasAlUsuario.add(tareasPendientesId);
				}
			}
			// An empty filtered list skips the successor lookup entirely.
			if (listaTareasPendientesAsignadasAlUsuario.size() > 0) {
				return obtenerTareaPendienteEnlazador(listaTareasPendientesAsignadasAlUsuario,
						idAplicacion, codExpediente, usuario, idTareaAnterior);
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * Each missing link returns null: no Spring helper, no last task, or no successors. Priority
	 * follows the successor order, not the pending order. For successors [A, B] and pending [B,
	 * A], the method returns A's pending id.
	 */
	private TareasPendientesId obtenerTareaPendienteEnlazador(
			List<TareasPendientesId> listaTareasPendientesAsignadasAlUsuario,
			String idAplicacion, String codExpediente, Usuario usuario,
			String idTareaAnterior) throws BaseDatosYingoException {
		if (getSpringContextUtilWeb() == null)
			return null;
		Tarea miTarea = obtenerUltimaTarea(idAplicacion, codExpediente, usuario, idTareaAnterior);
		if (miTarea == null)
			return null;
		List<Tarea> listaTareasSiguientes = obtenerListaTareasSiguientesUltimaUsuario(miTarea, idAplicacion, codExpediente);
		if (listaTareasSiguientes == null){
			return null;
		}

		for (Tarea tarea : listaTareasSiguientes) {
			String idTarea = tarea != null? tarea.getId() : null;
			if (idTarea == null){
				continue;
			}
			TareasPendientesId tareaPen = encontrarIdTarea(idTarea, listaTareasPendientesAsignadasAlUsuario);
			if (tareaPen != null){
				return tareaPen;
			}
		}
		return null;
	}

	/**
	 * Linear search returning the first pending id whose idTarea equals the given one. Null
	 * entries never match because idTarea, which is non-null from the caller, is compared against
	 * null.
	 */
	private TareasPendientesId encontrarIdTarea(
			String idTarea, List<TareasPendientesId> listaTareasPendientesAsignadasAlUsuario) {
		for (TareasPendientesId tareaPen : listaTareasPendientesAsignadasAlUsuario) {
			String idTareaReg = tareaPen != null? tareaPen.getIdTarea() : null;
			if (idTarea.equals(idTareaReg))
				return tareaPen;
		}
		return null;
	}

	/**
	 * Collapses an empty successor list to null so the caller needs only one check.
	 */
	private List<Tarea> obtenerListaTareasSiguientesUltimaUsuario(Tarea miTarea,
			String idAplicacion, String codExpediente) throws BaseDatosYingoException {
		Enlazador enlazador = miTarea.getEnlazador();
		if (enlazador == null){
			return null;
		}
		List<Tarea> listaTareasSiguientes = enlazador.siguientes(getDaoConsultas(), idAplicacion, codExpediente);
		return (listaTareasSiguientes != null && !listaTareasSiguientes.isEmpty()) ? listaTareasSiguientes : null;
	}

	/**
	 * An explicit previous task id takes priority over the database. It is resolved with getBean
	 * using the application id and the task id, then cast to Tarea.
	 */
	private Tarea obtenerUltimaTarea(String idAplicacion, String codExpediente, Usuario usuario,
			String idTareaAnterior) {
		Tarea miTarea;
		if (idTareaAnterior == null || idTareaAnterior.trim().equals(""))
			miTarea = obtenerUltimaTareaBbdd(idAplicacion, codExpediente, usuario);
		else
			miTarea = (Tarea) getSpringContextUtilWeb().getBean(idAplicacion, idTareaAnterior);
		return miTarea;
	}

	/**
	 * Takes the first element of the collection returned for this case and user, so which realized
	 * task counts as the last one depends on that query's ordering. A null row or null task id
	 * yields null.
	 */
	private Tarea obtenerUltimaTareaBbdd(String idAplicacion, String codExpediente, Usuario usuario) {
		Collection<TareasRealizadas> listaTareasRealizadas = getBaseDatos().getTablaTareasRealizadas()
				.obtenerTareasCodExpedienteUsuario(getDaoConsultas(), idAplicacion, codExpediente, usuario.getId());
		if (listaTareasRealizadas == null || listaTareasRealizadas.isEmpty())
			return null;
		TareasRealizadas tareaRel = listaTareasRealizadas.iterator().next();
		TareasRealizadasId tareaRealizadaId = tareaRel != null? tareaRel.getId() : null;
		String idTarea = tareaRealizadaId != null? tareaRealizadaId.getIdTarea() : null;
		if (idTarea == null)
			return null;
		Tarea miTarea = (Tarea) getSpringContextUtilWeb().getBean(idAplicacion, idTarea);
		return miTarea;
	}

	public BaseDatos getBaseDatos() {
		return baseDatos;
	}

	public void setBaseDatos(BaseDatos baseDatos) {
		this.baseDatos = baseDatos;
	}

	public Map<String, String> getVistaMuestraFormulario() {
		return vistaMuestraFormulario;
	}

	public void setVistaMuestraFormulario(Map<String, String> vistaMuestraFormulario) {
		this.vistaMuestraFormulario = vistaMuestraFormulario;
	}

	public Map<String, String> getVistaResultado() {
		return vistaResultado;
	}

	public void setVistaResultado(Map<String, String> vistaResultado) {
		this.vistaResultado = vistaResultado;
	}

	public Dao getDaoConsultas() {
		return daoConsultas;
	}

	public void setDaoConsultas(Dao daoConsultas) {
		this.daoConsultas = daoConsultas;
	}

}
