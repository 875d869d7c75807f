package es.elvoro.yingo.controladores;

import es.elvoro.yingo.campos.Campo;
import es.elvoro.yingo.campos.ListaCampos;
import es.elvoro.yingo.campos.precargadores.Precargador;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.FicheroYingoException;
import es.elvoro.yingo.excepciones.TareaYingoException;
import es.elvoro.yingo.excepciones.TiempoEjecucionYingoException;
import es.elvoro.yingo.excepciones.WebYingoException;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.multiidioma.MensajeI18n;
import es.elvoro.yingo.tareas.Tarea;
import es.elvoro.yingo.tareas.iniciador.Iniciador;
import es.elvoro.yingo.usuarios.Usuario;
import es.elvoro.yingo.utils.UtilFicheroStatic;
import es.elvoro.yingo.utils.UtilMiscelaneo;
import es.elvoro.yingo.utils.fichero.UtilFichero;
import es.elvoro.yingo.utils.web.ManejarSesion;
import es.elvoro.yingo.vista.DatosVistaMuestraForm;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.servlet.ModelAndView;

/**
 * Controlador genérico para la ejecución de las tareas dentro de la
 * aplicación.
 */
public class ControladorEjecutaTarea extends SuperControlador {

	/**
	 * Model key under which crearVistaFormulario exposes the task to the form view.
	 */
	public static final String CLAVE_TAREA = "tarea";

	public static final String CLAVE_MENSAJE_CONFIRM = "mensajeConfirmacion";

	public static final String CLAVE_CODIGO_EXPEDIENTE = "codExpediente";

	public static final String CLAVE_DATOS_FORMULARIO = "datosFormulario";

	public static final String CLAVE_DATOS_EXPEDIENTE = "datosExpediente";

	/**
	 * Suffix of the companion parameter that carries the separator for a multi-valued field. For
	 * example, the values "a", "b" and "c" of "tags" plus a "tags_separador" of "," give the
	 * single string "a,b,c".
	 */
	public static final String SUFIJO_CAMPO_SEPARADOR_MULTIPLE = "_separador";

	/**
	 * BORRAR_FICHERO and CARGA_FICHERO are action values that distribuidor routes to file deletion
	 * and file upload.
	 */
	public static final String BORRAR_FICHERO = "borF";

	public static final String CARGA_FICHERO = "cargaF";

	/**
	 * Request parameter that names the form field whose uploaded file accionBorrarFichero deletes.
	 */
	public static final String CLAVE_PARAMETRO_FICHERO_SELECCIONADO = "muestraFormFicheroSel";

	/** Utilidad para el manejo de ficheros. */
	private UtilFichero utilFicheroSession;

	/** Vista del formulario de entrada. */
	private Map<String, String> vistaFormulario;

	/** Vista del resultado de la ejecución de la tarea. */
	private HashMap<String, String> vistaResultado;

	private Dao daoConsultas;

	protected ModelAndView handleRequestInternal(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		logger.debug("  [handleRequestInternal] - llamada a handleRequestInternal");

		String accion = getAccion(request);
		logger.debug("  [handleRequestInternal] -   accion => " + accion);

		return distribuidor(accion, request, response);
	}

	/**
	 * Routes on the action value. Any value other than the four recognised ones falls back to
	 * accionInicio and shows the initial form.
	 */
	protected ModelAndView distribuidor(String accion,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		if (accion.equals("ini")) {
			return accionInicio(request, response);
		}
		if (accion.equals("carga")) {
			return accionCarga(request, response);
		}
		if (accion.equals(CARGA_FICHERO)) {
			return accionCargaFichero(request, response);
		}
		if (accion.equals(BORRAR_FICHERO)) {
			return accionBorrarFichero(request, response);
		}
		return accionInicio(request, response);
	}

