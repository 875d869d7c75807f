package es.elvoro.yingo.controladores;

import es.elvoro.yingo.bbdd.TablaTareasPendientesImpl;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.WebYingoException;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.negocio.Datos;
import es.elvoro.yingo.negocio.DatosId;
import es.elvoro.yingo.negocio.TareasPendientes;
import es.elvoro.yingo.negocio.TareasPendientesId;
import es.elvoro.yingo.negocio.TareasRealizadasId;
import es.elvoro.yingo.usuarios.Usuario;
import es.elvoro.yingo.utils.web.ManejarSesion;

import java.util.Calendar;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

/**
 * ControladorVolverForm que permite DESHACER UNA TAREA, se llama desde un formulario cuando el campo del formulario 
 * se informo mal.
 * 
 * 	En los parámetros llegan: "idTareaPendiente, idTareaRealizada, fecha, codExpediente, nombreCampo"
 * Y el valor en el que quedara el campo : "valorEstaActiva"
 * 
 * El controlador controla :
 * - borra la tarea pendiente siguiente generada por la tarea que se quiere anular
 * - anota como pendiente la tarea realizada que se reanuda
 * - actualiza el registro en la tabla de datos
 *
 */
public class ControladorVolverForm extends SuperControlador {
	

	
	// clave. Identificadores del parámetro necesario para la tarea 
	public static final String CLAVE_PENDIENTE_VOLVER ="idTareaPendiente";
	
	// clave. Identificadores del parámetro necesario para la tarea 
	public static final String CLAVE_REALIZADA_VOLVER ="idTareaRealizada";
	
	
	public static final String CLAVE_CAMPO_VOLVER = "nombreCampo";
	
	public static final String CLAVE_VALORACTIVO_VOLVER = "valorEstaActiva";
	
	
	/**
	 * Vista sobre la que se realiza el resultado.
	 */
	private HashMap <String, String> vistaResultado ;
	
	

	
	

	protected ModelAndView handleRequestInternal(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// id tarea pendiente que se invalida
		String idTareaPendiente = recogerParametro(CLAVE_PENDIENTE_VOLVER, "error", request);
		// id tarea Realizada cuyo valor se altera
		String idTareaRealizada = recogerParametro(CLAVE_REALIZADA_VOLVER, "error", request);
		// fecha de la tarea realizada 
		String fechaLong = recogerParametro("fecha", "error", request);
		// id expediente
		String codExpediente = recogerParametro("codExpediente", "error", request);
		// campo afectado
		String nombreCampo = recogerParametro(CLAVE_CAMPO_VOLVER, "error", request);
		// nuevo valor para el campo
		String valorNuevo= recogerParametro(CLAVE_VALORACTIVO_VOLVER, "error", request);

		TablaTareasPendientesImpl tableTPendientes = new TablaTareasPendientesImpl();

		TareasPendientesId tPendienteId = new TareasPendientesId(ManejarSesion.getIdAplicacion(request), codExpediente,
				idTareaPendiente);

		TareasRealizadasId tRealizadaId = new TareasRealizadasId();
		tRealizadaId.setIdAplicacion(ManejarSesion.getIdAplicacion(request));
		tRealizadaId.setCodexpediente(codExpediente);
		tRealizadaId.setIdTarea(idTareaRealizada);

		Calendar fecha = Calendar.getInstance();
		fecha.setTimeInMillis(Long.parseLong(fechaLong));

		Usuario usuarioSession = ManejarSesion.getUsuario(request);

		Dao dao = this.getSpringContextUtilWeb().obtenerDao();

		try {

			// obtengo la tarea pendiente que se reedita
			TareasPendientes tPendiente = tableTPendientes.obtenerTareaPendiente(dao, tPendienteId);

			// solo puede reeditarla el usuario que tiene asignada la tarea pendiente
			if (tPendiente.getTpeUsuario().equalsIgnoreCase(usuarioSession.getId())) {

				dao.beginTransaction();

				// borro la tarea pendiente
				tableTPendientes.borraTareaPendiente(dao, ManejarSesion.getIdAplicacion(request), codExpediente, idTareaPendiente);

				
				dao.refrescaSesion();
				
				// anoto la tarea Pendiente
				tableTPendientes.anotaTareaPendiente(dao, ManejarSesion.getIdAplicacion(request), codExpediente, idTareaRealizada,
						tPendiente.getTpeRol(), tPendiente.getTpeUsuario());

				// actualizo el valor del dato
				DatosId datoId = new DatosId(ManejarSesion.getIdAplicacion(request), codExpediente, nombreCampo, fecha);
				Datos dato = (Datos) dao.obtenerBean(new Datos(), datoId);

				dato.setDatValor(valorNuevo);
				dao.actualizaBean(dato);

				dao.commit();

			} else {
				throw new YingoException("excepcion.yingo.NoPermiso");
			}
		

		} catch (Exception e) {
			dao.rollback();

			if (logger.isErrorEnabled()) {
				this.logger.error("  [handleRequestInternal] -  Error al obtener los datos para volver: " + e, e);
			}

			if (e instanceof YingoException) {
				throw (YingoException) e;
			} else {
				throw new WebYingoException("excepcion.yingo.errorVolver", e);
			}

		}

		ModelAndView miModelAndView = obtenerVistaAplicacion(request, getVistaResultado());

		miModelAndView.addObject("idTarea", idTareaRealizada);
		miModelAndView.addObject("codExpediente", codExpediente);

		return miModelAndView;
	}


	public HashMap<String, String> getVistaResultado() {
		return vistaResultado;
	}


	public void setVistaResultado(HashMap<String, String> vistaResultado) {
		this.vistaResultado = vistaResultado;
	}








}
