package es.elvoro.yingo.tareas.iniciador;

import es.elvoro.yingo.bbdd.BaseDatos;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.TareaYingoException;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.negocio.Datos;
import es.elvoro.yingo.usuarios.Usuario;
import es.elvoro.yingo.utils.UtilFicheroStatic;
import es.elvoro.yingo.utils.UtilMiscelaneo;
import es.elvoro.yingo.utils.fichero.UtilFichero;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Coge los datos para el iniciador de una tarea de una tarea realizada. Pero
 * del tipo fichero, no copia estos ficheros del real si no que los convierte a
 * temporal para asi mediante comprobaciones tengamos la certeza de que el
 * fichero no se ha modificado desde que se inicio la tarea hasta que se guarda
 * el siguiente estado
 */
public abstract class IniciadorAbstractoRealATemporal extends IniciadorAbstracto {

    /** DAO de acceso a la base de datos para elementos de iniciamos **/
    private BaseDatos baseDatos;

    /** DAO de acceso a la base de datos para realizar las consultas. **/
    private Dao daoConsultas;

    /**
     * Reads the stored file and its SHA-1. It must be set before any file-type datum is loaded, or
     * the copy fails with a NullPointerException.
     */
    private UtilFichero utilFicheroReal;

    /**
     * Writes the temporary copy and hashes it. It has the same requirement to be set as
     * utilFicheroReal.
     */
    private UtilFichero utilFicheroSession;

    /**
     * @param usuario
     * @param idAplicacion
     * @param codExpediente
     * @param datosSalida
     * @return
     * @throws TareaYingoException
     **/
    public Map<String, String> obtenerDatos(final Usuario usuario, final String idAplicacion,
            final String codExpediente, final HashMap<String, String> datosSalida) throws TareaYingoException {
        // A TareaYingoException is rethrown unchanged. Any other exception, including IOException
        // and YingoException, is logged and wrapped under the key
        // "excepcion.yingo.obtenerDatosRealizada".
        try {
            return _obtenerDatos(usuario, idAplicacion, codExpediente, datosSalida);
        } catch (TareaYingoException e) {
            throw e;
        } catch (Exception e) {
            if (logger.isErrorEnabled()) {
                logger.error(" [obtenerDatos]  -  Error idAplicacion => " + idAplicacion + " , codExpediente => "
                        + codExpediente + ", usuario => " + (usuario != null ? usuario.getId() : null), e);
            }
            throw new TareaYingoException("excepcion.yingo.obtenerDatosRealizada", e);
        }
    }

    /**
     * @param usuario
     * @param idAplicacion
     * @param codExpediente
     * @param datosSalida
     * @return
     * @throws NoSuchAlgorithmException
     * @throws IOException
     * @throws YingoException
     **/
    private Map<String, String> _obtenerDatos(final Usuario usuario, final String idAplicacion,
            final String codExpediente, final HashMap<String, String> datosSalida) throws NoSuchAlgorithmException,
            IOException, YingoException {

        // A null or blank expediente skips the lookup entirely, so only the session entries
        // already in datosSalida are returned.
        if (codExpediente == null || codExpediente.trim().equals("")) {
            return datosSalida;
        }

        // obtenemos la colección de Datos
        Collection<Datos> coleccionDatos = obtenerColecionDatos(usuario, idAplicacion, codExpediente);
        // convertimos la colecion de datos en un map
        Map<String, String> datos = obtenerMapDatos(coleccionDatos);

        // Loaded values replace session entries that share the same key.
        datosSalida.putAll(datos);

        return datosSalida;
    }

    /**
     * abstract para que cada clase lo implemente
     * 
     * @param usuario
     * @param idAplicacion
     * @param codExpediente
     * @return
     * @throws YingoException
     **/
    protected abstract Collection<Datos> obtenerColecionDatos(final Usuario usuario, final String idAplicacion,
            final String codExpediente) throws YingoException;

