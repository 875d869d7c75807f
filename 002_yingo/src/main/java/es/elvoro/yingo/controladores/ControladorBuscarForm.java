package es.elvoro.yingo.controladores;

import es.elvoro.yingo.aplicacion.AplicacionTipo;
import es.elvoro.yingo.busqueda.BarraPaginacion;
import es.elvoro.yingo.busqueda.Busqueda;
import es.elvoro.yingo.busqueda.TipoBusquedaAplicacion;
import es.elvoro.yingo.campos.Campo;
import es.elvoro.yingo.campos.CampoAdminDB;
import es.elvoro.yingo.campos.ListaCampos;
import es.elvoro.yingo.campos.ListaCamposBusqueda;
import es.elvoro.yingo.context.SpringContextUtilWeb;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.WarningYingoException;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.multiidioma.MensajeI18n;
import es.elvoro.yingo.utils.UtilFicheroStatic;
import es.elvoro.yingo.utils.fichero.EnlaceZip;
import es.elvoro.yingo.utils.fichero.UtilFichero;
import es.elvoro.yingo.utils.web.ManejarSesion;
import es.elvoro.yingo.vista.DatosVistaBuscar;

import java.io.File;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

/**
 * Clase ControladorBuscarForm. Es el controlador encargado de movernos por la b&uacute;squeda
 * 
 * 
 */
public class ControladorBuscarForm extends SuperControlador{

	/**
	 * Clave contenida en el modelo de la vista que contiene el resultado de la b&uacute;squeda.
	 */
	private static String CLAVE_PARAMETRO_RESULTADO = "resultado";
	/**
	 * Clave contenida en el modelo de la vista que contiene la  lista de campos con el
	 * nombre a mostrar en la vista y su nombre en la DB. 
	 */
	private static String CLAVE_PARAMETRO_CAMPOS_RESULTADO = "camposResultadoBusqueda";
	/**
	 * Ruta donde se generar&aacute; el CSV en la sesi&oacute;n del usuario
	 */
	private static String CLAVE_NOMBRE_CSV = "/ficheroConsulta.csv";
	/**
	 * Clave contenida en el modelo de la vista y que hace referencia a parametros de paginaci&oacute;n.
	 * Este parametro siempre lleva asociado un mapa con datos.
	 */
	private static String PARAM_PAGINACION = "paramPaginacion";
	/**
	 * Clave contenida en el modelo de la vista y que hace referencia al campo de ordenaci&oacute;n.
	 */
	private static String PARAM_CAMPO_ORDENACION = "ordenacionPor";
	/**
	 * Clave contenida en el modelo de la vista y que hace referencia a la ListaCamposBusqueda a pintar en la vista.
	 */
	private static String PARAM_CAMPOS_BUSCAR = "listaCamposBuscar";
	/**
	 * Clave contenida en el modelo de la vista y que hace referencia a los valores sobre los que hay que recargar los campos.
	 * El mapa contendr&aacute; el nombre del campo y su valor.
	 */
	private static String PARAM_CARGAR_DATOS_ERROR = "camposCargarError";
	/**
	 * Clave contenida en el modelo de la vista y que hace referencia a campos como la acci&oacute;n, n&uacute;mero de campos...
	 * entre otros.
	 */
	private static String PARAM_CAMPOS_BUSQUEDA = "camposBusqueda";
	/**
	 * Codigo con el que se referenciar&aacute; al campo Desde en una b&uacute;squeda por rango.
	 */
	private static String CAMPO_RANGO_DESDE = "CAMPO_RANGO_DESDE";
	/**
	 * Codigo con el que se referenciar&aacute; al campo Hasta en una b&uacute;squeda por rango.
	 */
	private static String CAMPO_RANGO_HASTA = "CAMPO_RANGO_HASTA";
	
	private Map<String,String> vistaCamposBusqueda;
	private Map<String,String> vistaResultadoBusqueda;

	/**
	 * Un clase de utilidad de ficheros para trabajar en la sesi&oacute;n del usuario.
	 * Este elemento lo inyectamos mediante Spring.
	 */
	private UtilFichero utilFicheroSesion;
	/**
	 * Un clase de utilidad de ficheros para trabajar sobre el sistema real.
	 * Este elemento lo inyectamos mediante Spring.
	 * Se utiliza para recuperar la ruta base de los ficheros referenciados en los resultados.
	 */
	private UtilFichero utilFicheroReal;	
		
	/**
	 * An unrecognised action falls back to the start screen.
	 */
	protected ModelAndView handleRequestInternal(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		logger.debug("  [handleRequestInternal] - llamada a handleRequestInternal");
		
		String accion = getAccion(request);
		logger.debug("  [handleRequestInternal] -   accion => "+accion);
		
		if(accion.equals("ini")){
			return accionInicio(request, null);
		}else if (accion.equals("buscar")){
			return accionBuscar(request, response, true);
		}else if (accion.equals("pag")){
			return accionPaginar(request, response);
		}else if (accion.equals("fichero")){
			// "fichero" reruns the search held in session, not the submitted form (see
			// obtenerParametrosBusqueda), and streams a zip instead of rendering a view.
			return accionBuscar(request, response, false);
		}
		
		return accionInicio(request, null);
	}
	