	protected ModelAndView accionInicio(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		logger.debug("  [accionInicio] - llamada a accionInicio");

		// Recoger datos tarea
		Tarea miTarea = recogerTipoTareaRequest(request);

		// Obtener el código de expediente del request
		String codExpediente = recogerParametro(CLAVE_CODIGO_EXPEDIENTE, "",
				request);

		// Comprobar el estado del expediente
		MensajeI18n res = miTarea.getPlazo().estaEnPlazo(codExpediente,
				Calendar.getInstance());
		// estaEnPlazo returns null when the expedient is within its deadline. Any message means
		// the form must not be shown, so it is turned into text and thrown before any preload work
		// runs.
		if (res != null) {
			// Lanzar excepción con mensaje de error
			String mensaje = getSpringContextUtilWeb().obtenerMensajeI18n(res,
					request);
			throw new TareaYingoException(mensaje);
		}

		// The initial form values come from the task's iniciadores and precargadores, not from the
		// request.
		HashMap<String, String> datosFormulario = obtenerMapTareaPrecargar(
				miTarea, request);

		// Construyemos la vista del formulario de la tarea
		ModelAndView miModelAndView = crearVistaFormulario(datosFormulario,
				request);

		// Establecemos la acción como carga (procesa el formulario)
		miModelAndView.addObject("accionParam", "carga");

		return miModelAndView;
	}

	/**
	 * Processes a submitted form. Validation errors redraw the form with the submitted values and
	 * keep the action as "carga", so the next submit is validated again. Only an error-free
	 * submission runs the task. obtenerMapTarea has already written any uploads to the session
	 * directory before validation, so they survive a failed validation.
	 */
	protected ModelAndView accionCarga(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// Obtener la tarea
		Tarea tarea = recogerTipoTareaRequest(request);

		// Obtener los datos del formulario
		Map datosFormulario = obtenerMapTarea(request);

		// Obtener el usuario de la sesión
		Usuario usuario = ManejarSesion.getUsuario(request);

		// Obtener el código de expediente del request
		String codExpediente = recogerParametro(CLAVE_CODIGO_EXPEDIENTE, "",
				request);

		// Invocar validar de la tarea
		List<MensajeI18n> listaErrores = tarea.validaTodo(codExpediente,
				datosFormulario, usuario, Calendar.getInstance());

		// Si hay errores se vuelve a pintar el formulario con los datos
		// añadiendo los mensajes resultado de la validación.
		if (listaErrores != null && listaErrores.size() > 0) {
			// Pintar el formulario de la tarea
			ModelAndView miModelAndView = crearVistaFormulario(
					datosFormulario, request);

			// Añadimos los mensajes de error
			miModelAndView.addObject("listaErrores", listaErrores);

			// Establecemos la acción como carga (procesa el formulario)
			miModelAndView.addObject("accionParam", "carga");

			return miModelAndView;
		}

		// Sino => Ejecutamos la tarea
		return ejecutarTarea(request, tarea, datosFormulario, usuario);
	}

