package es.elvoro.yingo.firma;

import es.elvoro.yingo.bbdd.BaseDatos;
import es.elvoro.yingo.campos.Campo;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.BaseDatosYingoException;
import es.elvoro.yingo.excepciones.FicheroYingoException;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.negocio.Datos;
import es.elvoro.yingo.negocio.DatosId;
import es.elvoro.yingo.usuarios.Usuario;
import es.elvoro.yingo.utils.UtilMiscelaneo;
import es.elvoro.yingo.utils.fichero.UtilFichero;
import es.elvoro.yingo.utils.procesador.ProcesadorStream;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;

/**
 * Template for PDF generation. It fills the Jasper report only from parameters, writes it to a new
 * temporary directory, optionally passes it through procesadorStream, and then fills datoFichero.
 * Subclasses supply the request, image and subreport parameters.
 */
public abstract class GeneradorPdfExpedienteAbstracto implements GeneradorPdfExpediente {

	// //// PARAMETROS ESPECIALES
	/**
	 * Nombre parametro que contiene un puntero a la clase cargadora, si se
	 * quiere conseguir una InputStream con algun recurso
	 */
	public static final String PARAM_CLASECARGADORA = "claseCargadora";

	/**
	 * Nombre parametro que contiene un puntero al dao
	 */
	public static final String PARAM_DAO = "dao";

	
	/**
	 * Nombre del parámetro que indica el subreport
	 */
	public static String PARAM_SUBREPORT = "subReport";

	/**
	 * Nombre del parametro que contiene los datos del expediente para pasarlo
	 * al subreport
	 */
	public static String PARAM_LISTADATOS_SUBREPORT = "datosExpediente";

	private String jasperInforme;

	private String subReport;

	/**
	 * Copied into the parameters before any per-call value, so a built-in or subclass key with the
	 * same name replaces the fixed one.
	 */
	private Map parametrosFijos;

	private Campo campo;

	private String extensionFichero;

	private UtilFichero utilFicheroSesion;

	private ProcesadorStream procesadorStream;

	private BaseDatos baseDatos;

	private Map<String, String> listaImagenes;

	/**
	 * {@inheritDoc}
	 */
	public String generarPdfParaFirma(Dao dao, String codexpediente, Collection<Datos> datos, Usuario usuario, Datos datoFichero) throws Exception {

		// The PDF must exist on disk before the processor runs, because the processor reads it
		// back through utilFicheroSesion.
		String rutaRelativaFicheroTemporal = crearStreamPDF(dao, codexpediente, datos);

		InputStream archivoPdfStream = this.getUtilFicheroSesion().obtenerInputStreamFichero(rutaRelativaFicheroTemporal);

		// Without a processor, the exported file is kept unchanged.
		try {
			if (this.getProcesadorStream() != null) {

				InputStream streamResultado = this.getProcesadorStream().procesar(archivoPdfStream, codexpediente, usuario);
				// The processed result overwrites the file at the same relative path, so the returned
				// path names the final content in both cases. The original stream is closed only after
				// the write.
				this.getUtilFicheroSesion().escribirFichero(streamResultado, rutaRelativaFicheroTemporal);
			}
		} finally {
			try {
				archivoPdfStream.close();
			} catch (Exception excepcionNoControlada) {
			}
		}

		// Creo el dato base para el campo
		crearDatoBasico(datoFichero, rutaRelativaFicheroTemporal);

		return rutaRelativaFicheroTemporal;
	}

	/**
	 * Crea el dato básico para que el dato del tipo FICHERO
	 * 
	 * @param datoFichero
	 *            dato con el fichero generado
	 * @param rutaRelativaFicheroTemporal
	 *            ruta relativa del sistema de ficheros
	 */
	private void crearDatoBasico(Datos datoFichero, String rutaRelativaFicheroTemporal) {

		// coloco el valor de la ruta relativa del archivo PDF
		datoFichero.setDatValor(rutaRelativaFicheroTemporal);

		// id
		datoFichero.setId(new DatosId());
		// A fresh DatosId replaces any previous id, so only the field name from campo is set.
		// campo must be configured before generating.
		datoFichero.getId().setDatNomcampo(this.getCampo().getId());

		// The file flag is required downstream: GeneradorXmlFicheroImpl rejects data without it.
		datoFichero.setDatEsFichero(Boolean.TRUE);

	}

