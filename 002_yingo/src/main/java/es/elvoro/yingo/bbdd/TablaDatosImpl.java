package es.elvoro.yingo.bbdd;

import es.elvoro.yingo.aplicacion.AplicacionTipo;
import es.elvoro.yingo.aplicacion.generadorescodigo.GeneradorCodigos;
import es.elvoro.yingo.campos.Campo;
import es.elvoro.yingo.campos.ListaCampos;
import es.elvoro.yingo.context.SpringContextUtil;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.BaseDatosYingoException;
import es.elvoro.yingo.excepciones.FicheroYingoException;
import es.elvoro.yingo.negocio.Datos;
import es.elvoro.yingo.negocio.DatosId;
import es.elvoro.yingo.negocio.SeqAplicacion;
import es.elvoro.yingo.tareas.Tarea;
import es.elvoro.yingo.utils.UtilConversion;
import es.elvoro.yingo.utils.UtilFicheroStatic;
import es.elvoro.yingo.utils.UtilMiscelaneo;
import es.elvoro.yingo.utils.fichero.CopiarFichero;
import es.elvoro.yingo.utils.fichero.UtilFichero;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Esta clase se encarga de meter en la base de datos
 * de la instancia de la tabla datos que se le proporcione.
 */
public class TablaDatosImpl implements TablaDatos {


	/***********************************************************************************************************************
	 *									VARIABLES
	 **********************************************************************************************************************/
	
    /**
     * Objeto para copiar de una ruta a otra
     */
    private CopiarFichero copiarFichero;

	/**
	 * Log de la clase.
	 */
	protected final Log logger = LogFactory.getLog(getClass());

	/**
	 * Constantes
	 */
	// ordenado por fechas

	private static final String CONSULTA_OBTENER_CAMPOS = " FROM es.elvoro.yingo.negocio.Datos datos " + " WHERE datos.id.codexpediente = ? "
			+ " and datos.id.idAplicacion = ? " + " order by datos.id.datFecha asc";
	
	/**
	 * Recupera el valor de un campo en una fecha concreta
	 */
	private static final String CONSULTA_OBTENER_VALOR_CAMPO = " SELECT datos.datValor" + " FROM es.elvoro.yingo.negocio.Datos datos" + " WHERE "
			+ " datos.id.codexpediente = ?" + " and " + " datos.id.idAplicacion = ?" + " and " + " datos.id.datFecha = ?" + " and "
			+ " datos.id.datNomcampo = ? ";
	
	/**
	 * Consulta que devuelve el historico de los valores de un campo
	 */
	private static final String CONSULTA_VALORES_HISTORICOS_CAMPO = " SELECT datos" + " FROM es.elvoro.yingo.negocio.Datos datos" + " WHERE "
			+ " datos.id.codexpediente = ?" + " and " + " datos.id.idAplicacion = ?" + " and " + " datos.id.datNomcampo = ? ";
	/**
	 * Consulta que devuelve el historico de los valores de un campo ordenados por fecha
	 */
	private static final String CONSULTA_VALORES_HISTORICOS_CAMPO_ORDENADO = " SELECT datos" + " FROM es.elvoro.yingo.negocio.Datos datos" + " WHERE "
			+ " datos.id.codexpediente = ?" + " and " + " datos.id.idAplicacion = ?" + " and " + " datos.id.datNomcampo = ? " + " order by datos.id.datFecha";

	/**
	 * Recupera el ultimo valor de un campo suponiendo que no puede haber ninguno con la misma fecha
	 */
	private static final String CONSULTA_ULTIMO_VALOR_CAMPO = " SELECT datos" + " FROM es.elvoro.yingo.negocio.Datos datos" + " WHERE "
			+ " datos.id.codexpediente = ?" + " and " + " datos.id.idAplicacion = ?" + " and " + " datos.id.datNomcampo = ?" + " and "
			+ " datos.id.datFecha = (" + "\tSELECT MAX(datosFechaMax.id.datFecha) " + "\t\tFROM es.elvoro.yingo.negocio.Datos datosFechaMax WHERE " 
			+ " \t\tdatosFechaMax.id.codexpediente = datos.id.codexpediente and " 
			+ " \t\tdatosFechaMax.id.idAplicacion = datos.id.idAplicacion and " 
			+ " \t\tdatosFechaMax.id.datNomcampo = datos.id.datNomcampo " + " )";