	/**
	 * M&eacute;todo que devolver el primer tipo de b&uacute;squeda que se haya definido.
	 * @param request
	 * @return
	 */
	private String recogerPrimeraBusqueda(HttpServletRequest request){
		
		AplicacionTipo aplicacionTipo = this.getSpringContextUtilWeb().obtenerAplicacionTipo(request);
		
		TipoBusquedaAplicacion tipoBusquedas = aplicacionTipo.getTipoBusquedaAplicacion();
		List primeraBusqueda = tipoBusquedas.getCamposBusqueda();
		// At least one search type must be configured, since get(0) on an empty list throws
		// IndexOutOfBoundsException.
		return ((ListaCampos)primeraBusqueda.get(0)).getId();
	}
	
	/**
	 * M&eacute;todo que devuelve el campo por el que se ordena.
	 * 
	 * @param request
	 * @param tipo Identificador del tipo de b&uacute;squeda.
	 * @return
	 */
	private Campo obtenerCampoOrdenacion(HttpServletRequest request, String tipo){
		
		ListaCamposBusqueda listaCampos = obtenerListaCamposBusqueda(request, tipo);
		
		Campo campo = listaCampos.getCampoOpcionesOrdenacion();
		return campo;
	}
	
	/**
	 * M&eacute;todo que devuelve uno de los campos del rango.
	 * 
	 * @param request
	 * @param tipo Identificador del tipo de b&uacute;squeda.
	 * @param tipoCampo Identifica el campo del rango que se quiere recoger.
	 * @return
	 */
	private Campo obtenerCampoRango(HttpServletRequest request, String tipo, String tipoCampo){
		
		ListaCampos listaCampos = obtenerListaCamposBusqueda(request, tipo);
		Campo campo = null;
		// The instanceof test only fails when no list exists for the type. The result is null
		// then, or when tipoCampo matches neither constant.
		if(listaCampos instanceof ListaCamposBusqueda){
			ListaCamposBusqueda lista  = (ListaCamposBusqueda)listaCampos;
			if(tipoCampo.equals(CAMPO_RANGO_DESDE)){
				campo = lista.getCampoDesdeRango();
			}else if(tipoCampo.equals(CAMPO_RANGO_HASTA)){
				campo = lista.getCampoHastaRango();
			}
		}
		return campo;
	}
	
	/**
	 * M&eacute;todo que se encarga de recoger el men&uacute; desplegable y generar el HTML que se inyectar&aacute; a la vista
	 * para mostrar la lista.
	 * 
	 * @param request
	 * @param tipo
	 * @return
	 */
	private String obtenerMenu(HttpServletRequest request, String tipo){

		AplicacionTipo aplicacionTipo = this.getSpringContextUtilWeb().obtenerAplicacionTipo(request);
		
		TipoBusquedaAplicacion tipoBusquedas = aplicacionTipo.getTipoBusquedaAplicacion();
		String tipoDeBusquedaActual = recogerParametro("tipo", tipo, request);
	
		Locale locale = getSpringContextUtilWeb().obtenerLocale(request);
		String menuBusqueda = tipoBusquedas.obtenerMenu(tipoBusquedas, tipoDeBusquedaActual, locale);
		
		return menuBusqueda;
	}
	
	/**
	 * M&eacute;todo que recupera de la sesi&oacute;n los par&aacute;metros de la b&uacute;squeda
	 * para ir paginando sobre ella.
	 * 
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	private ModelAndView accionPaginar(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		logger.debug("  [accionPaginar] - llamada a accionPaginar");
		Busqueda parametrosDeBusqueda = obtenerParametrosSesion(request);
		DatosVistaBuscar objetoDeBusqueda = this.obtenerDatosVistaBuscar(request);
		
		Dao dao = this.getSpringContextUtilWeb().obtenerDao();
		dao.beginTransaction();
		// Paging always renders on screen and never builds a file. A failure (no stored search)
		// rolls the transaction back; after the commit the rollback does nothing.
		Busqueda resultadoBusqueda;
		try {
			resultadoBusqueda = objetoDeBusqueda.obtener(dao, parametrosDeBusqueda, true);
			dao.commit();
		} finally {
			dao.rollback();
		}
		return gestionarResultado(request, response, resultadoBusqueda, true);
	}
	
	
	/**
	 * M&eacute;todo que gestiona el resultado de la b&uacute;squeda: lo muestra en pantalla, lo vuelca
	 * en un fichero o vuelve a la pantalla inicial con los errores.
	 * 
	 * @param request
	 * @param response
	 * @param resultadoBusqueda
	 * @param noCrearFichero
	 * @return
	 * @throws YingoException
	 */
	private ModelAndView gestionarResultado(HttpServletRequest request, HttpServletResponse response, Busqueda resultadoBusqueda, boolean noCrearFichero) throws YingoException{
		ModelAndView miModelAndView;

		// A null result means the search produced nothing to show. The user goes back to the start
		// screen with the returned errors, or with the generic "excepcion.yingo.buscar" when that
		// list is empty. accionInicio also clears the stored search.
		if(resultadoBusqueda.getResultado()!=null){
			if(noCrearFichero){				
				miModelAndView = vistaResultado(resultadoBusqueda, request);
			}else{
				miModelAndView = volcarFichero(resultadoBusqueda, request, response);
			}
			
		}else{
			if(resultadoBusqueda.getListaErrores().isEmpty()){
				LinkedList<MensajeI18n> listaErrores = new LinkedList<MensajeI18n>();
				MensajeI18n desMensajeI18n = new MensajeI18n("excepcion.yingo.buscar");
				listaErrores.add(desMensajeI18n);
				miModelAndView = this.accionInicio(request, listaErrores);
			}else{
				miModelAndView = this.accionInicio(request, resultadoBusqueda.getListaErrores());
			}
		}
		return miModelAndView;
	}
	
	
	/**
	 * Cargar los datos almacenados en la sesi&oacute;n, para posteriormente poder paginar.
	 *   
	 * @param request
	 * @return
	 */
	private Busqueda obtenerParametrosSesion(HttpServletRequest request){
		
		String inicio = request.getParameter("inicio");
		// A missing "inicio" means the first page.
		inicio = (inicio == null)?"0":inicio;
		Busqueda parametrosBusqueda = ManejarSesion.getDatosBusqueda(request);
		
		if(parametrosBusqueda!=null && parametrosBusqueda.getParametros() != null){
			// Only the offset changes between pages. Every other filter, the field lists and the
			// type come from the search that accionBuscar stored in session.
			parametrosBusqueda.getParametros().put("inicio", inicio);
			return parametrosBusqueda;
		}
		
		return null;
	}
	
