/*
 * Deletes every recorded task that the configured query returns for a case and user, along with
 * the data rows saved at each task's timestamp. For each returned TareasRealizadas, it removes the
 * Datos matching application id, codexpediente and treFecha through TablaDatos, then deletes the
 * task. Failures are logged and rethrown: YingoException subtypes unchanged, anything else wrapped
 * in WebYingoException.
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

public class AccionBorrarTodasTareasModificadas implements Accion, IdAplicacionAware {

    protected final Log logger = LogFactory.getLog(getClass());
    
    private String idAplicacion;
    
    private BaseDatos baseDatos;
    
    /**
     * Query run with two positional parameters, codexpediente then user id. idTarea is not passed,
     * so the results can cover tasks of any id.
     */
    private String consultaTodasTareasNoActivas;

    @Override
    public void doAccion(Dao dao, String idTarea, String codExpediente, Map<String, String> datos, Usuario usuario)
            throws YingoException {

        try {
            
            Collection<TareasRealizadas> listaTBorrar =  obtenerTareasNoActivas(dao, codExpediente, usuario);
            TablaDatos tablaDatos = baseDatos.getTablaDatos();
            
            // A null result deletes nothing. Tasks are deleted in the order the query returns
            // them, and a failure partway stops the loop after earlier deletions have already been
            // passed to the DAO.
            if (listaTBorrar != null) {
                
                for (TareasRealizadas tBorrar : listaTBorrar) {
                    // Data rows are removed before their task, both matched on treFecha.
                    tablaDatos.borrarListaDatosDeUnaFecha(dao, codExpediente, getIdAplicacion(), tBorrar.getId().getTreFecha());
                    dao.borraBean(tBorrar);
                }
            }
            

        } catch (Exception e) {
            logger.error("  [recogerError] -  Throwable e: " + e
                    + ", ", e);
            if (e instanceof YingoException) {
                throw (YingoException)e;
            }                
            throw new WebYingoException("excepcion.yingo.errorTarea");
        } 

    }

    /**
     * @param dao
     * @param codExpediente
     * @param usuario
     * @return
     */
    private Collection<TareasRealizadas> obtenerTareasNoActivas(Dao dao, String codExpediente, Usuario usuario) {
        // The parameter order must match the query's placeholders.
        Object[] parametros = new Object[] { codExpediente, usuario.getId() };
        
        Collection<TareasRealizadas> tareas = dao.ejecutarConsultaParametros(getConsultaTodasTareasNoActivas(), parametros);
        
        return tareas;
        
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
     * @return the consultaTodasTareasNoActivas
     */
    public String getConsultaTodasTareasNoActivas() {
        return consultaTodasTareasNoActivas;
    }

    /**
     * @param consultaTodasTareasNoActivas the consultaTodasTareasNoActivas to set
     */
    public void setConsultaTodasTareasNoActivas(String consultaTodasTareasNoActivas) {
        this.consultaTodasTareasNoActivas = consultaTodasTareasNoActivas;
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
