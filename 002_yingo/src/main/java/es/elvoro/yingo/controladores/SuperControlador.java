package es.elvoro.yingo.controladores;

import es.elvoro.yingo.context.SpringContextUtilWeb;
import es.elvoro.yingo.excepciones.TareaYingoException;
import es.elvoro.yingo.tareas.Tarea;
import es.elvoro.yingo.utils.web.ManejarSesion;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

/**
 * 
 * El controlador padre de todos los controladores. Implementa los métodos comunes a los demás controladores.
 */
public abstract class SuperControlador extends AbstractController {

	// cte usadas en los controladores de consulta.

	public static final String CARGA = "carga";

	public static final String BUSCAR = "buscar";

	public static final String FICHERO = "fichero";

	public static final String PAGINAR = "pag";

	public static final String INICIO = "ini";

	private SpringContextUtilWeb springContextUtilWeb;

	/**
	 * clave del resultado, sera una lista de datos.
	 */
	public static final String CLAVE_DATOS_RESULTADO = "resultado";

	protected static final String PARAM_LISTA_ERROR = "listaErrores";

	// anotador
	protected final Log logger = LogFactory.getLog(getClass());

	/**
	 * Recupera el bean que debe utilizarse como tarea a partir del parámetro "idTarea" del request.
	 * 
	 * @param request
	 * @return la tarea correspondiente al bean.
	 * @throws TareaYingoException si no se puede obtener la tarea
	 */
	protected Tarea recogerTipoTareaRequest(HttpServletRequest request) throws TareaYingoException {

		logger.debug("  [recogerTipoTareaRequest] - llamada a recogerTipoTareaRequest");

		Tarea miTarea = null;

		String idTarea = recogerParametro("idTarea", "", request);

		try {

			miTarea = (Tarea) this.getSpringContextUtilWeb().getBeanAplicacion(request, idTarea);

		} catch (Exception e) {
			logger.error("  [recogerTipoTareaRequest] -   No se ha podido intanciar el tipo de tarea. Mensaje => "
					+ e.getMessage());
			throw new TareaYingoException("excepcion.yingo.crearTarea");
		}

		return miTarea;

	}

	protected String recogerParametro(String parametro, String defecto, HttpServletRequest request) {
		String valor = (request.getParameter(parametro) == null ? defecto : request.getParameter(parametro));
		return valor;
	}

	/**
	 * Obtiene la acción que debe realizar. Recibe en el parámetro "accionParam"
	 * 
	 * @param request
	 * @return
	 */
	protected String getAccion(HttpServletRequest request) {
		return recogerParametro("accionParam", INICIO, request);
	}

	public SpringContextUtilWeb getSpringContextUtilWeb() {
		return springContextUtilWeb;
	}

	public void setSpringContextUtilWeb(SpringContextUtilWeb springContextUtilWeb) {
		this.springContextUtilWeb = springContextUtilWeb;
	}

	/**
	 * Obtiene la vista que corresponde a la aplicación.
	 * 
	 * @param request
	 * @param mapVistas
	 * @return
	 */
	protected ModelAndView obtenerVistaAplicacion(HttpServletRequest request, Map<String, String> mapVistas) {
		String idAplicacion = ManejarSesion.getIdAplicacion(request);
		String vista = idAplicacion != null ? mapVistas.get(idAplicacion) : null;
		if (vista == null) {
			vista = mapVistas.get("defecto");
		}

		return new ModelAndView(vista);
	}

}