	/**
	 * M&eacute;todo que se encarga de realizar la b&uacute;squeda y enviarlos a la vista
	 * 
	 * @param request
	 * @param response
	 * @param noCrearFichero Inidica si lanzamos la b&uacute;squeda para mostrar en pantalla (true) 
	 * 						o si se desea que sea almacenada en un fichero.
	 * @return
	 * @throws Exception
	 */
	private ModelAndView accionBuscar(HttpServletRequest request, HttpServletResponse response, boolean noCrearFichero) throws Exception{
		logger.debug("  [accionBuscar] - llamada a accionInicio");
		
		Busqueda parametrosDeBusqueda = obtenerParametrosBusqueda(request, noCrearFichero);
		// The search is stored in session before it runs so that "pag" and "fichero" can reuse it.
		// On "fichero" the stored search is written back unchanged.
		ManejarSesion.setDatosBusqueda(parametrosDeBusqueda, request);
		
		DatosVistaBuscar objetoDeBusqueda = this.obtenerDatosVistaBuscar(request);
		
		Dao dao = this.getSpringContextUtilWeb().obtenerDao();
		dao.beginTransaction();
		Busqueda resultadoBusqueda = null;
		// Any failure rolls the transaction back. WarningYingoException passes through unchanged
		// so its message reaches the user. Anything else is replaced by a YingoException carrying
		// only the message key, and the original cause is dropped.
		try{
			resultadoBusqueda = objetoDeBusqueda.obtener(dao, parametrosDeBusqueda, noCrearFichero);
		}catch(Exception e){
			dao.rollback();
			if(e instanceof WarningYingoException){
				throw e;
			}else{
				throw new YingoException("excepcion.yingo.ejecutarQuery");
			}
			
		}
		
		// The commit happens before the result is handled, so a later failure while rendering or
		// building the file does not undo the query.
		dao.commit();
		return gestionarResultado(request, response, resultadoBusqueda, noCrearFichero);
	
	}
	
	/**
	 * M&eacute;todo que se encarga de lanzar el pintado del resultado en pantalla.
	 * 
	 * @param resultadoBusqueda
	 * @param request
	 * @return
	 * @throws YingoException
	 */
	private ModelAndView vistaResultado(Busqueda resultadoBusqueda, HttpServletRequest request) throws YingoException{
		ModelAndView miModelAndView = obtenerVistaAplicacion(request, getVistaResultadoBusqueda());
		//Ubicaremos el resultado en la vista
		miModelAndView.addObject(CLAVE_PARAMETRO_RESULTADO, resultadoBusqueda.getResultado());
	
		insertarBarraPaginacion(request, resultadoBusqueda, miModelAndView);
		
		//Recuperamos la lista de Campos que hay que recuperar del resultado
		ListaCampos camposResultadoBusqueda = obtenerListaCamposMostrar(request);
		
		miModelAndView.addObject(CLAVE_PARAMETRO_CAMPOS_RESULTADO, camposResultadoBusqueda);
		
		//Ubicamos parametro para la generacion del fichero
		miModelAndView.addObject("accionParam", "fichero");
		
		//Necesitamos recoger el tipo de busqueda
		Busqueda parametrosBusqueda = ManejarSesion.getDatosBusqueda(request);
		// The type is read from the session search, not from the result, so a search must already
		// be stored in session.
		String tipo = parametrosBusqueda.getParametros().get("tipo");
		miModelAndView.addObject("tipo", tipo);
		miModelAndView.addObject("generaFichero", resultadoBusqueda.getGeneraFichero());
		
		//Recuperamos el menu de tipos de busqueda
		miModelAndView.addObject("menuBusqueda", obtenerMenu(request, tipo));
		
		return miModelAndView;
		
	}
	
