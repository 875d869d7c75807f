/*
 * Carries out one workflow task for a case. It stores the submitted data, updates the pending,
 * previous and done task tables, and triggers the follow-up tasks. ejecuta stores the data first
 * because that call returns the case code. Every later step uses that code, and it is written back
 * into the map under codExpediente. Successors come from the enlazador, and each one is either
 * recorded as a previous task or made pending, depending on its activador. Validation checks the
 * field lists first and runs the previous operations only when the fields pass.
 */
package es.elvoro.yingo.tareas;

import es.elvoro.yingo.campos.ListaCampos;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.BaseDatosYingoException;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.multiidioma.MensajeI18n;
import es.elvoro.yingo.tareas.activadores.Activador;
import es.elvoro.yingo.tareas.asignadoresUsuarios.AsignadorUsuario;
import es.elvoro.yingo.tareas.enlazadores.Enlazador;
import es.elvoro.yingo.tareas.previas.OperacionPrevia;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TareaImpl extends SuperTareaImpl {

    public TareaImpl() {
    }

    public void ejecuta(Dao dao,String idAplicacion, Map adatos, Usuario usuario) throws Exception {
        Map<String,String> datos = adatos;
        String codExpediente = datos.get("codExpediente");
        // One timestamp is used for both the stored data and the done-task record.
        Calendar fechaDeInsercion = Calendar.getInstance();
        codExpediente = getBaseDatos().getTablaDatos().introducirDatos(dao,idAplicacion,datos,fechaDeInsercion,this);
        datos.put("codExpediente", codExpediente);
        // Only a non-initial task has a pending entry to remove for this case.
        if ( ! getEsInicial()) {
            getBaseDatos().getTablaTareasPendientes().borraTareaPendiente(dao,idAplicacion,codExpediente,getId());
        }
        // The session is refreshed after the writes above and before the successors are looked up.
        dao.refrescaSesion();
        enlazarYActivarTareasSiguientes(dao,idAplicacion,datos,usuario);
        getBaseDatos().getTablaTareasRealizadas().anotaTareaRealizada(dao,idAplicacion,codExpediente,getId(),usuario.getId(),fechaDeInsercion);
        // Actions run last, once the data and the task records have been written.
        llamaAcciones(dao,getId(),codExpediente,datos,usuario);
    }

    public List<MensajeI18n> validaTodo(String codExpediente, Map valoresSalida, Usuario usuario, Calendar fecha) {
        List<MensajeI18n> listaErrores = new LinkedList<MensajeI18n>();
        listaErrores = validaCampos(valoresSalida);
        // The form checks, which call each previous operation, are skipped while any field error
        // exists.
        if (listaErrores.isEmpty()) {
            listaErrores = validaFormulario(codExpediente, valoresSalida, usuario, fecha);
        }
        return listaErrores;
    }

    public List<MensajeI18n> validaCampos(Map valoresSalida) {
        LinkedList<MensajeI18n> listaErrores = new LinkedList<MensajeI18n>();
        if (getListasSalida() != null) {
            for (Iterator iter = getListasSalida().iterator(); iter.hasNext();) {
                ListaCampos listaCampos = (ListaCampos) iter.next();
                // Each list appends its own errors into the shared list.
                listaCampos.valida(valoresSalida, listaErrores);
            }
        }
        return listaErrores;
    }

    public List<MensajeI18n> validaFormulario(String codExpediente, Map valoresSalida, Usuario usuario, Calendar fecha) {
        LinkedList<MensajeI18n> listaErrores = new LinkedList<MensajeI18n>();
        List operacionesPrevias = getListaOperacionesPrevias();
        if (operacionesPrevias == null) {
            return listaErrores;
        }
        for (Iterator iter = operacionesPrevias.iterator(); iter.hasNext();) {
            OperacionPrevia operacion = (OperacionPrevia) iter.next();
            // Every operation runs even when an earlier one failed; a null result means no error.
            MensajeI18n mensajeI18n = operacion.realizaOperacion(codExpediente, valoresSalida, usuario, fecha);
            if (mensajeI18n != null) {
                listaErrores.add(mensajeI18n);
            }
        }
        return listaErrores;
    }

    private void enlazarYActivarTareasSiguientes(Dao dao,String idAplicacion, Map<String,String> datos, Usuario usuario) throws YingoException {
        String codexpediente = datos.get("codExpediente");
        // A null list, returned when there is no enlazador, means no successors.
        List siguientesTareas = obtenerLasTareasSiguientes(dao, idAplicacion, codexpediente);
        if (siguientesTareas != null) {
            for (Iterator iter = siguientesTareas.iterator(); iter.hasNext();) {
                Tarea tareaSiguiente = (Tarea) iter.next();
                if (tareaSiguiente != null) {
                    activarTareaSiguiente(dao, idAplicacion, tareaSiguiente, codexpediente, usuario);
                }
            }
        }
    }

    private void activarTareaSiguiente(Dao dao, String idAplicacion, Tarea tareasiguiente, String codexpediente, Usuario usuario) throws YingoException {
        String tareaSiguienteId = tareasiguiente.getId();
        Activador activador = tareasiguiente.getActivador();
        // When the successor has an activador that reports it not pending, only a previous-task
        // record for this task and the successor is written. Otherwise, whether there is no
        // activador or it reports pending, the successor becomes pending.
        if (activador !=null && !activador.estaPendiente(dao,idAplicacion,codexpediente, getId(), tareaSiguienteId)){
            getBaseDatos().getTablaTareasPrevias()
                    .anotaTareaPrevia(dao, idAplicacion, codexpediente, getId(), tareaSiguienteId);
        }else{
            String rol = tareasiguiente.getRol();
            // Null when the successor has no asignador.
            String usuarioAsignado = asignarUsuario(tareasiguiente, dao, idAplicacion,codexpediente,usuario);
            anotaTareaPendiente(dao,idAplicacion,codexpediente, tareaSiguienteId, rol, usuarioAsignado);
            // Once the successor is pending, its previous-task records for this case are removed.
            getBaseDatos().getTablaTareasPrevias()
                    .eliminaTareasPrevias(dao, idAplicacion, codexpediente, tareaSiguienteId);
        }
    }

    protected void anotaTareaPendiente(Dao dao, String idAplicacion, String codexpediente, String tareaSiguienteId, String rol, String usuarioAsignado) throws BaseDatosYingoException {
        getBaseDatos().getTablaTareasPendientes()
                .anotaTareaPendiente(dao, idAplicacion, codexpediente, tareaSiguienteId, rol, usuarioAsignado);
    }

    private String asignarUsuario(Tarea tareasiguiente, Dao dao, String idAplicacion, String codExpediente, Usuario usuario) throws YingoException {
        AsignadorUsuario asignadorUsuario = tareasiguiente!=null?tareasiguiente.getAsignadorUsuario():null;
        return asignadorUsuario != null? asignadorUsuario.getUsuario(dao,idAplicacion,codExpediente,usuario): null;
    }
    private List obtenerLasTareasSiguientes(Dao dao, String idAplicacion, String codexpediente) throws BaseDatosYingoException {
        Enlazador enlazador = getEnlazador();
        if (enlazador != null) {
            return enlazador.siguientes(dao,idAplicacion,codexpediente);
        }
        return null;
    }
}
