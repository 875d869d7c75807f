/*
 * Shows a case file's detail as of a date: codExpediente and fecha are read from the request and
 * passed with the session user to the bean "datosVistaVerDetalleFecha". The resulting map is
 * rendered in the vistaVer view. A null map raises the same "excepcion.yingo.expteNoExiste" error
 * with the case code as argument.
 */
package es.elvoro.yingo.controladores;

import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.usuarios.Usuario;
import es.elvoro.yingo.utils.web.ManejarSesion;
import es.elvoro.yingo.vista.DatosVistaVerDetalleFecha;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public class ControladorVerFormPorFecha extends SuperControlador {

	private Map<String, String> vistaVer;

	protected ModelAndView handleRequestInternal
	(	HttpServletRequest request, HttpServletResponse response )
	throws Exception {
		String codExpediente = recogerParametro("codExpediente", "", request);
		// The date is passed as the raw request string, with an empty default. Parsing it is left
		// to the bean.
		String fecha = recogerParametro("fecha", "", request);
		Usuario usuario = ManejarSesion.getUsuario(request);
		DatosVistaVerDetalleFecha datosVistaVerDetalle =
				(DatosVistaVerDetalleFecha) getSpringContextUtilWeb().getBeanAplicacion(request, "datosVistaVerDetalleFecha");
		Map resultado = datosVistaVerDetalle.obtener(codExpediente, fecha, usuario);
		if (resultado == null)
			throw new YingoException("excepcion.yingo.expteNoExiste", new Object[]{codExpediente} );
		return mostrarResultados(resultado, codExpediente, request);
	}

	private ModelAndView mostrarResultados(Map resultado, String codExpediente, HttpServletRequest request) {
		ModelAndView miModelAndView = obtenerVistaAplicacion(request, getVistaVer());
		// The case code is added to the model alongside the result, so the view has it even if the
		// result map does not.
		miModelAndView.addObject("codExpediente", codExpediente);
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