	/**
	 * M&eacute;todo que se encarga de volcar los datos en un fichero CSV y as&igrave;
	 * ofrecer al usuario la posibilidad de descargarse el resultado. El CSV se comp&oacute;n
	 * de cabecera y todas las filas.
	 * 
	 * La cabecera contiene el nombre del campo y su identificador entre llaves {}.
	 * 
	 * @param resultadoBusqueda
	 * @param request
	 * @param response
	 * @return
	 * @throws YingoException
	 */
	private ModelAndView volcarFichero(Busqueda resultadoBusqueda, HttpServletRequest request,
			HttpServletResponse response) throws YingoException{
		
		try{
			//Se crea nombre para la carpeta donde se alojaran los resultados
			String pathRelativo = String.valueOf(System.currentTimeMillis());
			
			StringBuilder builder = new StringBuilder();
			List<Map<String,Object>> result = resultadoBusqueda.getResultado();
			
			//Necesitamos las claves para crear la cabecera y asociar el valor a esas claves.
			String[] clavesCabecera = obtenerClaves(result);

			//Añadir la cabecera al fichero
			builder.append(this.obtenerCabeceraCSV(request, clavesCabecera));
			
			//Y ahora con todas los registros...
			builder.append(this.obtenerRegistrosCSV(request, clavesCabecera, result));
			
			//generamos el fichero CSV en la sesion del usuario.
			String rutaCSV = getUtilFicheroSesion().escribirFicheroDeString(builder.toString(), pathRelativo, CLAVE_NOMBRE_CSV);
			
			// With no CSV path, nothing is written to the response, yet null is still returned.
			if(rutaCSV!=null && !rutaCSV.equalsIgnoreCase("")){
				
				//Necesitamos la lista de ficheros que se han generado a partir de los resultados.
				Vector<EnlaceZip> almacenRutasFichero = new Vector<EnlaceZip>();
			
				// The CSV is always the first zip entry. Files referenced by the results follow
				// it.
				this.introducirFicheroENZip(almacenRutasFichero, rutaCSV, CLAVE_NOMBRE_CSV);
				
				//Necesitamos añadir los ficheros referenciados en BBDD.
				this.introducirCampoFicheroENZip(almacenRutasFichero, resultadoBusqueda.getResultadoFicheros());
					
				//Generamos el fichero comprimido con los ficheros referenciados en los resultados.
				String rutaReal[] = this.obtenerRutaReal(almacenRutasFichero);
				String rutaZip[] = this.obtenerRutaZip(almacenRutasFichero);
				
				String ficheroSalida = getUtilFicheroSesion().crearZip(rutaReal, rutaZip);
				HashMap<String, String> rutaYNombre = UtilFicheroStatic.obtenerRutaFicheroMap(ficheroSalida);
				// Only the file name part is used: for the MIME lookup, for the download name and
				// to read the zip back into the response.
				String nombreZip = rutaYNombre.get("claveNombreFichero");
				
				//obtener el tipo fichero
				OutputStream salida = response.getOutputStream(); 
				String mime = getUtilFicheroSesion().obtenerMimeFichero(nombreZip);
				// Headers are set before any byte goes to the output stream, because headers added
				// after the response is committed are not sent.
				this.escribirCabeceras(mime, nombreZip, response);
				
				//Escribimos el fichero en la salida
				getUtilFicheroSesion().escribirFicheroToOutputStream(nombreZip, salida);
			}
			
		}catch (Exception e) {
			// Any failure while building or sending the file becomes the same message key.
			throw new YingoException("exception.yingo.generarFichero");
		}
	
		//Si se devuelve nulo es que se ha escrito el fichero en la respuesta.
		return null;
	}
	
	/**
	 * Rellena un vector donde se almacenar&aacute; la ruta de origen en el SO del fichero y la ruta y nombre
	 * que queremos que tenga dentro del fichero comprimido. El vector es relleno en base a la informaci&oacute;n
	 * existente en el par&aacute;metro resultadoFicheros.
	 * 
	 * @param rutasFichero introduciremos las rutas en el vector
	 * @param resultadoFicheros Lista de mapas con la informaci&oacute;n de ficheros que queremos almacenar en el zip.
	 */
	private void introducirCampoFicheroENZip(Vector<EnlaceZip> rutasFichero, List<Map<String,String>> resultadoFicheros){
		
		//Es necesario recuperar la ruta base
		UtilFichero utilFichero = this.getUtilFicheroReal();
		// The base path comes from the real-file utility, not the session one, because referenced
		// files live outside the session folder.
		String pathBase = utilFichero.getPathBase();
		
		if(resultadoFicheros!=null && resultadoFicheros.size()>0){
			Iterator<Map<String,String>> iter = resultadoFicheros.iterator();
			while(iter.hasNext()){
				Map<String,String> campo = iter.next();
				String valor = campo.get("datValor");
				if(valor!=null && !valor.equals("")){
					// "datValor" holds a path relative to the real base path, and the same
					// relative path is used inside the zip. Example: base "/datos" and value
					// "img/a.jpg" give origin "/datos" + separator + "img/a.jpg" and entry
					// "img/a.jpg". Null or empty values are skipped, and duplicates are added once
					// per occurrence.
					EnlaceZip ez = new EnlaceZip(pathBase + File.separator + valor, valor);
					rutasFichero.add(ez);
				}
				
			}
		}
		
	}

