package es.elvoro.yingo.context;

/**
 * Clase Constantes.
 */
public abstract class Constantes {
	
	

	// CONSTANTES DE INTERACCION ENTRE OBJETOS APLICACION
	/**
	 * Constante para la clave del identificador de pendientes.
	 */
	public static final String CLAVE_TIP_PENDIENTES = "tip";
		
	/**
	 * Constante para la clave del identificador del tipo de busqueda que se realiza en el buscador.
	 */
	public static final String CLAVE_TIPO_BUSQUEDA = "tipo";
	
	
	/**
	 * Constante para la clave de los datos a firmar.
	 */
	public static final String CLAVE_XML_JUSTIFICANTE = "justificante";
	
	// CONSTANTES DE API
	
	/**
	 * Constante para la clave del id de la tarea.
	 */
	public static final String CLAVE_PARAMETRO_TAREAID = "idTarea";
	
	/**
	 * Constante para la clave de los objetos datos que se pasan como parametros.
	 */
	public static final String CLAVE_PARAMETRO_DATOS = "datos";
	
	/**
	 * Constante para la clave del objeto map de datos a firmar.
	 */
	public static final String CLAVE_MAP_DATOS_TAREA = "mapDatosTarea";
	
	/**
	 * Constante para la clave de la accion de la API.
	 */
	public static final String CLAVE_PARAMETRO_ACCION = "accionParam";
	
	/**
	 * Constante para la clave del codigo de expediente.
	 */
	public static final String CLAVE_PARAMETRO_CODEXPEDIENTE = "codExpediente";
	
	/**
	 * Constante para el campo de codigo de expediente.
	 */
	public static final String CAMPO_CODEXPEDIENTE = "codexpediente";
	
	
	// CONSTANTES SESSION
	
	/**
	 * Constante para indicar la clave del objeto identificador de apliacion.
	 */
	public static final String SESION_IDAPLICACION = "idAplicacion";
	
	/**
	 * Constante para indicar la clave del certificado de sesion.
	 */
	public static final String SESION_CERTIFICADO = "sesionCertificado";
	
	/**
	 * Constante para indicar la clave del objeto usuario.
	 */
	public static final String SESION_USUARIO = "usuario";
	
	
	/**
	 * Constante para indicar la clave del objeto busqueda.
	 */
	public static final String SESION_BUSQUEDA = "sesion_busqueda";
	
	/**
	 * Constante para indicar la clave del objeto busqueda de administracion.
	 */
	public static final String SESION_ADMIN_BUSQUEDA = "sesion_administracion_busqueda";
	
	// CONSTANTES SPRINGCONTEXT
	
	/**
	 * Constante para indicar el identificador del objeto mail sender.
	 */
	public static final String SPRINGCONTEXT_JAVAMAILSENDER = "javaMailSender";
	
	/**
	 * Constantes para indicar el bean que mantiene la conexion con la bbdd.
	 */
	public static final String SC_DAO = "appIntraDAO";
	
	/**
	 * Constantes para indicar el bean spring context util.
	 */
	public static final String SC_UTIL = "springContextUtil";
	
	/**
	 * Constantes para indicar el bean spring context util para acceso web.
	 */
	public static final String SC_UTIL_WEB = "springContextUtilWeb";
	
	/**
	 * Constantes para indicar el bean 'clienteWsActiveDirectory'.
	 */
	public static final String SC_CLIENTE_WS_ACTIVE_DIRECTORY = "clienteWsActiveDirectory";
	
	/**
	 * Constantes para indicar el aplicacionTipo.
	 */
	public static final String SC_TIPOAPLICACION = "aplicacionTipo";
	
	/**
	 * Constante para indicar el mapero de parametros globales.
	 */
	public static final String SC_PARAMETROSGLOBALES = "parametrosGlobales";
	
	// CONSTANTES GLOBALES
	
	
	/**
	 * Constante para indicar la URI de localizacion del servidor.
	 */
	public static final String GLOBAL_URI_SERVIDOR = "uri_servidor"; 	
	
	/**
	 * Constante clave para el parametro globle que indica el locale base de la aplicacion.
	 */
	public static final String GLOBAL_LOCALE = "locale"; 	
	
	/**
	 * Constante clave para el parametro globle que indica los locale permitidos para la aplicacion.
	 */
	public static final String GLOBAL_LOCALES_PERMITIDOS = "localesPermitidos"; 	

	// CONSTANTES CLAVES
	
	/**
	 * Constante para indicar el valor de la clave para los datos a firmar.
	 */
	public static final String CLAVE_XML_PARAFIRMAR = "claveXmlParaFirmar";
	
	/**
	 * Constante para indicar el valor de la clave para los datos firmados.
	 */
	public static final String CLAVE_XML_FIRMADO = "claveXmlFirmado";
	
	/**
	 * Constante para indicar el valor de la clave para el formato de fecha corta.
	 */
	public static final String CLAVE_FORMATO_FECHA_CORTA = "formato_fecha_corta";
	
