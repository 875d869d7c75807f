/*
 * Shows the detail of one case file: it reads codExpediente from the request and asks the
 * application-scoped bean "datosVistaVerDetalle" for the data this user sees. The result is
 * rendered under "resultado" in the vistaVer view. A null result raises YingoException
 * "excepcion.yingo.expteNoExiste".
 */
package es.elvoro.yingo.controladores;

import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.usuarios.Usuario;
import es.elvoro.yingo.utils.web.ManejarSesion;
import es.elvoro.yingo.vista.DatosVistaVerDetalle;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public class ControladorVerForm extends SuperControlador {

	private Map<String, String> vistaVer;

	protected ModelAndView handleRequestInternal
	(	HttpServletRequest request, HttpServletResponse response )
	throws Exception {
		// The empty default is passed on unchanged, so a missing parameter is handled by the
		// bean's lookup.
		String codExpediente = recogerParametro("codExpediente", "", request);
		Usuario usuario = ManejarSesion.getUsuario(request);
		DatosVistaVerDetalle datosVistaVerDetalle = (DatosVistaVerDetalle) getSpringContextUtilWeb().getBeanAplicacion(request, "datosVistaVerDetalle");
		Map resultado = datosVistaVerDetalle.obtener(codExpediente, usuario);
		if (resultado == null)
			throw new YingoException("excepcion.yingo.expteNoExiste", new Object[]{codExpediente} );

		return mostrarResultados(resultado, request);
	}

	private ModelAndView mostrarResultados(Map resultado, HttpServletRequest request) {
		ModelAndView miModelAndView = obtenerVistaAplicacion(request, getVistaVer());
		miModelAndView.addObject("resultado", resultado);
		return miModelAndView;
	}

	public Map<String, String> getVistaVer() {
		return vistaVer;
	}

	public void setVistaVer(Map<String, String> vistaVer) {
		this.vistaVer = vistaVer;
	}

}