	/**
	 * M&eacute;todo que obtienes las rutas de origen en el sistema de ficheros.
	 * 
	 * @param ez vector con los datos del enlace
	 * @return la ruta reales...
	 */
	protected String[] obtenerRutaReal(Vector<EnlaceZip> ez){
		String[] rutaReal = null;
		
		if(ez!=null){
			// obtenerRutaZip walks the same vector in the same order, so index i pairs an origin
			// with its zip destination. A null vector gives null.
			rutaReal = new String[ez.size()];
			Iterator<EnlaceZip> iter = ez.iterator();
			int i=0;
			while(iter.hasNext()){
				rutaReal[i] = iter.next().getRutaOrigen();
				i++;
			}
		}
		
		return rutaReal;
	}

	/**
	 * M&eacute;todo que obtiene las rutas de destino dentro del fichero comprimido.
	 * 
	 * @param ez vector con los datos del enlace
	 * @return las rutas dentro del zip...
	 */
	protected String[] obtenerRutaZip(Vector<EnlaceZip> ez){
		String[] rutaZip = null;
		
		if(ez!=null){
			rutaZip = new String[ez.size()];
			Iterator<EnlaceZip> iter = ez.iterator();
			int i=0;
			while(iter.hasNext()){
				rutaZip[i] = iter.next().getRutaDestinoEnZip();
				i++;
			}
		}
		
		return rutaZip;
	}
	
	/**
	 * Introduciremos los datos de los ficheros que queremos introducir en el fichero
	 * comprimido.
	 * 
	 * @param rutasFichero El vector se rellenar&aacute; con nuevos enlaces
	 * @param rutaOrigen Ruta del elemento original
	 * @param rutaDestino Ruta donde queremos que se introduce el elemento.
	 */
	private void introducirFicheroENZip(Vector<EnlaceZip> rutasFichero, String rutaOrigen, String rutaDestino){
		
		EnlaceZip enlace = new EnlaceZip(rutaOrigen, rutaDestino);
		
		rutasFichero.add(enlace);
	}

	/**
	 * M&eacute;todo que se encarga de introducir las cabeceras que nos permitir&aacute;n obtener el fichero
	 * correctamente en el navegador.
	 * 
	 * @param mime tipo MIME del objeto
	 * @param nombreFichero nombre que tendr&aacute; el fichero
	 * @param response
	 */
	private void escribirCabeceras(String mime, String nombreFichero, HttpServletResponse response){
		logger.info("  [escribirCabeceras] - llamada a escribirCabeceras");
		// Establecer el tipo MIME a retornar.
		response.setContentType(mime);
		// Grabar las cabeceras de la respuesta.
		response.setHeader("Content-Disposition",
		"attachment; filename=\"" + nombreFichero + "\"");
		response.setHeader("Pragma", "cache");
		response.setHeader("Cache-control", "cache");

	}

	/**
	 * M&eacute;todo que se encarga de crear el contenido mediante un string a partir de los datos
	 * aportados como par&aacute;metros.
	 * 
	 * @param clavesCabecera claves para recuperar los datos del mapa de result
	 * @param result lista con los datos de los resultados...
	 * @return
	 */
	private String obtenerRegistrosCSV(HttpServletRequest request, String[] clavesCabecera, List<Map<String,Object>> result) {
		// Cells follow the header key order. Every value is quoted and followed by a comma, so
		// each line ends with a trailing comma. Example: row {a=1, b=null} with keys [a, b] gives
		// "1","", then a newline.
		Object contenido=null;
		String valor=null;
		StringBuilder builder = new StringBuilder();
		Iterator<Map<String,Object>> iter = result.iterator();
		
		while(iter.hasNext()){
			Map<String,Object> map = iter.next();
			for(int i=0; i<clavesCabecera.length; i++){
				contenido = map.get(clavesCabecera[i]);
				// The column key doubles as the id of the Campo bean, looked up once per cell. A
				// CampoAdminDB with a tipo formats the value itself, and a formatting failure
				// leaves the cell empty. Other values use toString, and null becomes empty.
				Campo campo = (Campo)getSpringContextUtilWeb().getBeanAplicacion(request, clavesCabecera[i]);
				if(campo!=null && campo instanceof CampoAdminDB
						&& ((CampoAdminDB)campo).getTipo()!=null){
					try {
						valor = ((CampoAdminDB)campo).getTipo().convierteATipoString(contenido);
					} catch (Exception e) {
						valor = "";
					}
				}else{
					valor = (contenido!=null)?contenido.toString():null;
				}
				
				//Introducimos el contenido entre comillas siempre para todos los campos
				builder.append("\"");
				builder.append((valor!=null)?valor.replace("\"", "\"\""):"");
				builder.append("\",");
			}
			builder.append("\n");	
		}
		
		return builder.toString();
	}