	/**
	 * Obtiene los datos de una tarea realizada por un determinado usuario
	 * En esta consulta el registro de tareas realizadas filtra el usuario
	 * y se cruza por fecha con la tabla de datos para obtener los datos
	 */
	private static final String CONSULTA_CAMPOS_TAREA_USUARIO = " SELECT datos " + " FROM es.elvoro.yingo.negocio.Datos datos, es.elvoro.yingo.negocio.TareasRealizadas tareaRealizada WHERE "
			+ " tareaRealizada.id.codexpediente = datos.id.codexpediente and " + " tareaRealizada.id.idAplicacion = datos.id.idAplicacion and " 
			+ " tareaRealizada.id.treFecha = datos.id.datFecha and " 
			+ " datos.id.codexpediente = ? and " + " datos.id.idAplicacion = ? and " 
			+ " tareaRealizada.id.idTarea = ? " + " and " + " tareaRealizada.treUsuario = ? ";

	/**
	 * Si tengo los datos con el id de la tarea, puedo realizar una consulta directa 
	 */
	private static final String CONSULTA_CAMPOS_TAREA = " SELECT datos" + " FROM es.elvoro.yingo.negocio.Datos datos WHERE "
			+ " datos.id.codexpediente = ? and " + " datos.id.idAplicacion = ? and " 
			+ " datos.datIdTarea = ? ";

	/**
	 * Obtiene los campos de la ultima tarea que realiza un determinado usuario para un expediente
	 * Para los datos de la tabla datos se filtra a que la fecha sea la misma que la treFecha
	 * de la ultima realizacion de esa tarea
	 */
	private static final String CONSULTA_CAMPOS_ULTIMA_TAREA_USUARIO = " SELECT datos" + " FROM es.elvoro.yingo.negocio.Datos datos WHERE "
			+ " datos.id.codexpediente = ? and " + " datos.id.idAplicacion = ? and " + " datos.id.datFecha = (" 
			+ "\tSELECT MAX( tareaRealizada.id.treFecha  ) "
			+ "\t\tFROM es.elvoro.yingo.negocio.TareasRealizadas tareaRealizada WHERE " + " \t\ttareaRealizada.id.codexpediente = datos.id.codexpediente and "
			+ " \t\ttareaRealizada.id.idAplicacion = datos.id.idAplicacion and " + " \t\ttareaRealizada.id.idTarea = ? "
			+ " and " + " \t\ttareaRealizada.treUsuario = ? )";
	
	/**
	 * Obtiene los campos de la ultima tarea que se realiza para un determinado expediente
	 */
	private static final String CONSULTA_CAMPOS_ULTIMA_TAREA = " SELECT datos" + " FROM es.elvoro.yingo.negocio.Datos datos WHERE "
			+ " datos.id.codexpediente = ? and " + " datos.id.idAplicacion = ? and " + " datos.id.datFecha = (" 
			+ "\tSELECT MAX( tareaRealizada.id.treFecha  ) "
			+ "\t\tFROM es.elvoro.yingo.negocio.TareasRealizadas tareaRealizada WHERE " 
			+ " \t\ttareaRealizada.id.codexpediente = datos.id.codexpediente and "
			+ " \t\ttareaRealizada.id.idAplicacion = datos.id.idAplicacion and " + " \t\ttareaRealizada.id.idTarea = ? )";

	/**
	 * Obtiene los campos que pertenecen a una fecha concreta
	 */
	private static final String CONSULTA_CAMPOS_DE_UNA_FECHA = " SELECT datos" + " FROM es.elvoro.yingo.negocio.Datos datos WHERE "
			+ " datos.id.codexpediente = ? and " + " datos.id.idAplicacion = ? and " + " datos.id.datFecha = ?";

	/**
	 * Dao de las operaciones contra la base de datos de yingo
	 */
	private Dao daoSingleton;

	/**
	 * Objeto para manejar la informacion de los ficheros temporales de la aplicacion
	 */
	private UtilFichero utilFicheroSesion;

	/**
	 * Objeto para manejar la informacion de los ficheros reales de la aplicacion
	 */
	private UtilFichero utilFicheroReal;
	
	/**
	 * Clase de utilidades para el contexto de la aplicacion web
	 */
	private SpringContextUtil springContextUtil;

	/***********************************************************************************************************************
	 *									OPERACIONES
	 **********************************************************************************************************************/

