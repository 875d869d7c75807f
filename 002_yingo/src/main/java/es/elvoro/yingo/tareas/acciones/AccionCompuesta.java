/*
 * Runs a configured list of actions in order, passing each the same arguments. Null entries are
 * skipped, and a null or empty list does nothing.
 */
package es.elvoro.yingo.tareas.acciones;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.List;
import java.util.Map;

public class AccionCompuesta implements Accion {
    
    /**
     * The order of this list is the order of execution.
     */
    private List<Accion> listaAcciones;

    @Override
    public void doAccion(Dao dao, String idTarea, String codexpediente, Map<String, String> datos, Usuario usuario)
            throws YingoException {
        
        if (getListaAcciones() == null || getListaAcciones().isEmpty() ) {
            return;
        }

        // The first action that throws stops the chain, so the actions after it are not run.
        for (Accion accion : getListaAcciones()) {
            if (accion != null) {
                accion.doAccion(dao, idTarea, codexpediente, datos, usuario);
            }
        }      
        
    }


    /**
     * @return the listaAcciones
     */
    public List<Accion> getListaAcciones() {
        return listaAcciones;
    }

    /**
     * @param listaAcciones the listaAcciones to set
     */
    public void setListaAcciones(List<Accion> listaAcciones) {
        this.listaAcciones = listaAcciones;
    }
}
