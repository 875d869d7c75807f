/*
 * Generates a PDF from a JasperReports template and stores its final path in a case field.
 * doAccion delegates to _doAccion, which fills the report into a temporary file inside a random
 * directory of the session file store. It then optionally passes the file's bytes through a
 * ProcesadorStream and writes the result to the real file store, at a path derived from the last
 * completed task. Finally it records that path in the field and deletes the temporary file.
 * Subclasses can change the report parameters, the data source and resource loading through the
 * protected hooks.
 */
package es.elvoro.yingo.tareas.acciones;

import es.elvoro.yingo.campos.Campo;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.FicheroYingoException;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.negocio.TareasRealizadasId;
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
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;

/**
 * Acción para la generación de un fichero pdf a partir de un informe Jasper
 * Report que guarda su ruta en un campo en base de datos
 */
public class AccionCrearPDF extends AccionAbstracta {

    /**
     * Key under which the action's own class is passed to the report, next to the built-in
     * REPORT_CLASS_LOADER.
     */
    public static final String PARAM_CLASECARGADORA = "claseCargadora";

    /**
     * Key under which the current Dao is passed to the report.
     */
    public static final String PARAM_DAO = "dao";

    private String jasperInforme;

    /**
     * Extra report parameters, copied first into every parameter map. The built-in keys added
     * afterwards override entries with the same name.
     */
    private Map parametrosFijos;

    /**
     * Field whose id names the output file and which receives the file's stored path. It must have
     * a non-blank id.
     */
    private Campo campo;

    private String extensionFichero;

    /**
     * File store that receives the final PDF.
     */
    private UtilFichero utilFicheroReal;

    /**
     * File store that holds the temporary PDF produced while the report is filled.
     */
    private UtilFichero utilFicheroSesion;

    private ProcesadorStream procesadorStream;

    public AccionCrearPDF() {
        super();
        // Default extension, appended both to temporary file names and to the final file name.
        setExtensionFichero(".pdf");
    }

    public void doAccion(Dao dao, String idTarea, String codexpediente, Map<String, String> datos,
                         Usuario usuario) throws YingoException {
        try {
            this._doAccion(dao, idTarea, codexpediente, datos, usuario);
        } catch (Exception e) {
            // Guardamos el error en el log
            if (logger.isErrorEnabled()) {
                logger.error(
                        "[doAccion] Error al crear el pdf", e);
            }
            // A YingoException passes through unchanged. Anything else is logged and then wrapped
            // with the key excepcion.yingo.crear.pdf, keeping the cause.
            throw (e instanceof YingoException) ? (YingoException) e :
                    new YingoException("excepcion.yingo.crear.pdf", e);
        }
    }


    /**
     * Genera un página PDF con el informe Jasper que se importa
     *
     * @param dao         conexión de base de datos
     * @param idTarea     identificador de la tarea
     * @param codexpediente identificador del expediente
     * @throws Exception si se produce un error
     */
    private void _doAccion(Dao dao, String idTarea, String codexpediente, Map<String, String> datos, Usuario usuario)
            throws Exception {
        // Creamos el fichero temporal que contiene el documento PDF
        String rutaRelativaFicheroTemporal = crearStreamPDF(dao, idTarea, codexpediente, datos, usuario);

        // Recuperamos la tarea que ha cargado este pdf.
        TareasRealizadasId ultTarRealizadaId = obtenerUltimaTarea(dao, codexpediente, idTarea, usuario);

        // The temporary PDF is reopened by its relative path. When a processor is set, its output
        // replaces the original stream, which is closed here; any error on close is ignored.
        InputStream archivoPdfStream = getUtilFicheroSesion().obtenerInputStreamFichero(rutaRelativaFicheroTemporal);
        InputStream streamResultado = null;
        if (getProcesadorStream() != null) {
            streamResultado = getProcesadorStream().procesar(archivoPdfStream, codexpediente, usuario);
            try {
                archivoPdfStream.close();
            } catch (Exception excepcionNoControlada) {
            }
        } else {
            streamResultado = archivoPdfStream;
        }

        // Escribimos el Fichero PDF.
        String rutaFichero = escribirFicheroPdf(streamResultado, ultTarRealizadaId);

        // Guardamos la ruta del fichero generado en el campo de base de datos.
        grabarValorEnDatosFichero(dao, ultTarRealizadaId, getCampo().getId(), rutaFichero, getUtilFicheroReal());

        // Eliminamos el fichero temporal
        getUtilFicheroSesion().borrarFicheroYDirectorioSiVacio(rutaRelativaFicheroTemporal);
    }

