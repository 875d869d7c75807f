/*
 * Shared base for actions that record values against a user's latest recorded task.
 * obtenerUltimaTarea finds that task through the injected BaseDatos and application id. Its
 * TareasRealizadasId then keys each Datos row that the helpers save through the DAO, and it also
 * supplies the folder path built by crearRutaReal. setBaseDatos and setIdAplicacion must be called
 * before any of these helpers run.
 */
package es.elvoro.yingo.tareas.acciones;

import es.elvoro.yingo.bbdd.BaseDatos;
import es.elvoro.yingo.context.IdAplicacionAware;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.BaseDatosYingoException;
import es.elvoro.yingo.excepciones.FicheroYingoException;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.negocio.Datos;
import es.elvoro.yingo.negocio.DatosId;
import es.elvoro.yingo.negocio.TareasRealizadas;
import es.elvoro.yingo.negocio.TareasRealizadasId;
import es.elvoro.yingo.usuarios.Usuario;
import es.elvoro.yingo.utils.UtilConversion;
import es.elvoro.yingo.utils.UtilFicheroStatic;
import es.elvoro.yingo.utils.fichero.UtilFichero;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AccionAbstracta implements Accion, IdAplicacionAware {

    protected final Log logger = LogFactory.getLog(getClass());

    /**
     * Supplies the tareas realizadas table. It is null until setBaseDatos is called, so
     * obtenerUltimaTarea needs it injected first.
     */
    private BaseDatos baseDatos;

    /**
     * Application id set through IdAplicacionAware. It scopes the task lookup.
     */
    private String idAplicacion;

    /**
     * Saves a plain, non-file Datos row for the given field name and value, keyed by the task's
     * application, case and timestamp.
     */
    protected void grabarValorEnDatos(Dao dao, TareasRealizadasId tareaRealizadaId, String datNomCampo,
            String datValorCampo) throws BaseDatosYingoException {
        Datos dato = crearDato(tareaRealizadaId, datNomCampo, datValorCampo);
        dao.creaBean(dato);
    }

    /**
     * Works like grabarValorEnDatos, but marks the row as a file and treats the value as a file
     * reference. The MD5, SHA-1, size and MIME type are read from utilFichero before saving. If
     * any of those calls throws, creaBean is never reached.
     */
    protected void grabarValorEnDatosFichero(Dao dao, TareasRealizadasId tareaRealizadaId, String datNomCampo,
            String datValorCampo, UtilFichero utilFichero) throws NoSuchAlgorithmException, FicheroYingoException,
            IOException, BaseDatosYingoException {
        Datos dato = crearDato(tareaRealizadaId, datNomCampo, datValorCampo);
        dato.setDatEsFichero(true);
        dato.setDatMd5(utilFichero.obtenerMD5Fichero(datValorCampo));
        dato.setDatSha1(utilFichero.obtenerSHA1Fichero(datValorCampo));
        dato.setDatTamano(utilFichero.obtenerTamanoFichero(datValorCampo));
        dato.setDatTipoMime(utilFichero.obtenerMimeFichero(datValorCampo));

        dao.creaBean(dato);
    }

    /**
     * The key combines the task's idAplicacion, codexpediente and treFecha with the field name.
     * The task id is stored as a plain column outside the key.
     */
    private Datos crearDato(TareasRealizadasId tareaRealizadaId, String datNomCampo, String datValorCampo) {
        Datos dato = new Datos();
        DatosId datoId = new DatosId(tareaRealizadaId.getIdAplicacion(), tareaRealizadaId.getCodexpediente(),
                datNomCampo, tareaRealizadaId.getTreFecha());
        dato.setId(datoId);
        dato.setDatEsFichero(false);
        dato.setDatValor(datValorCampo);
        dato.setDatIdTarea(tareaRealizadaId.getIdTarea());

        return dato;
    }

    /**
     * Returns the key of the user's most recent recorded task for this application, case and task
     * id. A task that is not found and a task whose key has no date both end in YingoException, so
     * callers can rely on getTreFecha being non-null.
     */
    protected TareasRealizadasId obtenerUltimaTarea(Dao dao, String codexpediente, String idTarea, Usuario usuario)
            throws YingoException {
        TareasRealizadas tareaRealizada = getBaseDatos().getTablaTareasRealizadas().obtenerUltimaTareaCodExpedienteUsuario(dao, getIdAplicacion(),
                codexpediente, idTarea, usuario.getId());

        TareasRealizadasId tareaId = (tareaRealizada != null ? tareaRealizada.getId() : null);
        Calendar fecha = (tareaId != null ? tareaId.getTreFecha() : null);
        if (fecha == null) {
            if (logger.isErrorEnabled()) {
                logger.error(" [obtenerUltimaTarea] Error fecha nula. Id tarea: " + idTarea + ", código de expediente: "
                        + codexpediente + ", usuario: " + usuario.getId());
            }
            throw new YingoException("excepcion.yingo.fechaTareaRealizada");
        }
        return tareaId;
    }

    /**
     * Builds a relative path idAplicacion/codexpediente/timestamp/file, joined with
     * File.separator. Each folder part goes through normalizarNombreDir. The timestamp uses
     * yyyy_MM_dd_HH_mm_ss, so tasks on the same case get separate folders down to the second. The
     * file name is appended unchanged.
     */
    protected String crearRutaReal(TareasRealizadasId tareaRealizadaId, String nombreFicheroReal) {

        StringBuilder rutaReal = new StringBuilder();

        rutaReal.append(UtilFicheroStatic.normalizarNombreDir(tareaRealizadaId.getIdAplicacion()));
        rutaReal.append(File.separator);
        rutaReal.append(UtilFicheroStatic.normalizarNombreDir(tareaRealizadaId.getCodexpediente()));
        rutaReal.append(File.separator);
        String fecha =
                UtilConversion.convertirCalendarToString(tareaRealizadaId.getTreFecha(), "yyyy_MM_dd_HH_mm_ss");
        rutaReal.append(UtilFicheroStatic.normalizarNombreDir(fecha));
        rutaReal.append(File.separator);

        rutaReal.append(nombreFicheroReal);

        return rutaReal.toString();

    }

    /**
     * @return the baseDatos
     */
    public BaseDatos getBaseDatos() {
        return baseDatos;
    }

    /**
     * @param baseDatos
     *            the baseDatos to set
     */
    public void setBaseDatos(BaseDatos baseDatos) {
        this.baseDatos = baseDatos;
    }

    /**
     * @return the idAplicacion
     */
    public String getIdAplicacion() {
        return idAplicacion;
    }

    /**
     * @param idAplicacion
     *            the idAplicacion to set
     */
    public void setIdAplicacion(String idAplicacion) {
        this.idAplicacion = idAplicacion;
    }

}