	/**
	 * M&eacute;todo invocado por la clase que nos crea el fichero CSV. Se encarga de generar
	 * la cabecera, mediante un string para el fichero. La cabecera contiene el identificador del campo
	 * y su nombre a mostrar al usuario.
	 * 
	 * @param request
	 * @param clavesCabecera
	 * @return
	 */
	private String obtenerCabeceraCSV(HttpServletRequest request, String[] clavesCabecera) {
		
		SpringContextUtilWeb context = getSpringContextUtilWeb();
		
		StringBuilder builder = new StringBuilder();
		for(int i=0; i<clavesCabecera.length;i++){
			builder.append("\"");
			
			// Every column key must name a Campo bean, since campo.getDescripcion() is called with
			// no null check. Example: a key "titulo" whose description translates to "Title" gives
			// the cell "Title {id:titulo}",
			Campo campo = (Campo)context.getBeanAplicacion(request, clavesCabecera[i]);
			
			//obtener valor multiidioma
			builder.append(context.obtenerMensajeI18nApli(campo.getDescripcion(), request));
			builder.append(" {");
			builder.append("id:");
			builder.append(clavesCabecera[i]);
			builder.append("}");
			builder.append("\",");
		}
		builder.append("\n");
		
		return builder.toString();
	}

	/**
	 * M&eacute;todo que devuelve las claves del Mapa que contiene el resultado de la consulta
	 * 
	 * @param resultado contiene el resultado de la consulta
	 * @return un array con las claves
	 */
	private String[] obtenerClaves(List<Map<String,Object>> resultado){
		
		// Column keys come from the first row only, in that map's iteration order. Header and rows
		// use the same array, so columns stay aligned. Keys that appear only in later rows are
		// never exported. An empty result gives null.
		Iterator<Map<String,Object>> iter = resultado.iterator();
		
		String[] claves = null;
		
		if(iter.hasNext()){
			Map<String,Object> map = iter.next();
			Set<Map.Entry<String, Object>> entrySet = map.entrySet();
			claves = new String[entrySet.size()];
			
			Iterator<Map.Entry<String, Object>> setIterator = entrySet.iterator();
			int i=0;
			while(setIterator.hasNext()){
				Map.Entry<String, Object> entry = setIterator.next();
				claves[i] = entry.getKey();
				i++;
			}
	
		}else{
			return null;
		}
		
		return claves;
	}

	/**
	 * M&eacute;todo que recibe la informaci&oacute;n por la que se ha realizado la b&uacute;squeda y la paginaci&oacute;n y la
	 * almacena en el objeto modelAndView.
	 * 
	 * @param request
	 * @param resultadoBusqueda informaci&oacute;n de la b&uacute;squeda realizada.
	 * @param miModelAndView se ubicar&aacute;n los datos.
	 * @throws YingoException
	 */
	private void insertarBarraPaginacion(HttpServletRequest request, Busqueda resultadoBusqueda, ModelAndView miModelAndView) throws YingoException{

		//Necesitamos la barra de paginacion, con lo que hemos devuelto
		BarraPaginacion barraPaginacion = obtenerBarraDePaginacion(request);
		
		String barra = barraPaginacion.pintarBarraPaginacion(resultadoBusqueda);
		
		HashMap<String,Object> paramPaginacion = new HashMap<String,Object>();
		paramPaginacion.put("C_MUESTRA", 1);
		paramPaginacion.put("barraPaginacion", barra);
		
		miModelAndView.addObject(PARAM_PAGINACION, paramPaginacion);
		
	}

	/**
	 * M&eacute;todo que permite devolver la lista de campos que deber&aacute;n ser
	 * mostrados en el listado.
	 * @param request
	 * @return
	 */
	private ListaCampos obtenerListaCamposMostrar(HttpServletRequest request) {
		
		AplicacionTipo apli = this.getSpringContextUtilWeb().obtenerAplicacionTipo(request);
		ListaCampos camposResultadoBusqueda = apli.getCamposResultadoBusqueda();
		
		return camposResultadoBusqueda;
	}

	/**
	 * M&eacute;todo que se encarga de recoger los valores del
	 * formulario de b&uacute;squeda y generar un objeto Busqueda
	 * con los datos
	 * 
	 * @param request
	 * @return
	 */
	private Busqueda obtenerParametrosBusqueda(HttpServletRequest request, boolean noCrearFichero){
	
		Map<String,String> valores = obtenerMapCampos(request);
		ListaCamposBusqueda listaCamposBuscar = this.obtenerListaCamposBusqueda(request, valores.get("tipo"));
		
		Busqueda busqueda = null;
		if(noCrearFichero){
			busqueda = this.cargarParametrosBusqueda(valores, listaCamposBuscar);
		}else{
			// For the file export the form values are read but ignored. The Busqueda stored by the
			// last "buscar" is reused as is, including its current "inicio".
			busqueda = ManejarSesion.getDatosBusqueda(request);
		}
		
		return busqueda;

	}
	
	/**
	 * M&eacute;todo que genera un objeto Busqueda con los campos y par&aacute;metros recogidos del formulario.
	 * 
	 * @param valores
	 * @param listaCamposBuscar
	 * @return
	 */
	private Busqueda cargarParametrosBusqueda(Map<String,String> valores, ListaCamposBusqueda listaCamposBuscar){
		
		Map<String,String> camposVista = obtenerMapCampos(listaCamposBuscar, valores);
		Map<String,String> camposVistaRango = obtenerMapCamposRango(listaCamposBuscar, valores);
		
		Busqueda busqueda = new Busqueda();
		Map<String,String> parametros = busqueda.getParametros();

		// Paging, ordering and type parameters are copied apart from the field values, so that
		// paging can read them from session later.
		parametros.put("cuantos", valores.get("cuantos"));
	    parametros.put("inicio", valores.get("inicio"));
	    parametros.put("operacion", valores.get("operacion"));
	    parametros.put("ordenacionPor", valores.get("ordenacionPor"));
	    parametros.put("tipoOrdenacion", valores.get("tipoOrdenacion"));
	    parametros.put("todos", valores.get("todos"));
	    parametros.put("tipo", valores.get("tipo"));
	    busqueda.setCampos(camposVista);
	    busqueda.setParametros(parametros);
	    busqueda.setListaCamposBusqueda(listaCamposBuscar);
	    busqueda.setCamposRango(camposVistaRango);
	    
	    return busqueda;
	}
	
