package es.elvoro.yingo.controladores;

import es.elvoro.yingo.aplicacion.permisos.Permisos;
import es.elvoro.yingo.bbdd.admin.AdministradorTabla;
import es.elvoro.yingo.bbdd.admin.validadores.ValidadorFilaTabla;
import es.elvoro.yingo.campos.CampoAdminDB;
import es.elvoro.yingo.campos.tipo.Tipo;
import es.elvoro.yingo.excepciones.BaseDatosYingoException;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.multiidioma.MensajeI18n;
import es.elvoro.yingo.usuarios.Usuario;
import es.elvoro.yingo.utils.maps.DatosEnMap;
import es.elvoro.yingo.utils.maps.DatosEnMapImpl;
import es.elvoro.yingo.utils.web.ManejarSesion;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.commons.beanutils.PropertyUtils;
import org.springframework.web.servlet.ModelAndView;

/**
 * Controlador que permite la administración de una tabla. Recibe un
 * parámetro llamado CLAVE_PARAMETRO_NOMBRE_TABLA con el nombre de la tabla.
 * Los elementos para buscar las filas de la tabla se guardan en sesión bajo
 * CLAVE_PARAMETRO_BUSCAR_PARA_ADMIN, y si no hay búsqueda se carga el
 * contenido mediante el método buscarTodasTabla() del AdministradorTabla.
 *
 */
public class ControladorAdminTabla extends SuperControlador{
	/** Vista de la administracion, el byName. */
	private Map<String, String> vistaAdministrar;
	/** Clave del parametro que guarda el nombre de la tabla en el request. */
	public static final String CLAVE_PARAMETRO_NOMBRE_TABLA = "tabla";
	/** Clave del parametro para el objeto con el map campos de la tabla. */
	public static final String CLAVE_CAMPOS_DB = "camposDB";
	/** Clave del parametro para el objeto contenido de la tabla. */
	public static final String CLAVE_PARAMETRO_CONT_TABLA = "contenidoTabla";
	/**
	 * Clave del parametro para el objeto para la busqueda en la tabla.
	 */
	public static final String CLAVE_PARAMETRO_BUSCAR_PARA_ADMIN = "buscarParaAdmin";
	/**
	 * Constante para saber si la acción es buscar.
	 */
	public static final String BUSCA = "bus";

	/**
	 * Constante para saber si la acción es dar de alta.
	 */
	public static final String ALTA = "alt";

	/**
	 * Constante para saber si la acción es dar de baja.
	 */
	public static final String BAJA = "baj";

	/**
	 * Constante para saber si la acción es modificar.
	 */
	public static final String MODIFICA = "mod";

	/**
	 * Metodo handleRequestInternal, donde se maneja la accion de buscar o
	 * ejecutar de los datos.
	 * 
	 * @param request
	 *            , parametros de entrada.
	 * @param response
	 *            , respuesta del servidor.
	 * @return ModelAndView, con el objeto con el map campos de la tabla, el
	 *         objeto para la busqueda en la tabla y el objeto contenido de la
	 *         tabla.
	 * @throws Exception
	 *             posible excepcion
	 */
	@Override
	protected ModelAndView handleRequestInternal(final HttpServletRequest request,
			final HttpServletResponse response) throws Exception {

		comprobarPermisoUsuario(request);

		String accion = getAccion(request);

		if (accion.equals("ini")) {
			return accionInicio(request, response, null);
		}

		if (accion.equals(BUSCA)) {
			return accionBuscar(request, response);
		}
		return ejecutaAccion(request, response);
	}

	/**
	 *
	 * @param request
	 *            El request
	 * @throws BaseDatosYingoException
	 *             Si no hay base de datos
	 * @throws YingoException
	 *             Si no está el permiso.
	 */
	private void comprobarPermisoUsuario(final HttpServletRequest request)
			throws BaseDatosYingoException, YingoException {
		//
		// Comprobación de permisos
		//
		Usuario usuario = ManejarSesion.getUsuario(request);
		Permisos permisos = obtenerAdministarcionDeTabla(request).getPermisos();
		//
		// Permiso OK
		//
		if (permisos == null) {
			return;
		}
		//
		// Comprobar permisos
		//
		boolean permiso = permisos.tienePermiso(getSpringContextUtilWeb().obtenerDao(), null, null,
				null, usuario);
		if (!permiso) {
			throw new YingoException("excepcion.yingo.NoPermiso");
		}
	}

