/*
 * Runs the canceller configured on a task. doAccion fetches the Tarea bean from the Spring context
 * by the name idAplicacion + "." + idTarea. It uses that task's Cancelador, or a new
 * CanceladorSimple when none is set, and calls cancela with the DAO, application id, codexpediente
 * and user. Both the context and the application id must be injected first.
 */
package es.elvoro.yingo.tareas.acciones;

import es.elvoro.yingo.aplicacion.canceladores.Cancelador;
import es.elvoro.yingo.aplicacion.canceladores.CanceladorSimple;
import es.elvoro.yingo.context.IdAplicacionAware;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.tareas.Tarea;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class AccionCanceladorTarea implements Accion, ApplicationContextAware, IdAplicacionAware {

    protected final Log logger = LogFactory.getLog(getClass());

    private ApplicationContext applicationContext;

    private String idAplicacion;

    @Override
    public void doAccion(Dao dao, String idTarea, String codexpediente, Map<String, String> datos, Usuario usuario)
            throws YingoException {
        try {
            // For example, application id app1 and task id alta give the bean name app1.alta. A
            // bean that is absent or not a Tarea ends in the catch below.
            Tarea tarea = (Tarea)getApplicationContext().getBean(getIdAplicacion() + "." + idTarea);
            Cancelador cancelador = (tarea.getCancelador() != null ? tarea.getCancelador() : new CanceladorSimple());
            
            cancelador.cancela(dao, getIdAplicacion(), codexpediente, usuario);
            
            
        } catch (Exception e) {
            // The user id is logged only when a user was passed. datos is never read by this
            // action.
            if (logger.isErrorEnabled()) {
                logger.error(" [AccionCanceladorTarea]  -  Error al invocar al cancelador de la tarea,  "
                        + "idAplicacion => " + getIdAplicacion() + ", codExpediente => "+codexpediente+", "
                        + "usuario ejecuta => " +
                        (usuario != null ? usuario.getId() : null),
                        e);
            }
            // YingoException is rethrown as it is. Any other exception is wrapped, with its cause,
            // under a fixed message key.
            throw (e instanceof YingoException ? (YingoException)e : new YingoException("excepcion.yingo.errorCancelacion", e));
        }
    }

    /**
     * @return the applicationContext
     */
    public ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    /**
     * @param applicationContext
     *            the applicationContext to set
     */
    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * @return the idAplicacion
     */
    public String getIdAplicacion() {
        return idAplicacion;
    }

    /**
     * @param idAplicacion
     *            the idAplicacion to set
     */
    public void setIdAplicacion(String idAplicacion) {
        this.idAplicacion = idAplicacion;
    }
}