	/**
	 * Ejecuta la tarea dentro de una transacción y construye la vista que será
	 * mostrada despues de procesarla.
	 * 
	 * @param request
	 * @param tarea
	 *            Tarea a ejecutar
	 * @param datosFormulario
	 *            Los datos del formulario con el que se ejecuta la tarea
	 * @param usuario
	 * @return ModelAndView con la vista genérica ya rellena.
	 * @throws YingoException
	 * @throws WebYingoException
	 */
	private ModelAndView ejecutarTarea(HttpServletRequest request, Tarea tarea,
			Map datosFormulario, Usuario usuario) throws YingoException,
			WebYingoException {

		// Obtener lo datos para la vista de la aplicación
		obtenerDatosVistaMuestraForm(request, tarea);

		// Obtener acceso a la base de datos
		Dao dao = getSpringContextUtilWeb().obtenerDao();

		// Everything from getIdAplicacion through commit runs inside one try. Any exception rolls
		// back first and is then rethrown. YingoException passes through unchanged so its own
		// message key reaches the error view. Anything else is wrapped under
		// "excepcion.yingo.errorTarea".
		String idAplicacion;
		try {
			// Obtener el id-aplicación
			idAplicacion = ManejarSesion.getIdAplicacion(request);

			// Comienzo de la transacción en BD
			dao.beginTransaction();

			// Invocar al método ejecutar que realiza la acciones necesarias
			tarea.ejecuta(dao, idAplicacion, datosFormulario, usuario);

			// Confirmar la transacción en la BD
			dao.commit();

		} catch (Exception e) {
			// Rollback de la transacción
			dao.rollback();

			if (logger.isErrorEnabled()) {
				logger.error("  [recogerError] - Error al ejecutar la tarea", e);
			}

			// YingoException => Lanzar directamente
			if (e instanceof YingoException)
				throw (YingoException) e;

			if (e instanceof TiempoEjecucionYingoException)
				throw (TiempoEjecucionYingoException) e;

			throw new WebYingoException("excepcion.yingo.errorTarea", e);
		}

		// Construir la vista resultado
		ModelAndView miModelAndView = obtenerVistaAplicacion(request,
				getVistaResultado());

		// Añadir mapa con los datos de la tarea
		miModelAndView.addObject("mapDatosTarea", datosFormulario);

		// Añadir el mensaje de confirmación
		String confirm = tarea.getMensajeConfirmacion();

		// A task with no confirmation text, or only blanks, gets the generic
		// "literal.yingo.tarea.ok" key.
		if (confirm == null || confirm.trim().equals(""))
			confirm = "literal.yingo.tarea.ok";

		miModelAndView.addObject(CLAVE_MENSAJE_CONFIRM, confirm);

		return miModelAndView;
	}

	/**
	 * Handles an upload without submitting the task. obtenerMapTarea stores the files and the form
	 * is redrawn with them. There is no validation and no execution.
	 */
	protected ModelAndView accionCargaFichero(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// Recoger los parámetros del formulario
		Map datosFormulario = obtenerMapTarea(request);

		// Pintar el formulario de la tarea con los datos ya introducidos
		ModelAndView miModelAndView = crearVistaFormulario(datosFormulario,
				request);

		// Establecemos la acción como carga (procesa el formulario)
		miModelAndView.addObject("accionParam", "carga");

		return miModelAndView;
	}

	/**
	 * Deletes one previously uploaded file. The path is read from the submitted form data, so the
	 * session directory check is what limits which file can be removed. Null, blank and
	 * out-of-directory paths all raise the same message key.
	 */
	protected ModelAndView accionBorrarFichero(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Recoger los parámetros del formulario
		Map datosFormulario = obtenerMapTarea(request);

		// Obtener el nombre del campo del fichero
		String campoSel = recogerParametro(
				CLAVE_PARAMETRO_FICHERO_SELECCIONADO, "", request);

		// Recoger el path del fichero para borrarlo
		String fichero = (String) datosFormulario.get(campoSel);

		// Validamos que el fichero sea distinto de null y vacio
		if (fichero == null || fichero.trim().equals("")) {
			throw new TareaYingoException("excepcion.yingo.fichero.acceso");
		}

		// El fichero debe pertenecer al directorio de la sesión
		if (!estaEnDirectorioSesion(request, fichero)) {
			throw new TareaYingoException("excepcion.yingo.fichero.acceso");
		}

		// Eliminar el fichero
		getUtilFicheroSession().borrarFichero(fichero);

		// Eliminar el campo del fichero en el mapa de datos del formulario.
		datosFormulario.remove(campoSel);

		// Pintar el formulario de la tarea con los datos ya introducidos
		ModelAndView miModelAndView = crearVistaFormulario(datosFormulario,
				request);

		// Establecemos la acción como carga (procesa el formulario)
		miModelAndView.addObject("accionParam", "carga");

		return miModelAndView;
	}