	/**
	 * Metodo donde se realiza la acción de buscar los datos en el adminTabla.
	 * 
	 * @param request
	 *            , parametros de entrada.
	 * @param response
	 *            , respuesta del servidor.
	 * @return ModelAndView, con el objeto con el map campos de la tabla, el
	 *         objeto para la busqueda en la tabla y el objeto contenido de la
	 *         tabla.
	 * @throws Exception
	 *             posible excepcion
	 */
	private ModelAndView accionBuscar(final HttpServletRequest request,
			final HttpServletResponse response) throws Exception {
		AdministradorTabla adminTabla = obtenerAdministarcionDeTabla(request);
		List<MensajeI18n> listaErrores = new LinkedList<MensajeI18n>();
		List<DatosEnMap> contenidoTabla = new LinkedList<DatosEnMap>();
		MensajeI18n mensaje = null;
		Usuario usuario = ManejarSesion.getUsuario(request);
		HashMap<String, Object> camposDeBusqueda = obtenerMapCamposBusqueda(request);
		DatosEnMapImpl buscarParaAdmin = new DatosEnMapImpl(camposDeBusqueda);
		ManejarSesion.setAdminTablaBusqueda(buscarParaAdmin, request);
		try {
			contenidoTabla = adminTabla.buscarEnTabla(usuario, camposDeBusqueda);
		} catch (YingoException e) {
			mensaje = e.obtenerMensajeI18n();
		}

		if (contenidoTabla.size() != 0 && mensaje == null) {
			HashMap<String, Object> resultado = new HashMap<String, Object>();
			introducirParametrosIniciales(resultado, adminTabla);
			resultado.put(CLAVE_CAMPOS_DB, adminTabla.getCampos());
			// NOMBRE DE LA TABLA
			String nombreTabla = recogerParametro(CLAVE_PARAMETRO_NOMBRE_TABLA, "", request);
			resultado.put(CLAVE_PARAMETRO_NOMBRE_TABLA, nombreTabla);
			resultado.put(CLAVE_PARAMETRO_CONT_TABLA, contenidoTabla);
			ModelAndView miModelAndView = obtenerVistaAplicacion(request, getVistaAdministrar());
			miModelAndView.addObject(CLAVE_PARAMETRO_BUSCAR_PARA_ADMIN, buscarParaAdmin);
			miModelAndView.addObject("resultado", resultado);
			return miModelAndView;
		} else {
			mensaje = (mensaje == null) ? new MensajeI18n("excepcion.yingo.buscar") : mensaje;
			listaErrores.add(mensaje);

			return accionInicio(request, response, listaErrores);
		}

	}

	/**
	 * 
	 * @param request
	 *            la request
	 * @return El mapa de atributos con los datos de búsqueda
	 * @throws YingoException
	 *             Si no se obtiene el administrador de la tabla
	 */
	private HashMap<String, Object> obtenerMapCamposBusqueda(final HttpServletRequest request)
			throws YingoException {
		HashMap<String, Object> camposBusqueda = new HashMap<String, Object>();
		AdministradorTabla adminTabla = obtenerAdministarcionDeTabla(request);
		Iterator<CampoAdminDB> iter = adminTabla.getCampos().iterator();
		while (iter.hasNext()) {
			CampoAdminDB campo = iter.next();
			Tipo tipo = campo.getTipo();
			Object valor = request.getParameter(campo.getId());
			valor = (tipo != null) ? tipo.convertirAlTipo((String) valor) : valor;
			if (valor != null && !request.getParameter(campo.getId()).equalsIgnoreCase("")) {
				camposBusqueda.put(campo.getId(), valor);
			}
		}
		return camposBusqueda;
	}

