/*
 * Base for command controllers on Spring's AbstractCommandController that holds two injected
 * collaborators, the Spring context helper and a BaseDatos, plus the request helpers its
 * subclasses share. Parameter reading falls back to a given default, and view lookup resolves a
 * view name per application with a shared fallback entry.
 */
package es.elvoro.yingo.controladores;

import es.elvoro.yingo.bbdd.BaseDatos;
import es.elvoro.yingo.context.SpringContextUtilWeb;
import es.elvoro.yingo.utils.web.ManejarSesion;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.servlet.mvc.AbstractCommandController;

/**
 * 
 * El controlador padre de los controladores con comando. Implementa los métodos comunes a los demás controladores.
 */
public abstract class SuperControladorCommand extends AbstractCommandController {

	private SpringContextUtilWeb springContextUtilWeb;

	// anotador
	protected final Log logger = LogFactory.getLog(getClass());

	private BaseDatos baseDatos;

	/**
	 * Only an absent parameter gets the default; a parameter sent with an empty value is returned
	 * as the empty string.
	 */
	protected String recogerParametro(String parametro, String defecto, HttpServletRequest request) {
		String valor = (request.getParameter(parametro) == null ? defecto : request.getParameter(parametro));
		return valor;
	}

	/**
	 * Obtiene la vista que corresponde a la aplicación.
	 * 
	 * @param request
	 * @param mapVistas
	 * @return
	 */
	protected String obtenerVistaAplicacion(HttpServletRequest request, Map<String, String> mapVistas) {
		String idAplicacion = ManejarSesion.getIdAplicacion(request);
		// The key is the application id that ManejarSesion gives for the request; with no id or no
		// entry for it, the "defecto" entry is used, and if that is also absent the method returns
		// null. It returns a bare view name, not a ModelAndView.
		String vista = idAplicacion != null ? mapVistas.get(idAplicacion) : null;
		if (vista == null) {
			vista = mapVistas.get("defecto");
		}

		return vista;
	}

	public SpringContextUtilWeb getSpringContextUtilWeb() {
		return springContextUtilWeb;
	}

	public void setSpringContextUtilWeb(SpringContextUtilWeb springContextUtilWeb) {
		this.springContextUtilWeb = springContextUtilWeb;
	}

	public BaseDatos getBaseDatos() {
		return baseDatos;
	}

	public void setBaseDatos(BaseDatos baseDatos) {
		this.baseDatos = baseDatos;
	}

}
