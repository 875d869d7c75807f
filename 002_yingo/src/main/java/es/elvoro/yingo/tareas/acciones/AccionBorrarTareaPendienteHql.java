/*
 * Deletes every TareasPendientes row returned by a configured query, which gets codexpediente as
 * its only parameter. It reads no application id: whatever the query selects is removed one row at
 * a time. The DAO session is refreshed before the query and before each deletion.
 */
package es.elvoro.yingo.tareas.acciones;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.BaseDatosYingoException;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.negocio.TareasPendientes;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class AccionBorrarTareaPendienteHql implements Accion {
    
    /**
     * Query text whose results are deleted. Each result is expected to be a TareasPendientes;
     * other types are ignored.
     */
    private String consultaHqlTareasPendientes;

    @Override
    public void doAccion(Dao dao, String idTarea, String codExpediente, Map<String, String> datos, Usuario usuario)
            throws YingoException {
        
        // Refrescamos la sesión
        dao.refrescaSesion();
        
        Collection listaTareas = obtenerListaTareasPendientes(dao, codExpediente);
        
        // A null result is treated as an empty one.
        Iterator iter = (listaTareas != null ? listaTareas.iterator() : null);
        while (iter != null && iter.hasNext()) {
            // Recuperamos la tarea pendiente
            TareasPendientes tareaPendiente = obtenerTareaPendiente(iter.next());
            // Borramos la tarea pendiente
            borrarTareaPendiente(dao, tareaPendiente);
        }

    }    
    
    /**
     * Nulls and elements of any other type map to null, which borrarTareaPendiente skips.
     */
    private TareasPendientes obtenerTareaPendiente(Object reg) {
        
        return (reg != null && reg instanceof TareasPendientes ? (TareasPendientes)reg : null);
        
    }
    
    /**
     * @param dao
     * @param codExpediente
     * @return
     */
    private Collection obtenerListaTareasPendientes(Dao dao, String codExpediente) {
        
        // The query gets one positional parameter, codexpediente. idTarea and usuario play no
        // part.
        Collection listaTareas = dao.ejecutarConsultaParametros(getConsultaHqlTareasPendientes(), new Object[] {codExpediente});
        return listaTareas;
    }

    /**
     * @param dao
     * @param tareaPendiente
     * @throws BaseDatosYingoException
     */
    private void borrarTareaPendiente(Dao dao, TareasPendientes tareaPendiente)
            throws BaseDatosYingoException {
        
        dao.refrescaSesion();
        
        if (tareaPendiente != null) {
            dao.borraBean(tareaPendiente);
        }
    }


    /**
     * @return the consultaHqlTareasPendientes
     */
    public String getConsultaHqlTareasPendientes() {
        return consultaHqlTareasPendientes;
    }


    /**
     * @param consultaHqlTareasPendientes the consultaHqlTareasPendientes to set
     */
    public void setConsultaHqlTareasPendientes(String consultaHqlTareasPendientes) {
        this.consultaHqlTareasPendientes = consultaHqlTareasPendientes;
    }
}
