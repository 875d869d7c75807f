package es.elvoro.yingo.controladores;

import es.elvoro.yingo.aplicacion.AplicacionTipo;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

/**
 * Capa de la lógica de negocio para mostrar la página principal.
 * 
 * 
 */

public class ControladorPaginaPrincipal extends SuperControlador {

	/** Descripción larga de la página principal. Valor = descripcionLarga */
	private static final String CLAVE_DESCRIPCION_LARGA = "descripcionLarga";

	/**
	 * View configuration handed to obtenerVistaAplicacion, set by injection.
	 */
	private Map<String, String> vistaPrincipal;

	/**
	 * Método central de ejecución de un controlador de la capa de
	 * representación.
	 */
	protected ModelAndView handleRequestInternal(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// The application type is resolved from the request, so each application shows its own
		// long description on the same page.
		AplicacionTipo aplicacionTipo = getSpringContextUtilWeb()
				.obtenerAplicacionTipo(request);

		String descripcionLarga = aplicacionTipo.getDescripcionCompleta();

		/*
		 * El valor nulo se sustituye por cadena vacia porque al establecer
		 * mediante jstl una constante a un valor null, el valor que la asigna
		 * es "null"
		 */
		descripcionLarga = (descripcionLarga != null) ? descripcionLarga : "";

		ModelAndView miModelAndView = obtenerVistaAplicacion(request,
				getVistaPrincipal());
		// Variable del Modelo que almacena la descripción de la aplicación
		miModelAndView.addObject(CLAVE_DESCRIPCION_LARGA, descripcionLarga);
		return miModelAndView;
	}

	public Map<String, String> getVistaPrincipal() {
		return vistaPrincipal;
	}

	public void setVistaPrincipal(Map<String, String> vistaPrincipal) {
		this.vistaPrincipal = vistaPrincipal;
	}
}