    /**
     * Loads the template from the classpath and builds the parameters and data source through the
     * overridable hooks. It then fills the report, exports it, and returns the relative path of
     * the temporary PDF.
     */
    private String crearStreamPDF(Dao dao, String idTarea, String codexpediente, Map<String, String> datos,
                                  Usuario usuario) throws JRException, KeyStoreException, NoSuchAlgorithmException,
            CertificateException, UnrecoverableKeyException, IOException, URISyntaxException, YingoException {
        // Obtenemos el stream con el informe
        InputStream streamJasper = obtenerStream(getJasperInforme());

        // Obtenemos los parametros que se van a usar con el informe
        Map parametros = obtenerParametrosInforme(dao, idTarea, codexpediente, datos, usuario);

        // Obtenemos la fuente de datos del informe.
        JRDataSource fuenteDatos = obtenerFuenteDeDatos(dao, idTarea, codexpediente, datos, usuario);
        JasperPrint miJasperPrint = JasperFillManager.fillReport(streamJasper, parametros, fuenteDatos);

        return escribirPDF(miJasperPrint);
    }

    private String escribirFicheroPdf(InputStream archivoPdfStream, TareasRealizadasId ultTarRealizadaId) throws YingoException,
            IOException {
        // Throws before anything is written if the field has no usable id.
        String rutaFichero = this.obtenerRutaFichero(ultTarRealizadaId);

        // Escribimos el PDF a fichero
        getUtilFicheroReal().escribirFichero(archivoPdfStream, rutaFichero);

        return rutaFichero;
    }

    /**
     * The default JREmptyDataSource gives the report a single record with no fields, so all
     * content must come from parameters. Override this method to supply rows.
     */
    protected JRDataSource obtenerFuenteDeDatos(Dao dao, String idTarea, String codexpediente, Map<String, String> datos,
                                                Usuario usuario) {
        // Fuente de datos vacía por defecto
        JRDataSource dataSource = new JREmptyDataSource();
        return dataSource;
    }

    /**
     * The final name is the field id plus the extension: for example, id 'justificante' with
     * '.pdf' gives 'justificante.pdf'. crearRutaReal places it under the location for the given
     * completed task. A null field or a blank id throws excepcion.yingo.nombre.pdf.
     */
    private String obtenerRutaFichero(TareasRealizadasId ultTarRealizadaId)
            throws YingoException {
        String nombreFichero = (getCampo() != null) ? getCampo().getId() : null;

        if (nombreFichero == null || nombreFichero.trim().equals("")) {
            throw new YingoException("excepcion.yingo.nombre.pdf");
        }

        // Obtenemos la ruta del fichero donde guardar el pdf generado
        nombreFichero = nombreFichero + getExtensionFichero();
        return crearRutaReal(ultTarRealizadaId, nombreFichero);
    }

    protected InputStream obtenerStream(String recurso) {
        // Class.getResourceAsStream resolves a name without a leading slash relative to the
        // package of the runtime class, which may be a subclass. It returns null when the resource
        // is not found.
        return this.getClass().getResourceAsStream(recurso);
    }

