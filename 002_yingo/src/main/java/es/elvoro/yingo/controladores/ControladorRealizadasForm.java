/*
 * Looks up the session user, asks the application-scoped bean "datosVistaTarRealizadas" for that
 * user's result map, and renders it under the model key "resultado" in the view chosen by
 * vistaResultado. A null map stops the request with a WarningYingoException carrying the message
 * key "exception.yingo.NadaQueMostrar", so no page is rendered.
 */
package es.elvoro.yingo.controladores;

import es.elvoro.yingo.excepciones.WarningYingoException;
import es.elvoro.yingo.usuarios.Usuario;
import es.elvoro.yingo.utils.web.ManejarSesion;
import es.elvoro.yingo.vista.DatosVistaTarRealizadas;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public class ControladorRealizadasForm extends SuperControlador {

	/**
	 * View mapping set through setVistaResultado and passed to obtenerVistaAplicacion for the
	 * current request.
	 */
	private Map<String, String> vistaResultado;

	@SuppressWarnings("unchecked")
	protected ModelAndView handleRequestInternal
	(	HttpServletRequest request, HttpServletResponse response )
	throws Exception {
		Usuario usuario = ManejarSesion.getUsuario(request);
		DatosVistaTarRealizadas datosVistaTarRealizadas = (DatosVistaTarRealizadas) getSpringContextUtilWeb().getBeanAplicacion(request, "datosVistaTarRealizadas");
		Map resultado = datosVistaTarRealizadas.obtener(usuario);
		// Only null is rejected here, so an empty map is still rendered.
		if (resultado == null)
			throw new WarningYingoException("exception.yingo.NadaQueMostrar");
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