	/**
	 * Constante para indicar el valor de la clave para el formato de fecha larga.
	 */
	public static final String CLAVE_FORMATO_FECHA_LARGA = "formato_fecha_laga";
	
	/**
	 * Constante para indicar el valor de la clave genérica para las fechas.
	 */
	public static final String CLAVE_FECHA = "fecha";
	
	// CONSTANTES PARA INTERACCION CON LAS VISTAS
	
	/**
	 * Constante para indicar el bean del mapero de los datos de la vista, en este caso para mostrar las tareas pendientes 
	 * dirigidas a un usuario. 
	 */
	public static final String SC_DATOS_VISTA_TAR_PEN_USUARIO = "datosVistaTarPenUsuario";
	
	/**
	 * Constante para indicar el bean del mapero de los datos de la vista, en este caso para ejecutar las tareas 
	 * pendientes en para la impresion. 
	 */
	public static final String SC_DATOS_VISTA_EJECUTA_PENDIENTE = "datosVistaEjecPendienteImp";
	
	/**
	 * Constante para indicar el bean del mapero de los datos de la vista, en este caso para mostrar las tareas pendientes 
	 * dirigidas a un rol. 
	 */
	public static final String SC_DATOS_VISTA_TAR_PEN_ROL = "datosVistaTarPenRol";
		
	/**
	 * Constante para indicar el bean del mapero de los datos de la vista de detalle, en este caso para mostrar los datos 
	 * de una tarea. 
	 */
	public static final String SC_DATOS_VISTA_VER_DETALLE = "datosVistaVerDetalle";	
	
	/**
	 * Constante para indicar el bean del mapero de los datos de la vista de detalle, en este caso para mostrar el historico 
	 * de una tarea. 
	 */
	public static final String SC_DATOS_VISTA_VER_DETALLE_FECHA = "datosVistaVerDetalleFecha";	
	
	
	/**
	 * Constante para indicar el bean del mapero de los datos de la vista de detalle, en este caso para mostrar las 
	 * tareas iniciales. 
	 */
	public static final String SC_DATOS_VISTA_TAR_INICIALES = "datosVistaTarIniciales";
	
	/**
	 * Constante para indicar el bean del mapero de los datos de la vista de detalle, en este caso para mostrar las 
	 * tareas realizadas. 
	 */
	public static final String SC_DATOS_VISTA_TAR_REALIZADAS = "datosVistaTarRealizadas";
	
	
	/**
	 * Constante para indicar el bean del mapero de los datos para crear un menu, en este caso se crea para definir 
	 * las opciones de la barra de menu. 
	 */
	public static final String SC_DATOS_VISTA_MENU = "datosVistaMenu";
	
	
	/**
	 * Constante para indicar el bean del mapero de los datos para crear un menu, en este caso se crea para 
	 * definir las opciones del menu del buscador. 
	 */
	public static final String SC_DATOS_VISTA_TAR_BUSQUEDA = "datosVistaBuscar";
	
	/** 
	 * Constante para indicar el bean del mapero de los datos para crear un form, en este caso se crea para 
	 * definir las opciones del un formulario para mostrar un expediente. 
	 */
	public static final String SC_DATOS_VISTA_MUESTRA_FORM = "datosVistaMuestraForm";
	
	
	/** 
	 * Constante para indicar el bean del mapero de los datos para crear un form, en este caso se crea para 
	 * definir las opciones del un formulario para mostrar un expediente para la busqueda. 
	 */
	public static final String SC_DATOS_VISTA_MUESTRA_FORM_BUSQUEDA = "datosVistaMuestraFormBusqueda";
	
	/** 
	 * Constante para indicar el bean del mapero de los datos para crear un form, en este caso se crea para 
	 * definir las opciones del un formulario para asignar o liberar un expediente. 
	 */
	public static final String SC_DATOS_VISTA_ASIGNA_LIBERA_FORM = "datosVistaAsignaLibera";
	
	/**
	 * Constante identificadora de acción de pendientes de cancelar.
	 */
	public static final String TAREA_CANCELADA = "cancelacion";
	
	/**
	 * Constante identificadora ir a la vista por defecto.
	 */
	public static final String CLAVE_VISTA_DEFECTO = "defecto";
	
	
	/** 
	 * Constante para indicar el el bean del mapero de los datos para crear la barra de paginación de las busquedas. 
	 */
	public static final String SC_DATOS_VISTA_BARRA_PAGINACION = "barraPaginacion";
	
	/**
	 * Constante para indicar el menu de busqueda. 
	 */
	public static final String SC_MENU_BUSQUEDA = "menuBusqueda";
	
	
	/**
	 * Constante para el id del objeto de beans de la vista que indica las capacidades de busqueda.
	 */
	public static final String SC_OPCIONES_BUSQUEDA = "opcionesBusqueda";
	
	// CONSTANTES DE PARMAETROS
	
	/**
	 * Constante para la clave del identificador de generar fichero con los resultados de la 
	 * busqueda.
	 */
	public static final String CLAVE_GENERA_FICHERO = "generaFichero";
	
}