	/**
	 * Metodo donde se ejecuta la acción correspondiente, según el parámetro
	 * recibido, para mantener la tabla que está en el parámetro
	 * CLAVE_PARAMETRO_NOMBRE_TABLA.
	 *
	 * @param request
	 *            , parametros de entrada.
	 * @param response
	 *            , respuesta del servidor.
	 * @return ModelAndView, con el objeto con el map campos de la tabla y el
	 *         objeto contenido de la tabla.
	 * @throws Exception
	 *             posible excepcion
	 */
	private ModelAndView ejecutaAccion(final HttpServletRequest request,
			final HttpServletResponse response) throws Exception {
		String tipoAccion = getAccion(request);
		List<MensajeI18n> listaErrores = new LinkedList<MensajeI18n>();
		BeanUtilsBean beanUtilsBean = BeanUtilsBean.getInstance();
		AdministradorTabla adminTabla = obtenerAdministarcionDeTabla(request);
		Object bean = adminTabla.getClaseNegocio();
		List<CampoAdminDB> listaCamposDb = adminTabla.getCampos();
		Iterator<CampoAdminDB> iter = listaCamposDb.iterator();
		while (iter.hasNext()) {
			CampoAdminDB campoDb = iter.next();
			if (campoDb.getNoSeInsertaEnAlta() && tipoAccion.equals(ALTA)) {
				continue;
			}
			String valor = request.getParameter(campoDb.getId());
			if (valor == null || valor.equalsIgnoreCase("")) {
				PropertyUtils.setProperty(bean, campoDb.getId(), null);
			} else {
				campoDb.valida(request.getParameter(campoDb.getId()), listaErrores);
				if (listaErrores.size() > 0) {
					return accionInicio(request, response, listaErrores);
				}
				if (campoDb.getTipo() != null) {
					Object valorComplejo = campoDb.getTipo().convertirAlTipo(valor);
					beanUtilsBean.copyProperty(bean, campoDb.getId(), valorComplejo);
				} else {
					beanUtilsBean.copyProperty(bean, campoDb.getId(), valor);
				}
			}
		}
		// Validamos los condiciones de la fila y no la tabla, todo esto si no
		// hay errores
		if (adminTabla.getListaValidadoresFilaTabla() != null && listaErrores.size() == 0) {
			Iterator<ValidadorFilaTabla> itera = adminTabla.getListaValidadoresFilaTabla()
					.iterator();
			while (itera.hasNext() && listaErrores.size() == 0) {
				ValidadorFilaTabla validadorFila = itera.next();
				listaErrores = validadorFila.validaFila(bean);
			}
		}
		//
		// Si no hay errores ejecutamos la acción correspondiente del tipo de
		// acción(ALTA, BAJA, MODIFICAR)
		//
		if (listaErrores.size() == 0) {
			listaErrores = ejecutaTipoAccion(bean, request);
		}

		return accionInicio(request, response, listaErrores);
	}

	/**
	 * Metodo donde ejecuta el tipo de acción correspondiente para la entidad.
	 *
	 * @param bean
	 *            , donde contiene la entidad.
	 * @param request
	 *            , parametros de entrada.
	 * @return List<MensajeI18n>, lista de errores.
	 * @throws YingoException
	 *             Si no se obtiene el administrador de la tabla
	 */
	private List<MensajeI18n> ejecutaTipoAccion(final Object bean,
			final HttpServletRequest request) throws YingoException {
		AdministradorTabla adminTabla = obtenerAdministarcionDeTabla(request);
		String tipoAccion = getAccion(request);
		Usuario usuario = ManejarSesion.getUsuario(request);
		List<MensajeI18n> listaErrores = new LinkedList<MensajeI18n>();

		try {
			if (tipoAccion.equals(ALTA)) {
				adminTabla.insertValorTabla(usuario, bean);
			} else if (tipoAccion.equals(MODIFICA)) {
				adminTabla.actualizaValorTabla(usuario, bean);
			} else if (tipoAccion.equals(BAJA)) {
				adminTabla.deleteValTablaAux(usuario, bean);
			}
		} catch (Exception e) {
			String causa = "excepcion.yingoException.alta.bbdd";
			if (e instanceof YingoException) {
				causa = ((YingoException) e).getMessage();
			}
			MensajeI18n mensaje = new MensajeI18n(causa);
			listaErrores.add(mensaje);

		}

		return listaErrores;
	}

