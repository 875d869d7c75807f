/*
 * Deletes the pending-task rows of a case for each task in a configured list. After checking that
 * an application id is set, doAccion walks listaTareasBorrar. For each non-null task with a
 * non-null id, it loads the TareasPendientes row keyed by application id, codexpediente and that
 * task id, and deletes the row only if it exists. The idTarea argument plays no part in the
 * deletion.
 */
package es.elvoro.yingo.tareas.acciones;

import es.elvoro.yingo.context.IdAplicacionAware;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.BaseDatosYingoException;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.negocio.TareasPendientes;
import es.elvoro.yingo.negocio.TareasPendientesId;
import es.elvoro.yingo.tareas.Tarea;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.List;
import java.util.Map;

public class AccionBorrarTareaPendiente implements Accion, IdAplicacionAware {

    /**
     * Tasks whose pending rows get removed. If this is null or empty, doAccion does nothing after
     * validation.
     */
    private List<Tarea> listaTareasBorrar;
    
    private String idAplicacion;

    @Override
    public void doAccion(Dao dao, String idTarea, String codExpediente, Map<String, String> datos, Usuario usuario)
            throws YingoException {
        
        validarParametros();
        
        // Validation still runs first, so a missing application id fails even when there is
        // nothing to delete.
        if (getListaTareasBorrar() == null || getListaTareasBorrar().isEmpty()) {
            return;
        }
        
        // Recorremos las tareas a borrar y si las encontramos en la tabla, las borramos
        for (Tarea tarea : getListaTareasBorrar()) {
            String idTareaBorrar = (tarea != null ? tarea.getId() : null);
            if (idTareaBorrar != null) {
                borrarTareaPendiente(dao, codExpediente, idTareaBorrar);
            }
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
     * @param idTareaBorrar
     * @throws BaseDatosYingoException
     */
    private void borrarTareaPendiente(Dao dao, String codExpediente, String idTareaBorrar)
            throws BaseDatosYingoException {
        
        // The session is refreshed before each lookup, once per listed task.
        dao.refrescaSesion();
        
        TareasPendientesId tareaPendienteId = new TareasPendientesId(getIdAplicacion(), codExpediente, idTareaBorrar);
        
        TareasPendientes tareaPendiente = (TareasPendientes) dao.obtenerBean(new TareasPendientes(), tareaPendienteId);
        
        // Absent rows are skipped, so a task listed twice, or one that was never pending, raises
        // no error.
        if (tareaPendiente != null) {
            dao.borraBean(tareaPendiente);
        }
    }

    /**
     * @return the listaTareasBorrar
     */
    public List<Tarea> getListaTareasBorrar() {
        return listaTareasBorrar;
    }

    /**
     * @param listaTareasBorrar the listaTareasBorrar to set
     */
    public void setListaTareasBorrar(List<Tarea> listaTareasBorrar) {
        this.listaTareasBorrar = listaTareasBorrar;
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
