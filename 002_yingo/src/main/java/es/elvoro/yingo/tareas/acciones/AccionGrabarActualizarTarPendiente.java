package es.elvoro.yingo.tareas.acciones;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.tareas.Tarea;

import java.util.ArrayList;
import java.util.List;

/**
 * Acción que guarda/actualiza una tarea pendiente de rellenar para un
 * expediente.
 * Obtiene la lista de tareas siguientes como una propiedad.
 *
 */
public class AccionGrabarActualizarTarPendiente extends
        AccionGrabarActualizarTarPendienteAbstracta {

    private List<Tarea> listaTareasSiguientes;

    @Override
    protected List<Tarea> obtenerListaTareasSiguientes(Dao dao, String idTarea, String codExpediente) {
        // Never null. Without a configured list the base action records nothing. The same list is
        // used whatever the task or case file.
        return getListaTareasSiguientes() != null ? getListaTareasSiguientes() : new ArrayList<Tarea>();
    }

    public List<Tarea> getListaTareasSiguientes() {
        return listaTareasSiguientes;
    }

    public void setListaTareasSiguientes(final List<Tarea> listaTareasSiguientes) {
        this.listaTareasSiguientes = listaTareasSiguientes;
    }

}