	/**
	 * M&eacute;todo que nos permite obtener en pares clave valor los campos existentes en la lista de camposBuscar.
	 * Dicha lista de campos es contrastada con el objeto valores en referencia a la clave de los campos.
	 * 
	 * @param listaCamposBuscar Lista de campos que se utiliza para contrastar con valores.
	 * @param valores Mapa de datos que contiene clave valor de los campos.
	 * @return Un mapa con los campos que se han encontrado en la vista y en la lista de contraste.
	 */
	private Map<String,String> obtenerMapCampos(ListaCampos listaCamposBuscar, Map<String,String> valores){
		// Request parameters that are not configured search fields, such as "cuantos" or "tipo",
		// never end up in the field map.
		Map<String,String> camposVista = new HashMap<String,String>();
		
		Campo campo;
		Iterator<Campo> iter = listaCamposBuscar.getListaCampos().iterator();
		while (iter.hasNext()) {
			campo = iter.next();
			introducirCampoEnMap(campo, valores, camposVista);
		}
		
		return camposVista;
	}
	
	/**
	 * M&eacute;todo que valida el campo. Si existe lo introduce en el mapa con el valor recogido
	 * desde la vista.
	 * 
	 * @param campo
	 * @param valores
	 * @param camposVista
	 */
	private void introducirCampoEnMap(Campo campo,
			Map<String, String> valores, Map<String, String> camposVista) {
		
		if(campo != null){
			// Only configured fields that the request actually sent are kept. Empty strings are
			// kept as sent.
			if(valores.containsKey(campo.getId())){
				String idCampo = campo.getId();
				String valor =  valores.get(idCampo);
				if(valor!=null){
					camposVista.put(idCampo,valor);
				}
			}
		}
	}
	
	/**
	 * M&eacute;todo que nos permite obtener los campos del rango.
	 * @param listaCamposBuscar
	 * @param valores
	 * @return
	 */
	private Map<String,String> obtenerMapCamposRango(ListaCampos listaCamposBuscar, Map<String,String> valores){

		Map<String,String> camposVista = new HashMap<String,String>();
		
		// A null list fails the instanceof test and yields an empty map.
		if(listaCamposBuscar instanceof ListaCamposBusqueda){
		
			ListaCamposBusqueda listaCampos = (ListaCamposBusqueda)listaCamposBuscar;
			Campo campo = listaCampos.getCampoDesdeRango();
			introducirCampoEnMap(campo, valores, camposVista);
	
			campo = listaCampos.getCampoHastaRango();
			introducirCampoEnMap(campo, valores, camposVista);
		}
	
		return camposVista;
	}
	
	/**
	 * M&eacute;todo que pinta la vista, solo en la primera de entrada a la aplicaci&oacute;n o bien a trav&eacute;s de una nueva b&uacute;squeda.
	 * 
	 * @param request
	 * @return
	 * @throws YingoException
	 */
	private ModelAndView accionInicio(HttpServletRequest request, LinkedList<MensajeI18n> listaErrores) throws YingoException{
		
		logger.debug("  [accionInicio] - llamada a accionInicio");
		String tipo = recogerParametro("tipo", null, request);
		tipo = (tipo == null?recogerPrimeraBusqueda(request):tipo);
		
		// After this, "pag" and "fichero" find no stored search until the next "buscar". This also
		// applies when the start screen is shown because of errors.
		ManejarSesion.limpiarDatosBusqueda(request);
		
		ModelAndView miModelAndView = insertarDatosEnLaVista(request, listaErrores, tipo);
		
		miModelAndView.addObject("menuBusqueda", obtenerMenu(request, tipo));

		return miModelAndView;
	}
	