    private String escribirPDF(JasperPrint miJasperPrint)
            throws JRException, KeyStoreException,
            NoSuchAlgorithmException, CertificateException,
            UnrecoverableKeyException, IOException,
            URISyntaxException, FicheroYingoException {
        // The temporary layout is <random hash from generarHashAleatorio(30)>/<current time in
        // milliseconds><extension>. The hash directory is created first so the export has
        // somewhere to write.
        String rutaRelativaFicheroTemporal = crearRutaRelativaFicheroTemporal();
        String pathTotalFicheroTemp = getUtilFicheroSesion().getPathTotal(rutaRelativaFicheroTemporal);
        JasperExportManager.exportReportToPdfFile(miJasperPrint, pathTotalFicheroTemp);
        return rutaRelativaFicheroTemporal;
    }

    private String crearRutaRelativaFicheroTemporal() throws FicheroYingoException {
        String rutaRelativaTemp = UtilMiscelaneo
                .generarHashAleatorio(30);
        String nombreFichero = Calendar.getInstance().getTimeInMillis() + getExtensionFichero();
        crearDirectorioTemporal(rutaRelativaTemp);
        return getUtilFicheroSesion().getPathRelativoFichero(rutaRelativaTemp, nombreFichero);
    }

    private void crearDirectorioTemporal(String rutaRelativaTemp) throws FicheroYingoException {
        String directorioTemporal = getUtilFicheroSesion().getPathTotal(rutaRelativaTemp);
        File directorio = new File(directorioTemporal);
        // mkdir creates only the last directory level, so the session store's base directory must
        // already exist. An existing directory is reused without error.
        if (!directorio.exists() && !directorio.mkdir()) {
            throw new FicheroYingoException("excepcion.yingo.crear.directorio");
        }
    }

    /**
     * The map always includes codExpediente, PARAM_CLASECARGADORA, PARAM_DAO and
     * REPORT_CLASS_LOADER, which makes JasperReports load report resources with this class's
     * loader. The returned map is mutable, and AccionCrearPDFExpediente adds its own entries to
     * it.
     */
    protected Map obtenerParametrosInforme(Dao dao, String idTarea, String codexpediente, Map<String, String> datos,
                                           Usuario usuario) throws YingoException {

        Map parametros = new HashMap();
        if (getParametrosFijos() != null && !getParametrosFijos().isEmpty()) {
            parametros.putAll(getParametrosFijos());
        }


        parametros.put("codExpediente", codexpediente);
        parametros.put("REPORT_CLASS_LOADER", this.getClass().getClassLoader());
        parametros.put(PARAM_CLASECARGADORA, this.getClass());
        parametros.put(PARAM_DAO, dao);

        return parametros;
    }

    public String getJasperInforme() {
        return jasperInforme;
    }

    public void setJasperInforme(final String jasperInforme) {
        this.jasperInforme = jasperInforme;
    }

    public Map getParametrosFijos() {
        return parametrosFijos;
    }

    public void setParametrosFijos(final Map parametrosFijos) {
        this.parametrosFijos = parametrosFijos;
    }

    public Campo getCampo() {
        return campo;
    }

    public void setCampo(final Campo campo) {
        this.campo = campo;
    }

    public String getExtensionFichero() {
        return extensionFichero;
    }

    public void setExtensionFichero(final String extensionFichero) {
        this.extensionFichero = extensionFichero;
    }

    public UtilFichero getUtilFicheroReal() {
        return utilFicheroReal;
    }

    public void setUtilFicheroReal(final UtilFichero utilFicheroReal) {
        this.utilFicheroReal = utilFicheroReal;
    }

    public ProcesadorStream getProcesadorStream() {
        return procesadorStream;
    }

    public void setProcesadorStream(ProcesadorStream procesadorStream) {
        this.procesadorStream = procesadorStream;
    }

    public UtilFichero getUtilFicheroSesion() {
        return utilFicheroSesion;
    }

    public void setUtilFicheroSesion(UtilFichero utilFicheroSesion) {
        this.utilFicheroSesion = utilFicheroSesion;
    }

}