	/**
	 * Carga los parametros iniciales para acceder desde el jsp.
	 *
	 * @param request
	 *            , parametros de entrada.
	 * @param response
	 *            , respuesta del servidor.
	 * @param listaErrores
	 *            , lista con los mensajes de error
	 * @return ModelAndView, con el objeto con el map campos de la tabla y el
	 *         objeto contenido de la tabla.
	 * @throws Exception
	 *             posible excepcion
	 */
	private ModelAndView accionInicio(final HttpServletRequest request,
			final HttpServletResponse response, final List<MensajeI18n> listaErrores)
					throws Exception {

		HashMap<String, Object> resultado = new HashMap<String, Object>();
		DatosEnMap buscarParaAdmin = null;
		boolean hayError = false;
		List<DatosEnMap> contenidoTabla = null;
		Usuario usuario = ManejarSesion.getUsuario(request);
		//
		// Obtenemos el adminTabla con el parámetro CLAVE_PARAMETRO_NOMBRE_TABLA
		//
		AdministradorTabla adminTabla = obtenerAdministarcionDeTabla(request);

		//
		// Introducimos los parámetros iniciales NUEVO, MUESTRA, MODIFICA,
		// BUSCA y el modificable
		//
		introducirParametrosIniciales(resultado, adminTabla);

		//
		// Obtenemos la lista de la descripción de los campos de la tabla y la
		// introducimos en el map
		//
		List<CampoAdminDB> camposDB = adminTabla.getCampos();
		resultado.put(CLAVE_CAMPOS_DB, camposDB);

		//
		// Parámetro con el nombre de la tabla
		//
		String nombreTabla = recogerParametro(CLAVE_PARAMETRO_NOMBRE_TABLA, "", request);
		resultado.put(CLAVE_PARAMETRO_NOMBRE_TABLA, nombreTabla);

		//
		// Obtenemos el jsp al que vamos acceder
		//
		ModelAndView miModelAndView = obtenerVistaAplicacion(request, getVistaAdministrar());
		miModelAndView.addObject("resultado", resultado);

		//
		// Si existen errores los añadimos al List de la vista
		//
		if (listaErrores != null && !listaErrores.isEmpty()) {
			miModelAndView.addObject("listaErrores", listaErrores);
			ManejarSesion.limpiarAdminTablaBusqueda(request);
			hayError = true;
		} else {
			// Se limpia la ManejarSesion de la busqueda si es una nueva acción
			if (getAccion(request).equals("ini")) {
				ManejarSesion.limpiarAdminTablaBusqueda(request);
			}
		}

		//
		// Obtenemos de la sesión los elementos para la busqueda de la tabla,
		// si los hubiera, y se los pasamos a la vista con la clave
		// CLAVE_PARAMETRO_BUSCAR_PARA_ADMIN
		//

		buscarParaAdmin = ManejarSesion.getAdminTablaBusqueda(request);
		if (buscarParaAdmin == null || buscarParaAdmin.getResultadoEnMap() == null
				|| buscarParaAdmin.getResultadoEnMap().isEmpty() || hayError) {
			// No hay búsqueda
			contenidoTabla = adminTabla.buscarTodasTabla(usuario);
		} else {
			contenidoTabla = adminTabla.buscarEnTabla(usuario,
					buscarParaAdmin.getResultadoEnMap());
		}
		miModelAndView.addObject(CLAVE_PARAMETRO_BUSCAR_PARA_ADMIN, buscarParaAdmin);

		//
		// Obtenemos el contenido de la tabla y lo introducimos en el
		// map
		//

		resultado.put(CLAVE_PARAMETRO_CONT_TABLA, contenidoTabla);

		return miModelAndView;
	}

	/**
	 * 
	 * @param resultado
	 *            Resultado para montar el map del jsp
	 * @param adminTabla
	 *            administrador de tabla
	 */
	private void introducirParametrosIniciales(final HashMap<String, Object> resultado,
			final AdministradorTabla adminTabla) {
		resultado.put("NUEVO", 0);
		resultado.put("MUESTRA", 1);
		resultado.put("MODIFICA", 2);
		resultado.put("BUSCA", 3);
		boolean modificable = false;
		if (adminTabla != null) {
			modificable = adminTabla.getModificable();
		}
		resultado.put("modificable", modificable);
	}

	/**
	 * Metodo donde se obtiene el AdminTabla de la base de dato del contexto de
	 * la aplicacion del servidor web.
	 *
	 * @param request
	 *            , parametros de entrada.
	 * @return AdminTabla.
	 * @throws YingoException
	 *             Si falta el nombre de la tabla o no se obtiene su
	 *             administrador
	 */
	private AdministradorTabla obtenerAdministarcionDeTabla(final HttpServletRequest request)
			throws YingoException {
		String nombreTabla = recogerParametro(CLAVE_PARAMETRO_NOMBRE_TABLA, "", request);

		try {
			if (nombreTabla.equalsIgnoreCase("")) {
				throw new YingoException("excepcion.yingo.nombreTabla");
			}
			AdministradorTabla adminTabla = (AdministradorTabla) getSpringContextUtilWeb()
					.getBeanAplicacion(request, nombreTabla);
			return adminTabla;
		} catch (Exception e) {
			throw new YingoException("excepcion.yingo.adminTabla", new Object[] { nombreTabla });

		}
	}

	/**
	 * 
	 * @return the vistaAdministrar
	 */
	public Map<String, String> getVistaAdministrar() {
		return vistaAdministrar;
	}

	/**
	 * 
	 * @param vistaAdministrar
	 *            the vistaAdministrar to set
	 */
	public void setVistaAdministrar(Map<String, String> vistaAdministrar) {
		this.vistaAdministrar = vistaAdministrar;
	}
}