	/**
	 * Recupera los datos necesarios para la vista de la aplicación para mostrar
	 * el formulario de una tarea.
	 * 
	 * @param request
	 * @param miTarea
	 * @return
	 * @throws TareaYingoException
	 */
	protected Map obtenerDatosVistaMuestraForm(HttpServletRequest request,
			Tarea miTarea) throws TareaYingoException {

		// Obtener el bean que realiza esta operación para el tipo de aplicación
		DatosVistaMuestraForm datosVistaMuestraForm = (DatosVistaMuestraForm) getSpringContextUtilWeb()
				.getBeanAplicacion(request, "datosVistaMuestraForm");

		// Recoger el código del expediente
		String codExpediente = recogerParametro(CLAVE_CODIGO_EXPEDIENTE, "",
				request);

		// The bean is chosen per application type. The expedient code is only added when its
		// result holds a map under CLAVE_DATOS_EXPEDIENTE.
		Map resultado = datosVistaMuestraForm.obtener(codExpediente,
				miTarea.getId(), ManejarSesion.getUsuario(request));

		// Obtener el mapa con los datos del expediente de la tarea
		Map datosExpediente = (Map) resultado.get(CLAVE_DATOS_EXPEDIENTE);

		// Comprobar si en el map existe el código expediente
		if (datosExpediente != null
				&& !datosExpediente
						.containsKey("codexpediente")) {
			// Añadir al map de resultado el código del expediente
			datosExpediente.put("codexpediente",
					codExpediente);
		}

		// The lowercase "codexpediente" key differs from the request key "codExpediente". The
		// request value is written into the bean's own map, and only when the bean did not supply
		// one.
		return resultado;
	}

	/**
	 * Recupera el valor para una clave en un request o los valores separados
	 * por un marcador si hubiera mas de uno. El marcador se recoge del mapa de
	 * parametros con el nombre de la clave concatenado la
	 * constante"_separador". Si no se encuentra este dato se devuelve el
	 * primer valor del parámetro.
	 * 
	 * @param request
	 * @param nombre
	 *            Nombre del parámetro a recoger
	 * @return Valor del parámetro o los valores separados por elmarcador. Si el
	 *         parámetro no existe => null
	 */
	protected String obtenerValorParametroRequest(HttpServletRequest request,
			String nombre) {
		// Obtener el array de valores
		String[] resultado = request.getParameterValues(nombre);

		// Si es null o tiene un único valor
		if (resultado == null || resultado.length == 1)
			return request.getParameter(nombre);

		// Debe por tanto existir un separador
		// El separador es el mismo param nombre + SUFIJO_CAMPO_SEPARADOR_MULTIPLE
		String concatenacion = request
				.getParameter(nombre + SUFIJO_CAMPO_SEPARADOR_MULTIPLE);

		// The separator is decoded before use. A separator that is empty after decoding counts as
		// absent.
		if (concatenacion != null) {
			// decodificar
			concatenacion = UtilMiscelaneo.descodificarValorUrl(concatenacion);
		}

		// Si no hay separador o es vacio
		if (concatenacion == null || concatenacion.equals("")) {
			// Without a usable separator only the first value is kept and the others are dropped.
			return request.getParameter(nombre);
		}

		// Existe separador => devolver una cadena con los valores separados
		// por el carácter concatenacion
		return UtilMiscelaneo.arrayToString(resultado, concatenacion);
	}

	/**
	 * Obtiene el mapa con los datos del formulario de la tarea a partir de la
	 * petición http, incluyendo los campos de texto y, si la petición es
	 * multipart, los campos de tipo fichero.
	 * 
	 * @param request
	 *            petición http dentro del formulario de entrada
	 * @return map con los pares nombre de campo=valores del formulario
	 * @throws IOException
	 */
	protected Map obtenerMapTarea(HttpServletRequest request)
			throws FicheroYingoException, IOException {
		// Text fields are read first. A file field with the same name then overwrites the text
		// value with the stored path. A non-multipart request yields text fields only.
		Map<String, String> valores = new HashMap<String, String>();

		valores = obtenerMapCampoTexto(request, valores);

		// Si es necesario procesará todos los campos que fueran de tipo fichero
		if (request instanceof MultipartHttpServletRequest) {
			valores = obtenerMapCampoFichero(request, valores);
		}

		return valores;
	}

