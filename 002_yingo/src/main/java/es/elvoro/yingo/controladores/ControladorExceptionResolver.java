package es.elvoro.yingo.controladores;

import es.elvoro.yingo.context.SpringContextUtilWeb;
import es.elvoro.yingo.excepciones.ExcepcionConMensajeI18n;
import es.elvoro.yingo.excepciones.WarningYingoException;
import es.elvoro.yingo.excepciones.WebYingoException;
import es.elvoro.yingo.utils.web.ManejarSesion;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.multipart.MaxUploadSizeExceededException;
import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.ModelAndView;

/**
 * Resuelve las excepciones que se producen durante la ejecución de la
 * aplicación
 * 
 */
public class ControladorExceptionResolver extends SuperControlador implements
		HandlerExceptionResolver {

	/**
	 * Declared here rather than inherited, as is springContextUtilWeb. Its accessors are
	 * overridden below so this resolver uses its own injected context.
	 */
	protected final Log logger = LogFactory.getLog(getClass());

	/** El el contexto de spring. Hereado de SuperControlador */
	protected SpringContextUtilWeb springContextUtilWeb;

	/** La vista de la aplicación por defecto, donde se visualizan los errores. */
	private Map<String, String> vistaError;

	/** Atributo que informa que se ha producido una excepción */
	public static final String ATRIBUTO_EXCEPCION = "atributoExcepcion";

	/**
	 * Recoge el error en el caso de que el parámetro Excepcion no sea un
	 * YingoException sino null, entonces se deberá controlar cualquier excepción
	 * no recogida, podemos controlar primero algunas que sean conocidas y tener un
	 * genérica
	 */
	protected ModelAndView handleRequestInternal(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// Si hay un mensaje de error sin pasar por una YingoException =>
		// Devolver lo que hubiera
		Object valor = request.getAttribute(ATRIBUTO_EXCEPCION);
		// The attribute may hold a ready message, which is shown as is, or an exception, which is
		// resolved as if Spring had passed it. Anything else falls back to the
		// "excepcion.webYingo.noResolver" key.
		if (valor != null && valor instanceof String) {

			return mostrarError((String) valor, request);
		}

		// Si no hubiera ningún dato o no es de clase Excepcion => Lanzar mensaje
		// genérico de error
		Exception excepcion = (valor != null && valor instanceof Exception) ? (Exception) valor
				: new WebYingoException("excepcion.webYingo.noResolver");

		return resolveException(request, response, null, excepcion);
	}

	/**
	 * Warnings are not logged and are shown under "mensajeWarning". Every other exception is
	 * logged with its stack trace and shown under "mensajeError". Both use the same error view.
	 */
	public ModelAndView resolveException(HttpServletRequest request,
			HttpServletResponse response, Object objeto, Exception excepcion) {

		// Si no es warning => Control por logs
		if (!(excepcion instanceof WarningYingoException)) {
			if (logger.isErrorEnabled()) {
				logger.error(
						" [resolveException] Excepcion: "
								+ excepcion.getClass().getName() + ", mensaje: "
								+ excepcion.getMessage(), excepcion);
			}
		}

		// Exceptions without an i18n key show their class name and raw message, for example
		// "[NullPointerException] null" when the message is null.
		String mensajeError = "";
		if (excepcion instanceof ExcepcionConMensajeI18n) {
			mensajeError = obtenerMensajeI18n(
					(ExcepcionConMensajeI18n) excepcion, request);

			if (excepcion instanceof WarningYingoException) {
				return mostrarWarning(mensajeError, request);
			}

		} else if (excepcion instanceof MaxUploadSizeExceededException) {
			// Se ha superado el tamaño máximo de subida de ficheros
			MaxUploadSizeExceededException e = (MaxUploadSizeExceededException) excepcion;
			// The limit reported by Spring becomes the message argument.
			Long dimensionMaxima = e.getMaxUploadSize();

			mensajeError = getSpringContextUtilWeb().obtenerMensajeI18n(
					"excepcion.webYingo.maxTamanoSubidoFichero",
					new Object[] { dimensionMaxima },
					ManejarSesion.getLocale(request));
		} else {
			// En el caso de que no sea YingoException
			mensajeError = "[" + excepcion.getClass().getSimpleName() + "] "
					+ excepcion.getMessage();
		}

		return mostrarError(mensajeError, request);
	}

	private ModelAndView mostrarError(String mensajeError,
			HttpServletRequest request) {

		ModelAndView miModelAndView = obtenerVistaAplicacion(request,
				getVistaError());
		miModelAndView.addObject("mensajeError", mensajeError);

		return miModelAndView;
	}

	/**
	 * Muestra un mensaje que eperaba algún tipo de renderizado de la vista
	 * especial.
	 * 
	 * @param mensaje
	 * @param rq
	 * @return
	 */
	private ModelAndView mostrarWarning(String mensaje, HttpServletRequest rq) {
		ModelAndView miModelAndView = obtenerVistaAplicacion(rq, getVistaError());
		miModelAndView.addObject("mensajeWarning", mensaje);
		return miModelAndView;
	}

	/**
	 * Genera el mensaje de error recogido de la Excepcion recibida.
	 * 
	 * @param t
	 *            Excepción que debe tener un mensaje de error en base a ser
	 *            YingoException.
	 * @param request
	 * @return Mensaje de error.
	 */
	private String obtenerMensajeI18n(ExcepcionConMensajeI18n t,
			HttpServletRequest request) {

		return getSpringContextUtilWeb().obtenerMensajeI18n(t, request);
	}

	@Override
	public SpringContextUtilWeb getSpringContextUtilWeb() {
		return springContextUtilWeb;
	}

	@Override
	public void setSpringContextUtilWeb(
			SpringContextUtilWeb springContextUtilWeb) {
		this.springContextUtilWeb = springContextUtilWeb;
	}

	public Map<String, String> getVistaError() {
		return vistaError;
	}

	public void setVistaError(Map<String, String> vistaError) {
		this.vistaError = vistaError;
	}
}
