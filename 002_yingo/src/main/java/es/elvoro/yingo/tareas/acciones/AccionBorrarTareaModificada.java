/*
 * Deletes the first recorded task that the configured query returns for a case, task id and user,
 * along with the data rows saved at that task's timestamp. doAccion checks that an application id
 * is set and then runs the query. If a task comes back, it removes the task's Datos through
 * TablaDatos and then deletes the task itself. Any failure inside the try is logged and rethrown.
 */
package es.elvoro.yingo.tareas.acciones;

import es.elvoro.yingo.bbdd.BaseDatos;
import es.elvoro.yingo.bbdd.TablaDatos;
import es.elvoro.yingo.context.IdAplicacionAware;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.WebYingoException;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.negocio.TareasRealizadas;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Collection;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AccionBorrarTareaModificada implements Accion, IdAplicacionAware {

    protected final Log logger = LogFactory.getLog(getClass());
    
    private String idAplicacion;
    
    private BaseDatos baseDatos;
    
    /**
     * Query text run with three positional parameters in this order: codexpediente, idTarea, user
     * id. Its first result is the task that gets removed.
     */
    private String consultaPrimeraTareaNoActiva;

    @Override
    public void doAccion(Dao dao, String idTarea, String codExpediente, Map<String, String> datos, Usuario usuario)
            throws YingoException {

        // This runs outside the try, so a missing application id surfaces as its own
        // YingoException and is not logged here.
        validarParametros();
        
        try {
            
            TareasRealizadas tBorrar = obtenerPrimeraTareaNoActiva(dao, codExpediente, idTarea, usuario);
            TablaDatos tablaDatos = baseDatos.getTablaDatos();
            
            // When no task is found, nothing is deleted. Otherwise the data rows go first and the
            // task row second, both matched on the task's treFecha.
            if (tBorrar != null) {
                tablaDatos.borrarListaDatosDeUnaFecha(dao, codExpediente, getIdAplicacion(), tBorrar.getId().getTreFecha());
                dao.borraBean(tBorrar);
            }

        } catch (Exception e) {
            logger.error("  [recogerError] -  Throwable e: " + e
                    + ", ", e);
            // YingoException and its subtypes pass through unchanged. Any other exception, runtime
            // ones included, becomes a WebYingoException with a fixed message key.
            if (e instanceof YingoException) {
                throw (YingoException)e;
            }                
            throw new WebYingoException("excepcion.yingo.errorTarea");
        } 

    }

    private void validarParametros()
            throws YingoException {
        if (getIdAplicacion() == null || getIdAplicacion().trim().equals("")) {
            throw new YingoException("excepcion.yingoException.no.idAplicacion");
        }
    }

    /**
     * @param dao
     * @param codExpediente
     * @param idTarea
     * @param usuario
     * @return
     */
    private TareasRealizadas obtenerPrimeraTareaNoActiva(Dao dao, String codExpediente, String idTarea,
            Usuario usuario) {
        // Only the first element of the result is used. A null or empty collection yields null.
        Object[] parametros = new Object[] { codExpediente, idTarea, usuario.getId() };
        
        Collection<TareasRealizadas> tareas = dao.ejecutarConsultaParametrosRango(getConsultaPrimeraTareaNoActiva(), parametros, 0, 1);
        
        if (tareas != null && !tareas.isEmpty()) {
            return tareas.iterator().next();
        } else {
            return null;
        }
        
    }

    /**
     * @return the baseDatos
     */
    public BaseDatos getBaseDatos() {
        return baseDatos;
    }

    /**
     * @param baseDatos the baseDatos to set
     */
    public void setBaseDatos(BaseDatos baseDatos) {
        this.baseDatos = baseDatos;
    }

    /**
     * @return the consultaPrimeraTareaNoActiva
     */
    public String getConsultaPrimeraTareaNoActiva() {
        return consultaPrimeraTareaNoActiva;
    }

    /**
     * @param consultaPrimeraTareaNoActiva the consultaPrimeraTareaNoActiva to set
     */
    public void setConsultaPrimeraTareaNoActiva(String consultaPrimeraTareaNoActiva) {
        this.consultaPrimeraTareaNoActiva = consultaPrimeraTareaNoActiva;
    }

    /**
     * @return the idAplicacion
     */
    public String getIdAplicacion() {
        return idAplicacion;
    }

    /**
     * @param idAplicacion the idAplicacion to set
     */
    public void setIdAplicacion(String idAplicacion) {
        this.idAplicacion = idAplicacion;
    }
    

}