	/**
	 * Genera el PDF a partir de la información del bean, crea un stream con el
	 * contenido del PDF y lo guarda como un fichero temporal
	 * 
	 * @param dao
	 *            pojo de acceso a base de datos
	 * @param codexpediente
	 *            código del expediente
	 * @param datos
	 *            lista con todos los campos
	 * @return nombre del fichero generado
	 * @throws Exception
	 *             error en alguna del proceso
	 */
	private String crearStreamPDF(Dao dao, String codexpediente, Collection<Datos> datos) throws JRException, KeyStoreException, NoSuchAlgorithmException,
			CertificateException, UnrecoverableKeyException, IOException, URISyntaxException, YingoException {

		// fillReport reads this stream as a compiled report, so jasperInforme must name a compiled
		// report resource.
		InputStream streamJasper = this.obtenerStream(this.getJasperInforme());

		Map parametros = this.obtenerParametrosInforme(dao, codexpediente, datos);

		// JREmptyDataSource built with no arguments yields a single record. The detail band prints
		// once, and all content comes from parameters.
		JRDataSource fuenteDatos = new JREmptyDataSource();

		JasperPrint miJasperPrint = JasperFillManager.fillReport(streamJasper, parametros, fuenteDatos);

		return this.escribirPDF(miJasperPrint);
	}

	/**
	 * Crea un inputStream en base al parámetro pasado
	 * 
	 * @param recurso
	 *            recurso
	 * @return InputStream con el recurso
	 */
	protected InputStream obtenerStream(String recurso) {
		// Class.getResourceAsStream resolves a name without a leading slash relative to the
		// concrete subclass's package. It returns null when nothing is found.
		return this.getClass().getResourceAsStream(recurso);

	}

	/**
	 * Escribe el PDF a partir de un objeto JasperPrint
	 * 
	 * @param miJasperPrint
	 *            abstraccion del resultado del informe
	 * @return el nombre del fichero generado
	 * @throws JRException
	 *             error en el informe
	 * @throws KeyStoreException
	 *             error relativo al obtencion de la firma
	 * @throws NoSuchAlgorithmException
	 *             error relativo al obtencion de la firma
	 * @throws CertificateException
	 *             error relativo al obtencion de la firma
	 * @throws UnrecoverableKeyException
	 *             error relativo al obtencion de la firma
	 * @throws IOException
	 *             error de entrada/salida al obtener los datos para firmar
	 * @throws URISyntaxException
	 *             error de sintaxis en la construccion de la url para obtener
	 *             el certificado
	 * @throws FicheroYingoException
	 *             error al crear el fichero
	 * 
	 */
	private String escribirPDF(JasperPrint miJasperPrint) throws JRException, KeyStoreException, NoSuchAlgorithmException, CertificateException,
			UnrecoverableKeyException, IOException, URISyntaxException, FicheroYingoException {
		// The relative path is returned rather than the absolute one, because utilFicheroSesion
		// and datoFichero work with relative paths. Export needs the absolute path.
		String rutaRelativaFicheroTemporal = crearRutaRelativaFicheroTemporal();
		String pathTotalFicheroTemp = this.getUtilFicheroSesion().getPathTotal(rutaRelativaFicheroTemporal);
		JasperExportManager.exportReportToPdfFile(miJasperPrint, pathTotalFicheroTemp);
		return rutaRelativaFicheroTemporal;
	}

	/**
	 * Crea una ruta relativa única para guardar los PDF temporales
	 * 
	 * @return ruta relativa para el fichero
	 * @throws FicheroYingoException
	 *             error al crear la ruta relativa
	 */
	private String crearRutaRelativaFicheroTemporal() throws FicheroYingoException {
		// Each PDF gets its own random directory. Two generations in the same millisecond then do
		// not collide, even though they share a file name.
		String rutaRelativaTemp = UtilMiscelaneo.generarHashAleatorio(30);
		// The file name is the current time in milliseconds plus the configured extension, for
		// example 1234567890123 + ".pdf" gives "1234567890123.pdf".
		String nombreFichero = Calendar.getInstance().getTimeInMillis() + this.getExtensionFichero();

		crearDirectorioTemporal(rutaRelativaTemp);

		// Relative to pathIntermedio, which the UtilFichero methods add themselves.
		return rutaRelativaTemp + File.separator + nombreFichero;
	}

