package es.elvoro.yingo.controladores;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.negocio.TareasPendientes;
import es.elvoro.yingo.negocio.TareasPendientesId;
import es.elvoro.yingo.usuarios.Usuario;
import es.elvoro.yingo.utils.web.ManejarSesion;
import es.elvoro.yingo.vista.DatosVistaAsignaLibera;

import java.util.Calendar;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

/**
 * ControladorAsignaLibera. Clase Controlador que se encarga de asignar o
 * liberar una tarea a un usuario. Se recibe como parámetro: <br>
 * <ul>
 * <li>El id de la tarea pendiente, como command
 * <li>sel Indica si se asigna o se libera la tarea
 * </ul>
 * La vista recibe ultimoUsuarioAsignado, el usuario que tenía asignada la
 * tarea antes de la operación.
 */
public class ControladorAsignaLibera extends SuperControladorCommand{
	/**
	 * Parametro con la clave donde se halla guardado el parámetro que indica si
	 * se asigna o libera la tarea.
	 */
	public static final String CLAVE_PARAMETRO_ASIGNALIBERA = "sel";
	/** Clave del último usuario asignado. */
	public static final String CLAVE_PARAMETRO_ULTIMO_USU_ASIG = "ultimoUsuarioAsignado";
	/** Etiqueta con el valor de asigna para asignar la tarea. */
	public static final String ASIGNA = "asigna";
	/** Etiqueta para el valor libera para liberar la tarea. */
	public static final String LIBERA = "libera";
	/**
	 * Vista a la que se accede cuando se trata de asignar una tarea a un
	 * usuario.
	 */
	private Map<String, String> vistaAsigna;
	/**
	 * Vista a la que se accede cuando se trata de liberar un usuario.
	 */
	private Map<String, String> vistaLibera;

	/**
	 * Constructor.
	 */
	public ControladorAsignaLibera() {
		setCommandClass(TareasPendientesId.class);
	}

	/**
	 * Método handle de command controller.
	 *
	 * @param request
	 *            request
	 * @param response
	 *            reponse
	 * @param command
	 *            command
	 * @param errors
	 *            BindException
	 * @return Nos devuelve el modelandview
	 * @throws Exception
	 *             posible excepcion
	 */
	@Override
	protected ModelAndView handle(final HttpServletRequest request,
			final HttpServletResponse response, final Object command,
			final BindException errors) throws Exception {
		TareasPendientesId id = (TareasPendientesId) command;
		Usuario usuario = ManejarSesion.getUsuario(request);
		id.setIdAplicacion(ManejarSesion.getIdAplicacion(request));
		id.setCodexpediente(recogerParametro("codExpediente", id.getCodexpediente(), request));
		String seleccion = recogerParametro(CLAVE_PARAMETRO_ASIGNALIBERA, "", request);
		if (!seleccion.equals(ASIGNA) && !seleccion.equals(LIBERA)) {
			throw new YingoException("excepcion.yingo.parametroNoCorrecto");
		}

		// Obtenemos la tarea pendiente
		DatosVistaAsignaLibera datosVistaAsignaLibera = (DatosVistaAsignaLibera) getSpringContextUtilWeb()
				.getBeanAplicacion(request, "datosVistaAsignaLibera");
		TareasPendientes tarea = datosVistaAsignaLibera.obtener(seleccion, usuario, id);
		if (tarea == null) {
			logger.error("  [obtenerTareaPendiente] - DatosVistaAsignaLibera, no se ha encontrado filas en tareaPendientes id => " + id);
			throw new YingoException("excepcion.databaseYingoException.tareaPendiente",
					new Object[] { id });
		}
		String ultimoUsuarioAsignado = tarea.getTpeUsuario();

		asignaLiberaUsuario(tarea, seleccion, request);
		Map<String, String> mapVistas = (seleccion.equals(ASIGNA)) ? getVistaAsigna() : getVistaLibera();
		String vista = obtenerVistaAplicacion(request, mapVistas);
		ModelAndView miModelAndView = new ModelAndView(vista);
		miModelAndView.addObject(CLAVE_PARAMETRO_ULTIMO_USU_ASIG, ultimoUsuarioAsignado);

		return miModelAndView;
	}

	/**
	 * Asigna la tarea al usuario de la sesión o la libera, dentro de una
	 * transacción.
	 *
	 * @param tarea
	 *            tarea pendiente
	 * @param seleccion
	 *            asigna o libera
	 * @param request
	 *            request
	 * @throws Exception
	 *             posible excepcion
	 */
	private void asignaLiberaUsuario(final TareasPendientes tarea, final String seleccion,
			final HttpServletRequest request) throws Exception {
		String usuarioAsignar = (seleccion.equals(ASIGNA))
				? ManejarSesion.getUsuario(request).getId() : null;
		Calendar fecha = (seleccion.equals(ASIGNA)) ? Calendar.getInstance() : null;

		/**
		 * Liberaciones que vuelven al rol por defecto, son realizadas con el
		 * borrado, no quitando el usuario asignado
		 */
		Dao dao = getSpringContextUtilWeb().obtenerDao();
		dao.beginTransaction();
		try {
			String rolPorDefecto = getSpringContextUtilWeb().obtenerAplicacionTipo(request).getRolPorDefecto();
			if (seleccion.equals(LIBERA) && tarea.getTpeRol().equalsIgnoreCase(rolPorDefecto)) {
				getBaseDatos().getTablaTareasPendientes().borraTareaPendiente(dao,
						tarea.getId().getIdAplicacion(), tarea.getId().getCodexpediente(),
						tarea.getId().getIdTarea());
			} else {
				getBaseDatos().getTablaTareasPendientes().asigna(dao, tarea.getId(),
						usuarioAsignar, fecha);
			}

			dao.commit();
		} catch (Exception e) {
			dao.rollback();
			e.printStackTrace();
			logger.error("  [handle] -  Exception e: " + e + ", Mensaje Excepcion: " + e.getMessage());
			throw e;
		}
	}

	/**
	 * 
	 * @return the vistaAsigna
	 */
	public Map<String, String> getVistaAsigna() {
		return vistaAsigna;
	}

	/**
	 * 
	 * @param vistaAsigna
	 *            the vistaAsigna to set
	 */
	public void setVistaAsigna(Map<String, String> vistaAsigna) {
		this.vistaAsigna = vistaAsigna;
	}

	/**
	 * 
	 * @return the vistaLibera
	 */
	public Map<String, String> getVistaLibera() {
		return vistaLibera;
	}

	/**
	 * 
	 * @param vistaLibera
	 *            the vistaLibera to set
	 */
	public void setVistaLibera(Map<String, String> vistaLibera) {
		this.vistaLibera = vistaLibera;
	}
}