	/**
	 * Introduce en la tabla de datos los campos de salida de la tarea
	 * 
	 * @exception BaseDatosYingoException
	 * 
	 * @see es.elvoro.yingo.bbdd.TablaDatos#introducirDatos(es.elvoro.yingo.dao.Dao, java.lang.String, java.util.Map, java.util.Calendar, es.elvoro.yingo.tareas.Tarea)
	 */
	public String introducirDatos(Dao dao, String idAplicacion, Map<String, String> datos, Calendar fechaDeInsercion, Tarea tarea)
			throws BaseDatosYingoException {

		try {

			String codExpediente = datos.get("codExpediente");
			List listaSalida = tarea != null ? tarea.getListasSalida() : null;
			
			// With no task or no output lists nothing is stored and the incoming code, possibly
			// null or blank, is returned as is, so no new expediente number is used up. This guard
			// also means tarea is non-null wherever tarea.getId() is reached below.
			if (listaSalida == null || listaSalida.isEmpty()) {
				return codExpediente;
			}
			// A blank or whitespace-only code counts as missing. The code is generated once,
			// before the loop, so every row written by this call shares the same expediente.
			if (codExpediente == null || codExpediente.trim().equals("")) {
				AplicacionTipo aplicacionTipo = getSpringContextUtil().obtenerAplicacionTipo(idAplicacion);
				GeneradorCodigos generador = aplicacionTipo.getGeneradorCodigos();

				codExpediente = obtenerCodigoExpediente(idAplicacion, generador);
			}

			// Ahora tenemos que recorrer los campos que corresponden a la tarea
			Iterator<ListaCampos> iter = listaSalida.iterator();
			while (iter.hasNext()) {

				ListaCampos listaCampo = iter.next();
				List<Campo> campos = listaCampo.getListaCampos();
				Iterator<Campo> iterCampo = campos.iterator();
				while (iterCampo.hasNext()) {
					Campo campo = iterCampo.next();

					// Every row of this call gets the same fechaDeInsercion, which is part of the
					// key. That shared date is what lets the by-date and last-task queries pick
					// out the rows of one task execution.
					introducirCampoDatos(dao, campo, datos, idAplicacion, codExpediente, fechaDeInsercion, tarea.getId());
					
				}
			}

			return codExpediente;
		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error(" [introducirDatos] Error al introduccir los datos ", e);
			}
			// BaseDatosYingoException passes through unchanged; anything else is wrapped with its
			// message. No rollback is done here, so rows already passed to dao stay under the
			// caller's transaction control.
			throw (e instanceof BaseDatosYingoException)?(BaseDatosYingoException)e:new BaseDatosYingoException("excepcion.databaseYingoException.datosTareas", new Object[] { e.getMessage() }, e);
		}
	}

	/**
	 * Introduce en la tabla de Datos un determinado campo
	 * 
	 * @param dao
	 * @param campo
	 * @param datos
	 * @param idAplicacion
	 * @param codExpediente
	 * @param fechaDeInsercion
	 * @param idTarea
	 * @throws FicheroYingoException
	 * @throws IOException
	 * @throws Exception
	 */
	private void introducirCampoDatos(Dao dao, Campo campo, Map<String, String> datos, String idAplicacion, String codExpediente,
			Calendar fechaDeInsercion, String idTarea) throws FicheroYingoException, IOException, Exception {

		String idCampo = campo.getId();
		// A field without id produces no row and is silently skipped.
		if(idCampo == null){
			return;
		}
		String valor = datos.get(idCampo);
		Datos tablaDatos = introducirCamposId(idCampo, idAplicacion, codExpediente, fechaDeInsercion);		
		tablaDatos.setDatIdTarea(idTarea);
		

		// Si es un fichero tengo que recoger ademas los campos propios de los ficheros
		if (UtilMiscelaneo.esCampoFichero(campo)) {
			
			// An empty or blank file value still gets a row flagged as file, but with no hashes,
			// MIME type or size, and with the value left as it was.
			if (valor != null && !valor.trim().equalsIgnoreCase("")) {
				// The hashes, MIME type and size must be read from the temporary file before the
				// move, because pasarRutaTemporalAReal deletes it.
				tablaDatos = introducirCamposFichero(tablaDatos, valor);
				
				// Tengo que mover el fichero desde la carpeta temporal a la
				// carpeta con la rutina que hemos diseñado para ello
				valor = pasarRutaTemporalAReal(tablaDatos, valor);
				// Tengo que modificar el map con la ruta que tengo en el valor
				datos.put(idCampo, valor);
				
			}
			tablaDatos.setDatEsFichero(true);;
		}else {
			tablaDatos.setDatEsFichero(false);
		}

		// For file fields this is the real path built by crearRutaReal, which is what
		// borrarListaDatosProporcionada later hands to getUtilFicheroReal().
		tablaDatos.setDatValor(valor);
		
		dao.creaBean(tablaDatos);

	}

	/**
	 * Pasa las rutas de los ficheros desde temporal a real
	 * 
	 * @param tablaDatos
	 * @param rutaTemporal
	 * @return
	 * @throws FicheroYingoException
	 */
	private String pasarRutaTemporalAReal(Datos tablaDatos, String rutaTemporal) throws FicheroYingoException {
		// Generamos la ruta real partiendo del temporal
		String nombreFicheroReal = crearRutaReal(tablaDatos, rutaTemporal);
		try{
			// Copies through the session store into the real store. The two stores are separate
			// objects, so each path is only meaningful to its own UtilFichero.
			InputStream miInputStream = getUtilFicheroSesion().obtenerInputStreamFichero(rutaTemporal);
			
			getUtilFicheroReal().escribirFichero(miInputStream, nombreFicheroReal);
			
			// Comprobar el hash despues de copiar ambos ficheros
			String hashReal = getUtilFicheroReal().obtenerSHA1Fichero(nombreFicheroReal);
			String hashTemp = getUtilFicheroSesion().obtenerSHA1Fichero(rutaTemporal);
			
			// The copy is checked by SHA-1 against the source. On a mismatch the exception is
			// thrown before the delete below, so the temporary file is kept.
			if (!hashReal.equals(hashTemp)){
				throw new FicheroYingoException("exception.ficheroYingoException.copiarFicheroTemporalReal.hash");
			}
			
			// Borrar el fichero temporal y su directorio si queda vacio
			getUtilFicheroSesion().borrarFicheroYDirectorioSiVacio(rutaTemporal);
			
			
		}catch (Exception e){
			if (logger.isErrorEnabled()) {
				logger.error(" [ pasarRutaTemporalAReal ] Error al compiar los ficheros de temporal a real ", e);
			}
			// FicheroYingoException passes through; any other failure from reading, writing,
			// hashing or deleting is wrapped.
			throw (e instanceof FicheroYingoException)?(FicheroYingoException)e:new FicheroYingoException("exception.ficheroYingoException.copiarFicheroTemporalReal", e);
		}
		return nombreFicheroReal;
	}

	/**
	 * Partiendo de la ruta temporal se crearla ruta real de almacenamiento de los ficheros
	 * 
	 * @param tablaDatos
	 * @param rutaTemporal
	 * @return
	 */
	private String crearRutaReal(Datos tablaDatos, String rutaTemporal) {
		// Only the file name of the temporary path is kept; its temporary directories are dropped.
		String nombreFicheroReal = UtilFicheroStatic.obtenerNombreFichero(rutaTemporal);
		StringBuilder rutaReal = new StringBuilder();
		
		// Se decide crear una serie de directorios para clasificarlos mas rapidamente
		
		// Asi tenemos el siguiente arbol -- AplicacionId
		//										CodigoExpediente
		//											Fecha (formato de fecha sin caracteres especiales)

		// Tengo que montar aplicacionid / codigoexpediente
		
		rutaReal.append(UtilFicheroStatic.normalizarNombreDir(tablaDatos.getId().getIdAplicacion()));
		rutaReal.append(File.separator);
		rutaReal.append(UtilFicheroStatic.normalizarNombreDir(tablaDatos.getId().getCodexpediente()));
		rutaReal.append(File.separator);
		// The date directory is named with yyyy_MM_dd_HH_mm_ss, a 19-character string of digits
		// and underscores. Before normalization the path reads idAplicacion, separator,
		// codexpediente, separator, that string, separator, file name. All file fields of one call
		// land in the same directory, so their file names must differ.
		String fecha = UtilConversion.convertirCalendarToString(tablaDatos.getId().getDatFecha(), "yyyy_MM_dd_HH_mm_ss");
		rutaReal.append(UtilFicheroStatic.normalizarNombreDir(fecha));
		
		// Terminar de montar el nombre con el separador para la ruta y el nombre del fichero
		rutaReal.append(File.separator);
		rutaReal.append(nombreFicheroReal);
		
		return rutaReal.toString();
	}
	
	/**
	 * Rellena los campos id de los datos
	 * 
	 * @param idCampo
	 * @param idAplicacion
	 * @param codExpediente
	 * @param fechaDeInsercion
	 * @return
	 */
	private Datos introducirCamposId(String idCampo, String idAplicacion, String codExpediente, Calendar fechaDeInsercion) {
		
		Datos tablaDatos = new Datos();
		
		tablaDatos.setId(new DatosId());
		
		tablaDatos.getId().setIdAplicacion(idAplicacion);
		tablaDatos.getId().setCodexpediente(codExpediente);
		tablaDatos.getId().setDatNomcampo(idCampo);
		
		tablaDatos.getId().setDatFecha(fechaDeInsercion);
		
		return tablaDatos;
	}

	/**
	 * Pobla los atributos especiales de los campos fichero, como hash y tipo mime
	 * 
	 * @param tablaDatos
	 * @param valor
	 * @return
	 * @throws Exception
	 * @throws FicheroYingoException
	 * @throws IOException
	 */
	private Datos introducirCamposFichero(Datos tablaDatos, String valor) throws Exception, FicheroYingoException,
			IOException {
		// Calculo del hash MD5 y SHA1 y del tipo Mime si es un fichero
		String md5 = getUtilFicheroSesion().obtenerMD5Fichero(valor);
		String sha1 = getUtilFicheroSesion().obtenerSHA1Fichero(valor);
		String mime = getUtilFicheroSesion().obtenerMimeFichero(valor);
		Long tamano = getUtilFicheroSesion().obtenerTamanoFichero(valor);					

		tablaDatos.setDatMd5(md5);
		tablaDatos.setDatSha1(sha1);
		tablaDatos.setDatTipoMime(mime);
		tablaDatos.setDatTamano(tamano);
		return tablaDatos;
	}

	

	/**
	 * Obtiene el codigo de expediente de la tabla secuenciales
	 * 
	 * Implemento la genreacion del codigo de esta manera para proteger el codigo de concurrencia
	 * 
	 * @param idAplicacion
	 * @param generador
	 * @return
	 * @throws BaseDatosYingoException
	 */
	public synchronized String obtenerCodigoExpediente(String idAplicacion, GeneradorCodigos generador) throws BaseDatosYingoException {

		// synchronized only serializes callers of this same object. It works together with the
		// transaction to keep two calls from reading the same counter value.
		String codigoExp = null;

		// The transaction is opened on daoSingleton, not on the caller's dao, so the counter
		// increment commits on its own. A later failure while storing the data does not give the
		// number back.
		getDaoSingleton().beginTransaction();

		try {

			// A missing SeqAplicacion row, or a null counter, throws inside the try, so it is
			// rolled back and wrapped like any other error.
			SeqAplicacion sec = (SeqAplicacion) getDaoSingleton().obtenerBean(new SeqAplicacion(), idAplicacion);
			// If the stored counter is 41, the new value is 42, and the generator receives the
			// string "42".
			Long secuencia = sec.getSecExpediente() + 1L;
			sec.setSecExpediente(secuencia);
			
			getDaoSingleton().actualizaBean(sec);

			// The code is built before the commit, so a failure in the generator also rolls back
			// the increment.
			codigoExp = generador.getCodigo(secuencia.toString());
			
			getDaoSingleton().commit();
			
		} catch (Exception e) {

			// Any failure between begin and commit is rolled back before being rethrown.
			getDaoSingleton().rollback();

			if (logger.isErrorEnabled()) {
				logger.error(" [ obtenerCodigoExpediente ] Error al extraer el id", e);
			}
			
			throw (e instanceof BaseDatosYingoException)?(BaseDatosYingoException)e:new BaseDatosYingoException("exception.databaseYingoException.nuevoCodExpediente", e);

		}
		
		return codigoExp;
	}

	/**
	 * Extrae de la base de datos el dato almacenado correspondiente al identificador de campo proporcinado
	 * 
	 * @exception BaseDatosYingoException
	 */
	public String obtenerValorCampo(Dao dao, String aplicacion, String codExpediente, String nombreCampo, Calendar fechaDeInsercion)
			throws BaseDatosYingoException {
		// The parameter order follows the query placeholders (expediente, application, date,
		// field), not the order of the method parameters.
		Object[] parametros = { codExpediente, aplicacion, fechaDeInsercion, nombreCampo };
		// Returns null when no row matches that exact date and field.
		String dato = (String) dao.ejecutaConsultaUnResultado(CONSULTA_OBTENER_VALOR_CAMPO, parametros);
		return dato;

	}
	
	/**
	 * Obtiene los diferentes valores que ha ido tomando un campo de una aplicacion y de un expediente a lo largo del tiempo ordenados por fecha
	 * La diferencia de esta consulta con la de arriba es que esta proporciona los records y no solo el valor
	 * 
	 * @exception BaseDatosYingoException
	 */
	public Collection<Datos> obtenerValoresHistoricosDeUnCampoOrdenado(Dao dao, String aplicacion, String codExpediente, String nombreCampo)
			throws BaseDatosYingoException {
		Object[] parametros = { codExpediente, aplicacion, nombreCampo };
		// Ordered by date; obtenerValoresHistoricosDeUnCampo returns the same rows with no order
		// imposed.
		Collection<Datos> datos = dao.ejecutarConsultaParametros(CONSULTA_VALORES_HISTORICOS_CAMPO_ORDENADO, parametros);
		return datos;

	}
	
	/**
	 * Obtiene los diferentes valores que ha ido tomando un campo de una aplicacion y de un expediente a lo largo del tiempo
	 * 
	 * @exception BaseDatosYingoException
	 */
	public Collection<Datos> obtenerValoresHistoricosDeUnCampo(Dao dao, String aplicacion, String codExpediente, String nombreCampo)
			throws BaseDatosYingoException {
		Object[] parametros = { codExpediente, aplicacion, nombreCampo };
		Collection<Datos> datos = dao.ejecutarConsultaParametros(CONSULTA_VALORES_HISTORICOS_CAMPO, parametros);
		return datos;

	}

	/**
	 * Extrae de la base de datos el dato almacenado correspondiente al identificador de campo proporcinado dentro de 
	 * la colleccion del ultimo record insertado a partir de la fecha
	 * se asume que no puede haber mas de un campo con la misma fecha
	 * 
	 * @exception BaseDatosYingoException
	 */
	public Datos obtenerUltimoValorCampo(Dao dao, String aplicacion, String codExpediente, String nombreCampo)
			throws BaseDatosYingoException {

		Object[] parametros = { codExpediente, aplicacion, nombreCampo };
		Collection<Datos> datos = dao.ejecutarConsultaParametros(CONSULTA_ULTIMO_VALOR_CAMPO, parametros);
		
		// Returns null both when there is no row and when more than one row shares the maximum
		// date.
		if(datos!=null && datos.size()==1){
			return datos.iterator().next();
		}else{
			return null;	
		}
	}


	/**
	 * Obtiene la lista de los datos (dentro de un conjunto de object) que tienen el identificador de expediente y el de aplicacion proporcionado
	 * Lo convertimos en un map
	 */
	@SuppressWarnings("rawtypes")
	public Map obtenerMapDatos(Dao dao, String codExpediente, String aplicacion) {
		

		Collection listaDatos = obtenerListaDatos(dao, codExpediente, aplicacion);

		return obtenerMapAPartirDeColeccion(listaDatos);
	}

	/**
	 * Convierte la coleccion de datos en un map de nombre de campo y valor
	 * 
	 * @param listaDatos
	 * @return
	 */
	private Map<String,String> obtenerMapAPartirDeColeccion(Collection listaDatos) {

		// A null collection gives a null map, not an empty one.
		if (listaDatos == null)
			return null;

		Map<String,String> datos = new HashMap<String,String>();

		Iterator iter = listaDatos.iterator();

		while (iter.hasNext()) {

			Datos dato = (Datos) iter.next();
			DatosId id = dato.getId();
			String nombreCampo = id.getDatNomcampo();
			String valorCampo = dato.getDatValor();

			// A repeated field name overwrites the earlier value. Because CONSULTA_OBTENER_CAMPOS
			// is ordered by ascending date, obtenerMapDatos ends up with the newest value of each
			// field.
			datos.put(nombreCampo, valorCampo);
		}

		return datos;
	}
	
	/**
	 * Obtiene la lista de los datos pertenecientes a una determinada fecha que tienen el identificador de expediente y el de aplicacion proporcionado
	 * Lo convertimos en un map
	 */
	@SuppressWarnings("rawtypes")
	public Map obtenerMapDatosFecha(Dao dao, String codExpediente, Calendar fecha, String aplicacion) {
		
		Collection listaDatos = obtenerListaDatosDeUnaFecha(dao, codExpediente, aplicacion, fecha);

		return obtenerMapAPartirDeColeccion(listaDatos);
	}

	/**
	 * Obtiene la lista de los datos (dentro de un conjunto de object) que tienen el identificador de expediente y el de aplicacion proporcionado
	 */
	public Collection<Datos> obtenerListaDatos(Dao dao, String codExpediente, String aplicacion) {
		
		Object[] parametros = { codExpediente, aplicacion };
		// The ascending date order of this query is what makes obtenerMapDatos keep the latest
		// value per field.
		Collection listaDatos = dao.ejecutarConsultaParametros(CONSULTA_OBTENER_CAMPOS, parametros);

		return listaDatos;
	}
	
	/**
	 * Obtiene los datos de la ultima tarea realizada por un usuario enconcreto
	 */
	@SuppressWarnings("rawtypes")
	public Collection<Datos> obtenerListaDatosUltimaTareaUsuario(Dao dao, String codExpediente, String aplicacion, String datIdTarea, String usuarioId) {

		Object[] parametros = { codExpediente, aplicacion, datIdTarea, usuarioId };
		// Picks every row stored at the date of that user's latest execution of the task. Rows are
		// matched by date only, so any other rows saved at that same instant come back too.
		Collection listaDatos = dao.ejecutarConsultaParametros(CONSULTA_CAMPOS_ULTIMA_TAREA_USUARIO, parametros);

		return listaDatos;
	}

	/**
	 * Obtiene los datos de la ultima tarea realizada para un determinado expediente
	 */
	@SuppressWarnings("rawtypes")
	public Collection<Datos> obtenerListaDatosUltimaTarea(Dao dao, String codExpediente, String aplicacion, String datIdTarea) {

		Object[] parametros = { codExpediente, aplicacion, datIdTarea };
		// Same date match as above, using the latest execution of the task by any user.
		Collection listaDatos = dao.ejecutarConsultaParametros(CONSULTA_CAMPOS_ULTIMA_TAREA, parametros);

		return listaDatos;
	}
	
	/**
	 * Obtiene los datos de una tarea realizada por un usuario enconcreto
	 */
	@SuppressWarnings("rawtypes")
	public Collection<Datos> obtenerListaDatosTareaUsuario(Dao dao, String codExpediente, String aplicacion, String datIdTarea, String usuarioId) {

		Object[] parametros = { codExpediente, aplicacion, datIdTarea, usuarioId };
		// Rows are tied to the task record by equal expediente, application and date.
		Collection listaDatos = dao.ejecutarConsultaParametros(CONSULTA_CAMPOS_TAREA_USUARIO, parametros);

		return listaDatos;
	}

	/**
	 * Obtiene los datos de una tarea
	 */
	@SuppressWarnings("rawtypes")
	public Collection<Datos> obtenerListaDatosTarea(Dao dao, String codExpediente, String aplicacion, String datIdTarea) {

		Object[] parametros = { codExpediente, aplicacion, datIdTarea };
		// Filters on datIdTarea as set by introducirCampoDatos, so rows from every execution of
		// the task are returned, across all dates.
		Collection listaDatos = dao.ejecutarConsultaParametros(CONSULTA_CAMPOS_TAREA, parametros);

		return listaDatos;
	}
	
	/**
	 * Obtiene la lista de los datos (dentro de un conjunto de object) que tienen el identificador de expediente y el de aplicacion proporcionado
	 */
	public Collection<Datos> obtenerListaDatosDeUnaFecha(Dao dao, String codExpediente, String aplicacion, Calendar datFecha) {
		
		// Utilizar esta consulta para generar el mapa u otras
		
		Object[] parametros = { codExpediente, aplicacion, datFecha };
		Collection listaDatos = dao.ejecutarConsultaParametros(CONSULTA_CAMPOS_DE_UNA_FECHA, parametros);

		return listaDatos;
	}
	
	/**
	 * Borrar la lista de datos de una fecha
	 */
	public void borrarListaDatosDeUnaFecha(Dao dao, String codExpediente, String aplicacion, Calendar datFecha) throws BaseDatosYingoException {
		
		try{
			Collection<Datos> listaDatos = obtenerListaDatosDeUnaFecha(dao, codExpediente, aplicacion, datFecha);
			
			// Control transaccional desde fuera
			borrarListaDatosProporcionada(dao, listaDatos);

		}catch (Exception e){
			if (logger.isErrorEnabled()) {
				logger.error(" [ borrarListaDatosDeUnaFecha ] Error al borrar los datos de una fecha codExpediente => "+codExpediente+", aplicacion => "+ aplicacion+", Fecha => "+((datFecha != null ) ? datFecha.getTime():null), e);
			}			
			throw (e instanceof BaseDatosYingoException)?(BaseDatosYingoException)e:new BaseDatosYingoException("excepcion.yingoException.borrardatos",e);
		}

	}
	
	/**
	 * Borrar la lista de datos de un expediente completo
	 */
	public void borrarDatosDeUnExpediente(Dao dao, String codExpediente, String aplicacion) throws BaseDatosYingoException {
		try{
			Collection<Datos> listaDatos = obtenerListaDatos(dao, codExpediente, aplicacion);
	
			// Control transaccional desde fuera
			borrarListaDatosProporcionada(dao, listaDatos);

		}catch (Exception e){
			if (logger.isErrorEnabled()) {
				logger.error(" [ borrarDatosDeUnExpediente ] Error al borrar los datos de un expediente codExpediente => "+codExpediente+", aplicacion => "+ aplicacion, e);
			}
			throw (e instanceof BaseDatosYingoException)?(BaseDatosYingoException)e:new BaseDatosYingoException("excepcion.yingoException.borrardatos",e);
		}

	}
	
	/**
	 * Borra la lista de datos y los ficheros asociados (si lo hay) que se proporcione
	 * 
	 */
	public void borrarListaDatosProporcionada(Dao dao, Collection<Datos> listaDatos) throws BaseDatosYingoException{
		
		try{
			// A null or empty list does nothing.
			if (listaDatos != null && listaDatos.size() > 0) {

				// Recorrer la lista de datos y borrarlos unos a uno
				Iterator<Datos> miIterador = listaDatos.iterator();
				while (miIterador.hasNext()) {				
					Datos dato = miIterador.next();
					// Null entries are skipped.
					if (dato != null){

						// Si es fichero -- lo borro
						if (dato.getDatEsFichero() && dato.getDatValor() != null){
							getUtilFicheroReal().borrarFicheroYDirectorioSiVacio(dato.getDatValor());
						}
						
						// Borrar el dato normal
						dao.borraBean(dato);
					}				
				}
			}
			
		}catch (Exception e){
			if (logger.isErrorEnabled()) {
				logger.error(" [ borrarListaDatosProporcionada ] Error al la lista de datos", e);
			}
			throw (e instanceof BaseDatosYingoException)?(BaseDatosYingoException)e:new BaseDatosYingoException("excepcion.yingoException.borrardatos",e);
		}
	}
	
	
	/**
	 * Obtener un dato de base de datos
	 * @param dao
	 * @param id
	 * @return
	 */
	public Datos obtenerDato(Dao dao, DatosId id){
		Datos dato = (Datos) dao.obtenerBean(new Datos(), id);
		return dato;		
	}
	
	
	/**
	 * @return the daoSingleton
	 */
	public Dao getDaoSingleton() {
		return daoSingleton;
	}

	/**
	 * @param daoSingleton
	 *            the daoSingleton to set
	 */
	public void setDaoSingleton(Dao daoSingleton) {
		this.daoSingleton = daoSingleton;
	}

	/**
	 * @return the springContextUtil
	 */
	public SpringContextUtil getSpringContextUtil() {
		return springContextUtil;
	}

	/**
	 * @param springContextUtil
	 *            the springContextUtil to set
	 */
	public void setSpringContextUtil(SpringContextUtil springContextUtil) {
		this.springContextUtil = springContextUtil;
	}

	/**
	 * @return the utilFicheroReal
	 */
	public UtilFichero getUtilFicheroReal() {
		return utilFicheroReal;
	}

	/**
	 * @param utilFicheroReal
	 *            the utilFicheroReal to set
	 */
	public void setUtilFicheroReal(UtilFichero utilFicheroReal) {
		this.utilFicheroReal = utilFicheroReal;
	}

	/**
	 * @return the utilFicheroSesion
	 */
	public UtilFichero getUtilFicheroSesion() {
		return utilFicheroSesion;
	}

	/**
	 * @param utilFicheroSesion
	 *            the utilFicheroSesion to set
	 */
	public void setUtilFicheroSesion(UtilFichero utilFicheroSesion) {
		this.utilFicheroSesion = utilFicheroSesion;
	}

	/**
	 * @return the copiarFichero
	 */
	public CopiarFichero getCopiarFichero() {
		return copiarFichero;
	}

	/**
	 * @param copiarFichero
	 *            the copiarFichero to set
	 */
	public void setCopiarFichero(CopiarFichero copiarFichero) {
		this.copiarFichero = copiarFichero;
	}
}