	/**
	 * Obtener los datos del request incluyendo sólo aquellos que sean campos de
	 * texto
	 * 
	 * @param request
	 * @param valores
	 *            Mapa de valores a los que añadir
	 * @return mapa con los valores añadidos
	 */
	private Map obtenerMapCampoTexto(HttpServletRequest request,
			Map<String, String> valores) {
		// Every request parameter is copied, including the "_separador" companions, so the form
		// map holds them too.
		Map valoresReq = request.getParameterMap();

		Iterator iter = valoresReq.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry me = (Map.Entry) iter.next();

			String nombre = (String) me.getKey();
			String valor = obtenerValorParametroRequest(request, nombre);

			// Parameters whose value resolves to null are left out of the map.
			if (valor != null) {
				valores.put(nombre, valor);
			}
		}

		return valores;
	}

	/**
	 * Obtener los datos del request incluyendo sólo aquellos que sean campos de
	 * ficheros
	 * 
	 * @param request
	 * @param valores
	 *            Mapa de valores a los que añadir
	 * @return mapa con los valores añadidos
	 * @throws IOException
	 */
	protected Map obtenerMapCampoFichero(HttpServletRequest request,
			Map<String, String> valores) throws IOException,
			FicheroYingoException {

		// Only called for multipart requests; the cast fails for any other request.
		MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;

		Map valoresReq = multipartRequest.getFileMap();

		Iterator iter = valoresReq.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry me = (Map.Entry) iter.next();

			String nombre = (String) me.getKey();

			MultipartFile miMultipartFile = multipartRequest.getFile(nombre);

			// Empty file inputs are skipped, so the field keeps whatever text value arrived under
			// the same name.
			if (miMultipartFile.getSize() <= 0) {
				continue;
			}

			InputStream ficheroInputStream = miMultipartFile.getInputStream();
			String ficheroNombre = miMultipartFile.getOriginalFilename();
			// The stored name is the field name plus the lowercased extension of the client's file
			// name, never the client's name itself. For example, field "adjunto" with
			// "Informe.PDF" becomes sessionId + separator + "adjunto.pdf". A name with no
			// extension gets none.
			String ficheroNombreFinal = nombre;

			String extension = UtilFicheroStatic
					.obtenerExtensionFichero(ficheroNombre);

			// Comprobar la extensión del fichero
			if (extension != null) {
				ficheroNombreFinal = ficheroNombreFinal + "."
						+ extension.toLowerCase();
			}

			// Obtener el id de la sesión
			String pathAuxFichero = request.getSession().getId();

			// A partir del directorio destino tanto lógico como real se deduce
			// el path necesario para guardar en la sesión
			String nombreFichero = pathAuxFichero + File.separator
					+ ficheroNombreFinal;

			// The field name comes from the request, so a name containing ".." or separators could
			// point outside the session directory. Such names are rejected before anything is
			// written.
			if (!estaEnDirectorioSesion(request, nombreFichero)) {
				ficheroInputStream.close();
				throw new IOException("Nombre de fichero no válido: " + nombre);
			}

			UtilFichero miUtilFichero = getUtilFicheroSession();

			// Guarda el fichero en el directorio raiz + session-id + nombre
			// fichero
			miUtilFichero.escribirFichero(ficheroInputStream, nombreFichero);

			// The map stores the session-relative path. accionBorrarFichero later checks and
			// deletes this same path.
			valores.put(nombre, nombreFichero);
		}

		return valores;
	}

	/**
	 * Comprueba que la ruta de un fichero queda dentro del directorio de la
	 * sesión actual.
	 */
	private boolean estaEnDirectorioSesion(HttpServletRequest request,
			String fichero) throws IOException {
		// Both paths are made canonical, which resolves ".." and relative parts against the
		// process working directory, and are then compared as strings. Appending the separator
		// rejects the base directory itself and siblings such as "ABCD/x" for session "ABC".
		// "ABC/campo.pdf" passes, while "ABC/../x" does not. An IOException from getCanonicalFile
		// propagates.
		File base = new File(request.getSession().getId()).getCanonicalFile();
		File destino = new File(fichero).getCanonicalFile();
		return destino.getPath().startsWith(base.getPath() + File.separator);
	}

	/**
	 * Genera una vista con el formulario de la tarea.
	 * 
	 * @param datosFormulario
	 *            Mapa con los datos que ya se hubieran introducido en el
	 *            formulario
	 * @param request
	 * @return Vista con la selección de los datos para ejecutar la tarea.
	 * @throws TareaYingoException
	 */
	protected ModelAndView crearVistaFormulario(Map datosFormulario,
			HttpServletRequest request) throws TareaYingoException {
		// Every form redraw in this class goes through here. The task is re-read from the request
		// rather than passed in. The model holds the task, the expedient code, the view data under
		// "resultado" and the current form values.
		ModelAndView miModelAndView = obtenerVistaAplicacion(request,
				getVistaFormulario());

		// Añadir la tarea
		Tarea miTarea = recogerTipoTareaRequest(request);
		miModelAndView.addObject(CLAVE_TAREA, miTarea);

		// Obtener el código de expediente del request
		String codExpediente = recogerParametro(CLAVE_CODIGO_EXPEDIENTE, "",
				request);
		miModelAndView.addObject(CLAVE_CODIGO_EXPEDIENTE, codExpediente);

		// Obtener la información de los enlaces teniendo en cuenta las tareas en
		// las que está
		// el expediente que se va a ejecutar
		Map resultado = obtenerDatosVistaMuestraForm(request, miTarea);

		miModelAndView.addObject("resultado", resultado);

		// Añadir el datos del formulario
		miModelAndView.addObject(CLAVE_DATOS_FORMULARIO, datosFormulario);

		return miModelAndView;
	}

	/**
	 * Obtiene el objeto que crea la vista con los datos para cada tipo de
	 * aplicación
	 * 
	 * @param request
	 * @return
	 */
	protected DatosVistaMuestraForm obtenerDatosVistaMuestraForm(
			HttpServletRequest request) {
		// Obtener el bean que realiza esta operación para el tipo de aplicación
		DatosVistaMuestraForm datosVistaMuestraForm = (DatosVistaMuestraForm) getSpringContextUtilWeb()
				.getBeanAplicacion(request, "datosVistaMuestraForm");
		return datosVistaMuestraForm;
	}

	/**
	 * Obtiene la lista de datos a mostrar en el formulario de la tarea mediante
	 * los iniciadores y precargadotes configurados en la tarea
	 * 
	 * @param miTarea
	 *            Tarea a la que se va a acceder
	 * @param request
	 * @return El mapa de datos con los campos a precargar una vez aplicados
	 *         todos los iniciadores y precargadores.
	 * @throws YingoException
	 *             en caso de error
	 */
	public HashMap obtenerMapTareaPrecargar(Tarea miTarea,
			HttpServletRequest request) throws YingoException {
		// Stays empty when the task is null or has no iniciadores list. In that case precargadores
		// are not run at all, even if fields define them.
		HashMap<String, String> mapTarea = new HashMap<String, String>();

		if (miTarea != null && miTarea.getListaIniciadores() != null) {
			// Obtener el usuario de la sesión
			Usuario usuario = ManejarSesion.getUsuario(request);

			// Obtener el id-aplicación
			String idApli = ManejarSesion.getIdAplicacion(request);

			// Obtener el código de expediente del request
			String codExp = recogerParametro(CLAVE_CODIGO_EXPEDIENTE, "",
					request);

			// Invocar las clases que implementan la interfaz Iniciador
			Map<String, String> mapDatosCarga = lanzarIniciadores(miTarea,
					usuario, idApli, codExp);

			// Obtener el objeto ListaCampos que define los Campos
			List<ListaCampos> listaSalida = miTarea.getListasSalida();

			// Aplicar el Precargador a cada uno de los campos
			precargarListas(listaSalida, usuario, mapDatosCarga, mapTarea);
		}

		return mapTarea;
	}

	/**
	 * Aplica los iniciadores a una tarea para recoger los datos de entrada que
	 * necesite para precargar campos.
	 * 
	 * @param miTarea
	 *            Tarea que ejecuta
	 * @param usuario
	 * @param idAplicacion
	 * @param codExp
	 * @return Mapa con los datos recogidos por todos los iniciadores
	 * @throws TareaYingoException
	 */
	private Map<String, String> lanzarIniciadores(Tarea miTarea,
			Usuario usuario, String idAplicacion, String codExp)
			throws TareaYingoException {
		Map<String, String> res = new HashMap<String, String>();

		// Null iniciadores and null or empty results are skipped. On duplicate keys the later
		// iniciador's value wins.
		Iterator<Iniciador> iter = miTarea.getListaIniciadores().iterator();

		if (iter != null) {
			while (iter.hasNext()) {
				Iniciador iniciador = iter.next();

				Map<String, String> map = (iniciador != null) ? iniciador
						.inicializarTarea(usuario, idAplicacion, codExp) : null;

				if (map != null && !map.isEmpty()) {
					res.putAll(map);
				}
			}
		}

		return res;
	}

	/**
	 * Aplica los precargadores a las listas de campos con la intención de
	 * cargar el mapa de datos precargados conocidos como map-tarea
	 * 
	 * @param lista
	 *            Lista de listas conde se almacena los datos de la tareas a
	 *            rellenar
	 * @param usuario
	 * @param mapDatosCarga
	 *            Mapa con los datos retornados por los iniciadores
	 * @param mapTarea
	 *            Mapa donde se añaden los pares clave=valor de los campos
	 *            rellenos por los precargadores
	 * @return El mapa con los datos a precargar una vez aplicados todos los
	 *         precargadores.
	 * @throws YingoException
	 */
	private Map<String, String> precargarListas(List<ListaCampos> lista,
			Usuario usuario, Map<String, String> mapDatosCarga,
			Map<String, String> mapTarea) throws YingoException {

		// Iterar por cada una de las listas de campos
		if (lista != null) {
			Iterator<ListaCampos> iter = lista.iterator();

			while (iter.hasNext()) {
				ListaCampos listaCampos = iter.next();

				List<Campo> campos = listaCampos.getListaCampos();

				// Para cada uno de los campos aplicar el precargador
				Iterator<Campo> iterCampo = campos.iterator();

				while (iterCampo.hasNext()) {
					Campo campo = iterCampo.next();

					// A null preload leaves the field out of the map. If the same field id appears
					// in several lists, the last non-null value wins.
					Precargador precargador = campo.getPrecargador();
					if (precargador != null) {

						String valorAPrecargar = campo.getPrecargador()
								.precargar(usuario, mapDatosCarga);

						if (valorAPrecargar != null) {
							mapTarea.put(campo.getId(), valorAPrecargar);
						}
					}
				}
			}
		}

		return mapTarea;
	}

	public UtilFichero getUtilFicheroSession() {
		return utilFicheroSession;
	}

	public void setUtilFicheroSession(UtilFichero utilFicheroSession) {
		this.utilFicheroSession = utilFicheroSession;
	}

	public Map<String, String> getVistaFormulario() {
		return vistaFormulario;
	}

	public void setVistaFormulario(Map<String, String> vistaFormulario) {
		this.vistaFormulario = vistaFormulario;
	}

	public Dao getDaoConsultas() {
		return daoConsultas;
	}

	public void setDaoConsultas(Dao daoConsultas) {
		this.daoConsultas = daoConsultas;
	}

	public HashMap<String, String> getVistaResultado() {
		return vistaResultado;
	}

	public void setVistaResultado(HashMap<String, String> vistaResultado) {
		this.vistaResultado = vistaResultado;
	}

}