    /**
     * @param coleccionDatos
     * @return
     * @throws NoSuchAlgorithmException
     * @throws IOException
     * @throws YingoException
     **/
    protected Map<String, String> obtenerMapDatos(final Collection<Datos> coleccionDatos)
            throws NoSuchAlgorithmException, IOException, YingoException {

        Map<String, String> datos = new HashMap<String, String>();

        // A null or empty collection returns an empty map before any random temporary directory is
        // generated.
        if (coleccionDatos == null || coleccionDatos.isEmpty()) {
            return datos;
        }

        // Genero una ruta aleatoria para mi temporal
        String rutaRelativaTemp = UtilMiscelaneo.generarHashAleatorio(30);
        // Recorro el siendo registro por registro
        for (Datos regDato : coleccionDatos) {

            // OBTENEMOS LOS DATOS
            String clave = regDato.getId().getDatNomcampo();
            String valor = regDato.getDatValor();

            // Si es de tipo fichero obtenemos temporal
            if (regDato.getDatEsFichero() != null && regDato.getDatEsFichero() && valor != null) {
                // Only a datum flagged Boolean.TRUE with a non-null value is copied; a null flag
                // counts as not a file. The stored path is replaced by the temporary one, so the
                // map never holds the real path of a file.
                valor = copiarFicheroRealTemporal(valor, rutaRelativaTemp);
            }
            // Almacenamos los datos
            datos.put(clave, valor);
        }
        return datos;
    }

    /*
     * Copia un fichero de la ruta real a la temporal
     */
    /**
     * @param rutaFicheroReal
     * @param rutaRelativaTemp
     * @return
     * @throws NoSuchAlgorithmException
     * @throws IOException
     * @throws YingoException
     **/
    private String copiarFicheroRealTemporal(final String rutaFicheroReal, final String rutaRelativaTemp)
            throws NoSuchAlgorithmException, IOException, YingoException {

        String nombreFichero = UtilFicheroStatic.obtenerNombreFichero(rutaFicheroReal);
        // La ruta donde vamos a guardar el fichero es la ruta temporal + generador de id +
        // nombre del fichero
        String rutaFicheroTemporal = rutaRelativaTemp + File.separator + nombreFichero;
        // The temporary path is the random directory from this call, then File.separator, then the
        // file name alone; the source directories are dropped.
        InputStream inputFichero = getUtilFicheroReal().obtenerInputStreamFichero(rutaFicheroReal);
        getUtilFicheroSession().escribirFichero(inputFichero, rutaFicheroTemporal);

        // Comprabamos que ha terminado de copiar bien
        String hashReal = getUtilFicheroReal().obtenerSHA1Fichero(rutaFicheroReal);
        // The copy is accepted only if both SHA-1 digests match. A mismatch throws YingoException
        // "excepcion.yingo.copiarFichero", which obtenerDatos then wraps.
        String hashTemporal = getUtilFicheroSession().obtenerSHA1Fichero(rutaFicheroTemporal);
        if (!hashReal.equals(hashTemporal)) {
            throw new YingoException("excepcion.yingo.copiarFichero");
        }

        // The path returned is relative to utilFicheroSession, not to utilFicheroReal.
        return rutaFicheroTemporal;

    }

    /**
     * Devuelve el objeto de la clase BaseDatos, que proporciona acceso a la base de datos de
     * yingo.
     * 
     * @return El objeto de la clase BaseDatos
     */
    public BaseDatos getBaseDatos() {
        return baseDatos;
    }

    /**
     * Establece el objeto BaseDatos que proporciona acceso a la base de datos de yingo.
     * 
     * @param baseDatos
     *            : El objeto BaseDatos
     */
    public void setBaseDatos(final BaseDatos baseDatos) {
        this.baseDatos = baseDatos;
    }

    /**
     * Obtiene el DAO para realizar consultas de datos.
     * 
     * @return El DAO
     */
    public Dao getDaoConsultas() {
        return daoConsultas;
    }

    /**
     * Establece el DAO para poder realizar consultas sobre datos.
     * 
     * @param daoConsultas
     *            El DAO
     */
    public void setDaoConsultas(final Dao daoConsultas) {
        this.daoConsultas = daoConsultas;
    }

    /**
     * @return the utilFicheroSession
     */
    public UtilFichero getUtilFicheroSession() {
        return utilFicheroSession;
    }

    /**
     * @param utilFicheroSession
     *            the utilFicheroSession to set
     */
    public void setUtilFicheroSession(final UtilFichero utilFicheroSession) {
        this.utilFicheroSession = utilFicheroSession;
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
    public void setUtilFicheroReal(final UtilFichero utilFicheroReal) {
        this.utilFicheroReal = utilFicheroReal;
    }
}
