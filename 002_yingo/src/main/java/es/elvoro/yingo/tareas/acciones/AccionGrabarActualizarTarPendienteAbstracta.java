package es.elvoro.yingo.tareas.acciones;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.BaseDatosYingoException;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.tareas.Tarea;
import es.elvoro.yingo.tareas.asignadoresUsuarios.AsignadorUsuario;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.List;
import java.util.Map;

/**
 * Clase padre abstracta para las acciones que guardan una tarea pendiente de
 * ser rellenada.
 * <p/>
 *
 * @see AccionGrabarActualizarTarPendiente
 * @see AccionGrabarActualizarTarPendienteEnlazador
 */
public abstract class AccionGrabarActualizarTarPendienteAbstracta extends
        AccionAbstracta {

    /**
     * A null list ends the action. Each non-null next task with an id and a role is recorded as
     * pending. The user comes from its AsignadorUsuario, or is null when there is none. Other
     * entries are skipped without error.
     */
    public void doAccion(Dao dao, String idTarea,
                         String codExpediente, Map<String, String> datos,
                         Usuario usuario) throws YingoException {

        // Obtenemos la lista de tareas
        List<Tarea> listaTareas = this.obtenerListaTareasSiguientes(dao, idTarea,
                codExpediente);

        // Sin tareas siguientes no hay nada que anotar
        if (listaTareas == null) {
            return;
        }

        for (Tarea tareaSiguiente : listaTareas) {

            // Obtenemos la tarea, el rol y el usuario.
            String idTareaSiguiente = tareaSiguiente != null ? tareaSiguiente.getId() : null;
            String rolTarea = tareaSiguiente != null ? tareaSiguiente.getRol() : null;

            // Obtenemos el Asignador de Usuarios
            AsignadorUsuario asignadorUsuario = tareaSiguiente != null ?
                    tareaSiguiente.getAsignadorUsuario() : null;

            // Obtenemos el usuario al que se le pone pendiente
            String usuarioId = asignadorUsuario != null ?
                    asignadorUsuario.getUsuario(dao, getIdAplicacion(),
                            codExpediente, usuario) : null;

            // The assigner is still consulted for tasks that are then skipped.
            if (idTareaSiguiente != null && rolTarea != null) {
                this.grabarTareaPendiente(dao, codExpediente, idTareaSiguiente,
                        rolTarea, usuarioId);
            }

        }
    }

    /**
     * Método que debe obtener la lista de tareas siguientes a la que se pondrá
     * pendiente.
     *
     * @return Lista de tareas siguientes.
     */
    protected abstract List<Tarea> obtenerListaTareasSiguientes(Dao dao,
                                                                String idTarea, String codExpediente) throws YingoException;

    /**
     * Override point for how a pending task is stored.
     */
    protected void grabarTareaPendiente(Dao dao, String codexpediente,
                                        String idTareaSiguiente, String rolTarea, String idUsuario)
            throws BaseDatosYingoException {

        // The Dao session is refreshed before every insert. The delayed subclass overrides this
        // method and does not refresh.
        dao.refrescaSesion();

        // Guardamos la tarea pendiente.
        getBaseDatos().getTablaTareasPendientes().anotaTareaPendiente(dao,
                getIdAplicacion(), codexpediente, idTareaSiguiente, rolTarea,
                idUsuario);
    }
}