	/**
	 * Crea un directorio temporal en la ruta relativa indicada
	 * 
	 * @param rutaRelativaTemp
	 *            ruta relativa para el final fichero
	 * @throws FicheroYingoException
	 *             error al crear el directorio
	 */
	private void crearDirectorioTemporal(String rutaRelativaTemp) throws FicheroYingoException {
		String directorioTemporal = this.getUtilFicheroSesion().getPathTotal(rutaRelativaTemp);
		File directorio = new File(directorioTemporal);

		// An existing directory is reused without error. mkdir creates only the last level, so the
		// base directory must already exist.
		if (!directorio.exists()) {

			if (!directorio.mkdir())
				throw new FicheroYingoException("excepcion.yingo.crear.directorio");
		}
	}

	/**
	 * Recupera la información necesaria generar el informe
	 * 
	 * @param dao
	 *            pojo de acceso a base de datos
	 * @param codexpediente
	 *            código del expediente
	 * @param datos
	 *            lista con todos los campos
	 * @return el mapa con todos los parametros para el informe
	 */
	protected Map obtenerParametrosInforme(Dao dao, String codexpediente, Collection<Datos> datos) throws YingoException {

		Map parametros = new HashMap();

		if (this.getParametrosFijos() != null && !this.getParametrosFijos().isEmpty()) {
			parametros.putAll(this.getParametrosFijos());
		}
		parametros.put("codExpediente", codexpediente);
		// The class and its class loader let the report load resources from the same classpath as
		// this generator. REPORT_CLASS_LOADER is Jasper's built-in parameter name.
		parametros.put(PARAM_CLASECARGADORA, this.getClass());
		parametros.put("REPORT_CLASS_LOADER", this.getClass().getClassLoader());
		parametros.put(PARAM_DAO, dao);
		// The subclass hooks run after the built-in keys are set, so they can add to or replace
		// them.
		anadirParamSolicitud(dao, codexpediente, parametros);
		anadirParamImagenes(dao, codexpediente, parametros);
		// datos is read only when a subreport is configured.
		if (subReport != null && !subReport.equals("")) {
			anadirParamSubReport(parametros);
			anadirDatosSubReport(datos, parametros);

		}
		return parametros;
	}

	/**
	 * Añade parametros adicionales del expediente
	 * 
	 * @param dao
	 *            para ir a buscar datos a base de datos
	 * @param codExpediente
	 *            código expediente imporesion
	 * @param parametros
	 *            en este map se añaden los parametros
	 * @throws BaseDatosYingoException
	 *             error al recuperar algún dato
	 */
	protected abstract void anadirParamSolicitud(Dao dao, String codExpediente, Map<String, Object> parametros) throws BaseDatosYingoException;

	/**
	 * Añade parametros relativos al subreport
	 * 
	 * @param parametros
	 *            en este map se añaden los parametros
	 */
	protected abstract void anadirParamSubReport(Map<String, Object> parametros);

	/**
	 * Añade parametros relativos al subreport
	 * 
	 * @param datosExpediente
	 *            lista con todos los campos del expediente
	 * @param parametros
	 *            en este map se añaden los datos
	 */
	protected abstract void anadirDatosSubReport(Collection<Datos> datosExpediente, Map<String, Object> parametros);

	/**
	 * Añade imagenes al informe
	 * 
	 * @param dao
	 *            pojo de acceso a base de datos
	 * @param codExpediente
	 *            código expediente impresión
	 * @param parametros
	 *            en este map se añaden los datos
	 */
	protected abstract void anadirParamImagenes(Dao dao, String codExpediente, Map<String, Object> parametros);

