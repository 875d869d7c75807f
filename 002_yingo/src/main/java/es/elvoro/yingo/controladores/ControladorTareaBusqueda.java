/*
 * Handles search-type tasks on top of ControladorEjecutaTarea. distribuidor sends "carga" and
 * "pag" to accionCarga and any other action to accionInicio, which shows the form pre-filled for
 * the task. accionCarga validates the submitted map and redisplays the form with errors, or runs
 * the task, which writes its results into that same map. The task then either streams an export
 * file or redisplays the form with results. Every redisplayed form gets accionParam "carga", so
 * the next submit loads again. Form data comes from the bean "datosVistaMuestraFormBusqueda".
 */
package es.elvoro.yingo.controladores;

import es.elvoro.yingo.excepciones.TareaYingoException;
import es.elvoro.yingo.multiidioma.MensajeI18n;
import es.elvoro.yingo.tareas.Tarea;
import es.elvoro.yingo.tareas.TareaBusqueda;
import es.elvoro.yingo.usuarios.Usuario;
import es.elvoro.yingo.utils.UtilFicheroStatic;
import es.elvoro.yingo.utils.web.ManejarSesion;
import es.elvoro.yingo.vista.DatosVistaMuestraForm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public class ControladorTareaBusqueda extends ControladorEjecutaTarea {

	@Override
	protected ModelAndView distribuidor(
			String accion, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		if (accion.equals("ini")) {
			return accionInicio(request, response);
		} else if (accion.equals("carga") || accion.equals("pag")) {
			return accionCarga(request, response);
		} else {
			// Unknown actions fall back to the initial form instead of failing.
			return accionInicio(request, response);
		}
	}

	@Override
	protected ModelAndView accionCarga(
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		Tarea tarea = recogerTipoTareaRequest(request);
		Map datosFormulario = obtenerMapTarea(request);
		Usuario usuario = ManejarSesion.getUsuario(request);
		String codExpediente = recogerParametro("codExpediente", "", request);
		// Validation uses the current time as its reference date.
		List<MensajeI18n> listaErrores =
				tarea.validaTodo(codExpediente, datosFormulario, usuario, Calendar.getInstance());
		//volvemos a mostrar el form con los errores
		if (listaErrores != null && listaErrores.size() > 0)
			return obtenerModelAndViewErrores(request, datosFormulario, listaErrores);
		//ejecutamos la tarea, rellenando los campos de resultado en datosFormulario
		tarea.ejecuta(getDaoConsultas(), ManejarSesion.getIdAplicacion(request), datosFormulario, usuario);
		// resExport is only read after ejecuta, because the task fills the result fields during
		// execution.
		if (esDescargarFichero(tarea, datosFormulario)) {
			//descargar Fichero
			return obtenerModelAndViewExportacion(response, datosFormulario);
		} else {
			//veremos los resultados en un formulario nuevo
			return obtenerModelAndViewResultados(request, datosFormulario);
		}
	}

	/**
	 * Headers are set before the body is written. The try-with-resources closes both streams even
	 * when copying fails, and returning null tells Spring MVC the response is already complete.
	 */
	private ModelAndView obtenerModelAndViewExportacion(
			HttpServletResponse response, Map datosFormulario) throws IOException {
		escribirCabeceras(datosFormulario, response);
		try (InputStream miInputStream = (InputStream)datosFormulario.get("resExport");
				OutputStream miOutputStream = response.getOutputStream()) {
			UtilFicheroStatic.escribirInputAOutputStream(miInputStream, miOutputStream);
		}
		return null;
	}

	/**
	 * The MIME type and file name come from the result fields "resExportMimeFichero" and
	 * "resExportNombreFichero". The file name is quoted inside an attachment Content-Disposition.
	 */
	private void escribirCabeceras(Map datosFormulario, HttpServletResponse response) {
		String mime = (String)datosFormulario.get("resExportMimeFichero");
		String nombreFichero = (String)datosFormulario.get("resExportNombreFichero");
		response.setContentType(mime);
		response.setHeader("Content-Disposition", "attachment; filename=\"" + nombreFichero + "\"");
		response.setHeader("Pragma", "cache");
		response.setHeader("Cache-control", "cache");		
	}

	/**
	 * Same form as the error view, but without listaErrores, so the map now holds the task's
	 * results.
	 */
	private ModelAndView obtenerModelAndViewResultados(HttpServletRequest request,
			Map datosFormulario) throws TareaYingoException {
		ModelAndView miModelAndView = null;
		miModelAndView = crearVistaFormulario(datosFormulario, request);
		miModelAndView.addObject("accionParam", "carga");
		return miModelAndView;
	}

	private ModelAndView obtenerModelAndViewErrores(
			HttpServletRequest request, Map datosFormulario, List<MensajeI18n> listaErrores) throws TareaYingoException {
		ModelAndView miModelAndView = crearVistaFormulario(datosFormulario, request);
		miModelAndView.addObject("listaErrores", listaErrores);
		miModelAndView.addObject("accionParam", "carga");
		return miModelAndView;
	}

	/**
	 * Both conditions are required: only TareaBusqueda tasks export, and only when resExport is an
	 * InputStream. Any other result is shown in the page.
	 */
	private boolean esDescargarFichero(Tarea tarea, Map datosFormulario) {
		return tarea != null && tarea instanceof TareaBusqueda
				&& datosFormulario != null
				&& datosFormulario.get("resExport") != null
				&& datosFormulario.get("resExport") instanceof InputStream;
	}

	/**
	 * The task is re-read from the request and placed in the model with its display data
	 * ("resultado") and the form values ("datosFormulario").
	 */
	protected ModelAndView crearVistaFormulario(
			HashMap datosFormulario, HttpServletRequest request) throws TareaYingoException {
		ModelAndView miModelAndView = obtenerVistaAplicacion(request, getVistaFormulario());
		Tarea miTarea = recogerTipoTareaRequest(request);

		Map resultado = obtenerDatosVistaMuestraForm(request, miTarea);
		miModelAndView.addObject("resultado", resultado);
		miModelAndView.addObject("tarea", miTarea);
		miModelAndView.addObject("datosFormulario", datosFormulario);

		return miModelAndView;
	}

	/**
	 * The view data is keyed by the request's codExpediente, the task id and the session user.
	 */
	@Override
	protected Map obtenerDatosVistaMuestraForm
	(HttpServletRequest request, Tarea miTarea) throws TareaYingoException {
		DatosVistaMuestraForm datosVistaMuestraForm =
				(DatosVistaMuestraForm) getSpringContextUtilWeb().getBeanAplicacion(request, "datosVistaMuestraFormBusqueda");
		String codExpediente = recogerParametro("codExpediente", "", request);
		Map resultado = datosVistaMuestraForm.obtener(
				codExpediente,
				miTarea.getId(),
				ManejarSesion.getUsuario(request) );
		return resultado;
	}

	@Override
	protected ModelAndView accionInicio(
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		logger.debug("  [accionInicio] - llamada a accionInicio");
		Tarea miTarea = recogerTipoTareaRequest(request);

		// Pre-filled values for the first display, before anything has been submitted.
		HashMap<String, String> datosFormulario = obtenerMapTareaPrecargar(miTarea, request);

		ModelAndView miModelAndView = crearVistaFormulario(datosFormulario, request);
		miModelAndView.addObject("accionParam", "carga");
		return miModelAndView;
	}

	/**
	 * Returns the same search-specific bean used by the other obtenerDatosVistaMuestraForm,
	 * without calling it.
	 */
	@Override
	protected DatosVistaMuestraForm obtenerDatosVistaMuestraForm(HttpServletRequest request) {
		DatosVistaMuestraForm datosVistaMuestraForm =
				(DatosVistaMuestraForm) getSpringContextUtilWeb().getBeanAplicacion(request, "datosVistaMuestraFormBusqueda");
		return datosVistaMuestraForm;
	}

}