	/**
	 * M&eacute;todo que introduce en la vista de b&uacute;squeda los campos, el campo de ordenaci&oacute;n y los errores.
	 * 
	 * @param request
	 * @return
	 * @throws YingoException
	 */
	private ModelAndView insertarDatosEnLaVista(HttpServletRequest request, LinkedList<MensajeI18n> listaErrores, String tipo) throws YingoException{
		ModelAndView miModelAndView = obtenerVistaAplicacion(request, getVistaCamposBusqueda());
		
		Campo campoOrdenacion = obtenerCampoOrdenacion(request, tipo);
		// Every search type must define an ordering field. Without one the search screen cannot be
		// built.
		if(campoOrdenacion==null ){
			throw new YingoException("excepcion.yingo.opcionBuscar");
		}
		
		miModelAndView.addObject(PARAM_CAMPO_ORDENACION, campoOrdenacion);
		miModelAndView.addObject("C_MUESTRA", 1);
		miModelAndView.addObject("accionParam", "buscar");
		
		ListaCamposBusqueda listaCamposBuscar = obtenerListaCamposBusqueda(request, tipo);
		
		HashMap<String,Object> camposBusqueda = new HashMap<String,Object>();
		camposBusqueda.put(PARAM_CAMPO_ORDENACION, campoOrdenacion);
		camposBusqueda.put("C_MUESTRA", 1);
		camposBusqueda.put(PARAM_CAMPOS_BUSCAR, listaCamposBuscar);
		camposBusqueda.put("C_ACCION", "accionParam");
		camposBusqueda.put("C_MODIFICA", 2);
		camposBusqueda.put("C_BUSCA", 3);
		// Submitted values are handed back only when errors are shown, so the form keeps what the
		// user typed.
		camposBusqueda.put(PARAM_CARGAR_DATOS_ERROR, (listaErrores!=null)?obtenerMapCampos(request):null);
		camposBusqueda.put("tipo", recogerParametro("tipo", tipo, request));
		
		// Range fields are added only when the list declares a non-empty range name.
		if(listaCamposBuscar.getNombreCampoRango() != null && !listaCamposBuscar.getNombreCampoRango().equals("")){
			camposBusqueda.put(CAMPO_RANGO_DESDE, obtenerCampoRango(request, tipo, CAMPO_RANGO_DESDE));
			camposBusqueda.put(CAMPO_RANGO_HASTA, obtenerCampoRango(request, tipo, CAMPO_RANGO_HASTA));
		}
		
		
		if(listaErrores!=null)
			miModelAndView.addObject("listaErrores", listaErrores);
		
		miModelAndView.addObject(PARAM_CAMPOS_BUSQUEDA, camposBusqueda);
		return miModelAndView;
	}
	
	
	/**
	 * M&eacute;todo que devuelve la lista de campos que se utilizar&aacute; para la pantalla de b&uacute;squeda.
	 * 
	 * @param request
	 * @return
	 */
	private ListaCamposBusqueda obtenerListaCamposBusqueda(HttpServletRequest request, String tipoBusqueda){
		
		AplicacionTipo aplicacionTipo = this.getSpringContextUtilWeb().obtenerAplicacionTipo(request);
		// The list configured for this type must be a ListaCamposBusqueda, or the cast throws
		// ClassCastException. An unknown type yields whatever obtenerCamposBusqueda returns.
		ListaCamposBusqueda listaCampos = (ListaCamposBusqueda)aplicacionTipo.obtenerCamposBusqueda(tipoBusqueda);
		return listaCampos;
	}
	
	/**
	 * Bean encargado de ejecutar la consulta en la DB.
	 * 
	 * @param request
	 * @return
	 */
	private DatosVistaBuscar obtenerDatosVistaBuscar(HttpServletRequest request){
		
		DatosVistaBuscar datosVistaBuscar = (DatosVistaBuscar)this.getSpringContextUtilWeb().getBeanAplicacion(request, "datosVistaBuscar");
		return datosVistaBuscar;
	}
	
	/**
	 * Instanciar el bean que se encarga de la barra de paginacion.
	 * @param request
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private BarraPaginacion obtenerBarraDePaginacion(HttpServletRequest request){
		
		String idAplicacion = ManejarSesion.getIdAplicacion(request);
		
		// The pagination bean is resolved by the application id held in session, not by the
		// request.
		BarraPaginacion barraPaginacion = (BarraPaginacion)this.getSpringContextUtilWeb().getBean(idAplicacion, "barraPaginacion");
		return barraPaginacion;
	}
	
	/**
	 * Recupera los campos en formato clave,valor. (mapa)
	 * 
	 * @param request
	 * @return
	 */
	private Map obtenerMapCampos(HttpServletRequest request){

		Map<String,String> valores = new HashMap<String,String>();
		Map valoresReq = request.getParameterMap();
		
		Iterator iter = valoresReq.entrySet().iterator();

		while (iter.hasNext()) {
		    Map.Entry me = (Map.Entry) iter.next();
		    String nombre = (String)me.getKey();
		    
		    // getParameter returns only the first value, so multi-valued parameters keep just
		    // their first entry.
		    String valor = request.getParameter(nombre);
		    if(valor!=null){
		    	valores.put(nombre,valor);
		    }
		}
		
		return valores;
	}

	/**
	 * Getters y Setters
	 */


	public Map<String, String> getVistaResultadoBusqueda() {
		return vistaResultadoBusqueda;
	}

	public void setVistaResultadoBusqueda(Map<String, String> vistaResultadoBusqueda) {
		this.vistaResultadoBusqueda = vistaResultadoBusqueda;
	}

	public Map<String, String> getVistaCamposBusqueda() {
		return vistaCamposBusqueda;
	}

	public void setVistaCamposBusqueda(Map<String, String> vistaCamposBusqueda) {
		this.vistaCamposBusqueda = vistaCamposBusqueda;
	}

	public UtilFichero getUtilFicheroReal() {
		return utilFicheroReal;
	}

	public void setUtilFicheroReal(UtilFichero utilFicheroReal) {
		this.utilFicheroReal = utilFicheroReal;
	}
	
	
	public UtilFichero getUtilFicheroSesion() {
		return utilFicheroSesion;
	}

	public void setUtilFicheroSesion(UtilFichero utilFicheroSesion) {
		this.utilFicheroSesion = utilFicheroSesion;
	}	

}