	/**
	 * Nombre del fichero xml con el informe
	 * 
	 * @return el jasperInforme
	 */
	public String getJasperInforme() {
		return jasperInforme;
	}

	/**
	 * @param jasperInforme
	 *            el jasperInforme to set
	 */
	public void setJasperInforme(String jasperInforme) {
		this.jasperInforme = jasperInforme;
	}

	/**
	 * Parametros que requiere el informe, nombre y valor
	 * 
	 * @return the parametrosFijos
	 */
	public Map getParametrosFijos() {
		return parametrosFijos;
	}

	/**
	 * Parametros que requiere el informe, nombre y valor
	 * 
	 * @param parametrosFijos
	 *            the parametrosFijos to set
	 */
	public void setParametrosFijos(Map parametrosFijos) {
		this.parametrosFijos = parametrosFijos;
	}

	/**
	 * Recupera el campo del xml de configuración
	 * 
	 * @return the campo
	 */
	public Campo getCampo() {
		return campo;
	}

	/**
	 * Guarda el campo del xml de configuración
	 * 
	 * @param campo
	 *            the campo to set
	 */
	public void setCampo(Campo campo) {
		this.campo = campo;
	}

	/**
	 * Recupera la extensión del fichero generado
	 * 
	 * @return the extensionFichero
	 */
	public String getExtensionFichero() {
		return extensionFichero;
	}

	/**
	 * Establece la extensión del fichero generado
	 * 
	 * @param extensionFichero
	 *            the extensionFichero to set
	 */
	public void setExtensionFichero(String extensionFichero) {
		this.extensionFichero = extensionFichero;
	}

	/**
	 * Clase que se invocara para procesar el fichero después de creado
	 * 
	 * @return the procesadorStream
	 */
	public ProcesadorStream getProcesadorStream() {
		return procesadorStream;
	}

	/**
	 * Clase que se invocara para procesar el fichero después de creado
	 * 
	 * @param procesadorStream
	 *            the procesadorStream to set
	 */
	public void setProcesadorStream(ProcesadorStream procesadorStream) {
		this.procesadorStream = procesadorStream;
	}

	/**
	 * Clase para el manejo de ficheros temporales durante la sesión.
	 * 
	 * @return the utilFicheroSesion
	 */
	public UtilFichero getUtilFicheroSesion() {
		return utilFicheroSesion;
	}

	/**
	 * Clase para el manejo de ficheros temporales durante la sesión.
	 * 
	 * @param utilFicheroSesion
	 *            the utilFicheroSesion to set
	 */
	public void setUtilFicheroSesion(UtilFichero utilFicheroSesion) {
		this.utilFicheroSesion = utilFicheroSesion;
	}

	/**
	 * Recupera el componente para acceso a base de datos
	 * 
	 * @return the baseDatos
	 */
	public BaseDatos getBaseDatos() {
		return baseDatos;
	}

	/**
	 * Establece el componente para acceso a base de datos
	 * 
	 * @param baseDatos
	 *            the baseDatos to set
	 */
	public void setBaseDatos(BaseDatos baseDatos) {
		this.baseDatos = baseDatos;
	}

	/**
	 * Recupera la ruta para el sub-report, si existe
	 * 
	 * @return the subReport
	 */
	public String getSubReport() {
		return subReport;
	}

	/**
	 * Establece la ruta para el sub-report, si existe
	 * 
	 * @param subReport
	 *            the subReport to set
	 */
	public void setSubReport(String subReport) {
		this.subReport = subReport;
	}

	/**
	 * Recupera la lista de imagenes a insertar en el informe<br/>
	 * clave: nombre_imagen valor: ruta_recurso_imagen
	 * 
	 * @return the listaImagenes
	 */
	public Map<String, String> getListaImagenes() {
		return listaImagenes;
	}

	/**
	 * Establece la lista de imagenes a insertar en el informe<br/>
	 * clave: nombre_imagen valor: ruta_recurso_imagen
	 * 
	 * @param listaImagenes
	 *            the listaImagenes to set
	 */
	public void setListaImagenes(Map<String, String> listaImagenes) {
		this.listaImagenes = listaImagenes;
	}

}
