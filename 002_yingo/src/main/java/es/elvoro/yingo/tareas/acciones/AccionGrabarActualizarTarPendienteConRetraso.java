/*
 * Records each next task as pending through the delayed variant of the pending-tasks table. It
 * passes segRetrasoPendientes along with the same case, task, role and user values the parent
 * collects.
 */
package es.elvoro.yingo.tareas.acciones;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.BaseDatosYingoException;

/**
 * Acción que guarda/actualiza una tarea pendiente de rellenar para un
 * expediente después del tiempo determinado en la propiedad
 * segRetrasoPendientes.
 *
 */
public class AccionGrabarActualizarTarPendienteConRetraso extends
        AccionGrabarActualizarTarPendiente {

    /**
     * Passed unchanged to anotaTareaPendienteConRetraso; a null set here is passed on as it is.
     */
    private Integer segRetrasoPendientes;

    public AccionGrabarActualizarTarPendienteConRetraso() {
        super();
        // Default delay value of 90, which the setter can replace.
        this.setSegRetrasoPendientes(90);
    }


    /**
     * Unlike the parent's version, this method does not call dao.refrescaSesion() before writing.
     */
    @Override
    protected void grabarTareaPendiente(final Dao dao,
                                        final String codexpediente, final String idTareaSiguiente,
                                        final String rolTarea, final String idUsuario) throws BaseDatosYingoException {

        getBaseDatos().getTablaTareasPendientes().anotaTareaPendienteConRetraso(dao,
                getIdAplicacion(), codexpediente, idTareaSiguiente,
                rolTarea, idUsuario, this.getSegRetrasoPendientes());
    }

    public Integer getSegRetrasoPendientes() {
        return this.segRetrasoPendientes;
    }

    public void setSegRetrasoPendientes(final Integer segRetrasoPendientes) {
        this.segRetrasoPendientes = segRetrasoPendientes;
    }
}
