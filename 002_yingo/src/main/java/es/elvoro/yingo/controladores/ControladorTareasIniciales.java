/*
 * Fetches the session user's initial tasks from the application-scoped bean
 * "datosVistaTarIniciales" and renders them under "resultado" in the view chosen by
 * vistaResultado. A null result raises a WebYingoException with key "excepcion.yingo.NoIniciales"
 * instead of rendering.
 */
package es.elvoro.yingo.controladores;

import es.elvoro.yingo.excepciones.WebYingoException;
import es.elvoro.yingo.usuarios.Usuario;
import es.elvoro.yingo.utils.web.ManejarSesion;
import es.elvoro.yingo.vista.DatosVistaTarIniciales;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public class ControladorTareasIniciales extends SuperControlador {

	/**
	 * View mapping passed to obtenerVistaAplicacion for each request.
	 */
	private Map<String, String> vistaResultado;

	protected ModelAndView handleRequestInternal
	(	HttpServletRequest request, HttpServletResponse response )
	throws Exception {
		Usuario usuario = ManejarSesion.getUsuario(request);
		DatosVistaTarIniciales datosVistaTarIniciales = (DatosVistaTarIniciales) getSpringContextUtilWeb().getBeanAplicacion(request, "datosVistaTarIniciales");
		Map resultado = datosVistaTarIniciales.obtener(usuario);
		// Only null is rejected, so an empty map still renders an empty list.
		if (resultado == null)
			throw new WebYingoException("excepcion.yingo.NoIniciales");

		return mostrarResultados(resultado, request);
	}

	private ModelAndView mostrarResultados(Map resultado, HttpServletRequest request) {
		ModelAndView miModelAndView = obtenerVistaAplicacion(request, getVistaResultado());
		miModelAndView.addObject("resultado", resultado);
		return miModelAndView;
	}

	public Map<String, String> getVistaResultado() {
		return vistaResultado;
	}

	public void setVistaResultado(Map<String, String> vistaResultado) {
		this.vistaResultado = vistaResultado;
	}

}
