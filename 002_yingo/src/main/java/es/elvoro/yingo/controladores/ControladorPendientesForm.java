package es.elvoro.yingo.controladores;

import es.elvoro.yingo.excepciones.BaseDatosYingoException;
import es.elvoro.yingo.excepciones.WarningYingoException;
import es.elvoro.yingo.excepciones.WebYingoException;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.usuarios.Usuario;
import es.elvoro.yingo.utils.web.ManejarSesion;
import es.elvoro.yingo.vista.DatosVistaTarPenRol;
import es.elvoro.yingo.vista.DatosVistaTarPenUsuario;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

/**
 * Controlador que muestra todas las tareas pendientes para el usuario
 * 
 */

public class ControladorPendientesForm extends SuperControlador {

	/** Parámetro de la URL. Muestra todas las tareas pendientes para un rol */
	public static final String CLAVE_TIPO_ROL = "rol";

	/** Parámetro de la URL. Muestra todas las tareas pendientes para un usuario */
	public static final String CLAVE_TIPO_USUARIO = "usu";

	/** Vista para mostrar las tareas pendientes del usuario */
	private Map vistaResUsuario;

	/** Vista para mostrar las tareas en las que esta el rol del ususario */
	private Map vistaResRol;

	/**
	 * Método central de ejecución de un controlador de la capa de
	 * representación.
	 */
	protected ModelAndView handleRequestInternal(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// Recoger la clave pasada por parametro
		String tipoListado = recogerParametro("tip", "all", request);

		// Si trata sobre tareas del rol
		if (tipoListado.equalsIgnoreCase(CLAVE_TIPO_ROL)) {
			// Matching is case-insensitive, so both "ROL" and "rol" select the role listing.
			return mostrarResultadosRol(request);
		}

		// Si trata sobre tareas para el usuario
		if (tipoListado.equalsIgnoreCase(CLAVE_TIPO_USUARIO)) {
			// The default "all" matches neither value, so a missing "tip" parameter ends in the
			// parameterNoCorrecto exception rather than a combined listing.
			return mostrarResultadosUsuario(request);
		}

		// Si el parametro no es correcto
		throw new WebYingoException("excepcion.yingo.parametroNoCorrecto");
	}

	private ModelAndView mostrarResultadosUsuario(HttpServletRequest request)
			throws WebYingoException, BaseDatosYingoException,
			WarningYingoException {

		// The bean is looked up per application type from the request, so each application
		// supplies its own query.
		DatosVistaTarPenUsuario datosVistaTarPenUsuario = (DatosVistaTarPenUsuario) this
				.getSpringContextUtilWeb().getBeanAplicacion(request,
						"datosVistaTarPenUsuario");

		Usuario usuario = ManejarSesion.getUsuario(request);

		Map resultado = datosVistaTarPenUsuario.obtener(usuario);

		// Only a null result counts as nothing to show; an empty map is still rendered.
		// ControladorExceptionResolver shows the WarningYingoException as a warning without error
		// logging.
		if (resultado == null) {
			throw new WarningYingoException(
					"exception.yingo.NadaQueMostrar");
		}

		ModelAndView miModelAndView = obtenerVistaAplicacion(request,
				getVistaResUsuario());
		miModelAndView.addObject("resultado", resultado);
		return miModelAndView;
	}

	private ModelAndView mostrarResultadosRol(HttpServletRequest request)
			throws YingoException {
		// Obtener el bean que realiza esta operación para el tipo de aplicación
		DatosVistaTarPenRol datosVistaTarPenRol = (DatosVistaTarPenRol) this
				.getSpringContextUtilWeb().getBeanAplicacion(request,
						"datosVistaTarPenRol");

		// Obtener el usuario
		Usuario usuario = ManejarSesion.getUsuario(request);

		// Obtener los datos
		Map resultado = datosVistaTarPenRol.obtener(usuario);

		// Same rule as the user listing: only null raises the warning.
		if (resultado == null) {
			throw new WarningYingoException(
					"exception.yingo.NadaQueMostrar");
		}
		ModelAndView miModelAndView = obtenerVistaAplicacion(request,
				getVistaResRol());
		miModelAndView.addObject("resultado", resultado);
		return miModelAndView;
	}

	public Map getVistaResRol() {
		return vistaResRol;
	}

	public void setVistaResRol(Map vistaResRol) {
		this.vistaResRol = vistaResRol;
	}

	public Map getVistaResUsuario() {
		return vistaResUsuario;
	}

	public void setVistaResUsuario(Map vistaResUsuario) {
		this.vistaResUsuario = vistaResUsuario;
	}
}
