/*
 * Saves file-type Datos rows for a configured set of submitted fields, attached to the user's
 * latest recorded task. doAccion wraps _doAccion, which looks up that task through
 * obtenerUltimaTarea. For each name in camposFicheros, it reads the value from datos and builds a
 * Datos keyed by application id, codexpediente, the task's treFecha and the field name. It adds
 * checksums, size and MIME type from utilFicheroReal when the value is not blank, then saves the
 * row.
 */
package es.elvoro.yingo.tareas.acciones;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.negocio.Datos;
import es.elvoro.yingo.negocio.DatosId;
import es.elvoro.yingo.negocio.TareasRealizadasId;
import es.elvoro.yingo.usuarios.Usuario;
import es.elvoro.yingo.utils.fichero.UtilFichero;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AccionCopiaFicheros extends AccionAbstracta {

    /**
     * Names of entries in the datos map to record. If this is null or empty, no task lookup
     * happens and nothing is saved.
     */
    private List<String> camposFicheros;
    
    private UtilFichero utilFicheroReal;
    
    /**
     * Text placed before each field name to form the stored datNomcampo. Null leaves the names as
     * they are.
     */
    private String sufijoNomCampo;    

    public void doAccion(Dao dao, String idTarea, String codexpediente, Map<String, String> datos, Usuario usuario)
            throws YingoException {
        
        try {
            
            _doAccion(dao, idTarea, codexpediente, datos, usuario);
        
        } catch (Exception e) {
            
            if (logger.isErrorEnabled()) {
                logger.error("[doAccion] error, no se continua con la ejecucion", e);
            }          
            // A YingoException, such as one from obtenerUltimaTarea for a dateless task, passes
            // through unchanged. I/O and hashing failures are wrapped under a fixed message key.
            throw (e instanceof YingoException ? (YingoException)e : new YingoException("excepcion.yingo.errorFichero", e));
        }
    }

    /**
     * @param dao
     * @param idTarea
     * @param codExpediente
     * @param datos
     * @param usuario
     * @throws YingoException
     * @throws NoSuchAlgorithmException
     * @throws IOException
     */
    private void _doAccion(Dao dao, String idTarea, String codExpediente, Map<String, String> datos, Usuario usuario)
            throws YingoException, NoSuchAlgorithmException, IOException {
        
        if (getCamposFicheros() == null || getCamposFicheros().isEmpty()) {
            return;
        }

        // The task is looked up once, so every row saved in this call shares the same treFecha.
        TareasRealizadasId tareaRealizadaId = obtenerUltimaTarea(dao, codExpediente, idTarea, usuario);

        for (Iterator<String> iter = camposFicheros.iterator(); iter.hasNext();) {
            String campoFich = iter.next();
            
            String valorFichero = datos.get(campoFich);
                        
            Datos copiaDato = new Datos();
            // La clave del dato
            copiaDato.setId(new DatosId());
            copiaDato.getId().setCodexpediente(codExpediente);
            copiaDato.getId().setDatFecha(tareaRealizadaId.getTreFecha());
            
            // For example, the text copia_ and the field fichero1 give the stored name
            // copia_fichero1.
            String datNomcampo = (getSufijoNomCampo() != null ? getSufijoNomCampo() + campoFich : campoFich);
            copiaDato.getId().setDatNomcampo(datNomcampo);
            copiaDato.getId().setIdAplicacion(getIdAplicacion());
            copiaDato.setDatIdTarea(idTarea);
            
            // Campos del fichero
            copiaDato.setDatEsFichero(true);
            // A null or blank value is still saved as a file row, with the value as given and no
            // checksums, size or MIME type.
            copiaDato.setDatValor(valorFichero);
            if (valorFichero != null && !valorFichero.trim().equals("")) {
                copiaDato.setDatMd5(getUtilFicheroReal().obtenerMD5Fichero(valorFichero));
                copiaDato.setDatSha1(getUtilFicheroReal().obtenerSHA1Fichero(valorFichero));
                copiaDato.setDatTamano(getUtilFicheroReal().obtenerTamanoFichero(valorFichero));
                copiaDato.setDatTipoMime(getUtilFicheroReal().obtenerMimeFichero(valorFichero));
            }
            
            // Rows are saved one at a time, so a failure on a later field leaves the earlier rows
            // already passed to the DAO.
            dao.creaBean(copiaDato);
        }
        
    }

    /**
     * @return the camposFicheros
     */
    public List<String> getCamposFicheros() {
        return camposFicheros;
    }

    /**
     * @param camposFicheros the camposFicheros to set
     */
    public void setCamposFicheros(List<String> camposFicheros) {
        this.camposFicheros = camposFicheros;
    }

    /**
     * @return the utilFicheroReal
     */
    public UtilFichero getUtilFicheroReal() {
        return utilFicheroReal;
    }

    /**
     * @param utilFicheroReal the utilFicheroReal to set
     */
    public void setUtilFicheroReal(UtilFichero utilFicheroReal) {
        this.utilFicheroReal = utilFicheroReal;
    }

    /**
     * @return the sufijoNomCampo
     */
    public String getSufijoNomCampo() {
        return sufijoNomCampo;
    }

    /**
     * @param sufijoNomCampo
     *            the sufijoNomCampo to set
     */
    public void setSufijoNomCampo(String sufijoNomCampo) {
        this.sufijoNomCampo = sufijoNomCampo;
    }
}
