package es.elvoro.yingo.tareas.previas.validacion;

import es.elvoro.yingo.bbdd.BaseDatos;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.multiidioma.MensajeI18n;
import es.elvoro.yingo.negocio.TareasRealizadas;
import es.elvoro.yingo.tareas.previas.OperacionPrevia;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Calendar;
import java.util.Collection;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Validador que comprueba si una tarea figura como realizada y no se puede volver a relizar
 * en ciclos posteriores de envio de una tarea.
 */
public class ValidadorTareaNoCiclica implements OperacionPrevia {
    protected final Log logger = LogFactory.getLog(getClass());

    private String idAplicacion;

    /**
     * Identificador de la tarea que no puede ser ciclica, que no pueda enviar un mismo tipo de tarea multiples
     * veces durante la vida de un expediente
     */
    private String idTareaNoCiclica;

    /**
     * Mensaje de error que se devuelve como motivo cuando no se puede volver a realizar una tarea
     */
    private String mensajeDeError = "validacion.yingo.tareaNoCiclica";

    private BaseDatos baseDatos;

    private Dao daoConsulta;

    /**
     * Devuelve msj de error en caso de que ya haya sido realizada la tarea al menos una vez
     */
    public MensajeI18n realizaOperacion(String codExpediente, Map camposEntrada, Usuario usuario, Calendar fecha) {
        try {
            // Without a configured task id, nothing is ever blocked.
            if (this.getIdTareaNoCiclica() == null) {
                return null;
            }
            // Looks up the history of that task for this application and expediente.
            Collection<TareasRealizadas> realizadas = this.getBaseDatos().getTablaTareasRealizadas().obtenerHistoricoTareaRealizada(this.getDaoConsulta(),
                    getIdAplicacion(), codExpediente, this.getIdTareaNoCiclica());
            // Any earlier record blocks the task, however many cycles ago it was done.
            if (realizadas.size() <= 0) {
                return null;
            } else {
                return new MensajeI18n(this.getMensajeDeError());
            }

        } catch (Exception e) {
            if (logger.isErrorEnabled()) {
                logger.error("  [ValidadorTareaNoCiclica.realizaOperacion()] - Error al ejecutar ValidadorTareaNoCiclica, código de expediente: " + codExpediente + " Aplicación: " + getIdAplicacion(), e);
            }
            return new MensajeI18n("excepcion.yingo.tareaNoCiclica");
        }
    }

    public String getMensajeDeError() {
        return mensajeDeError;
    }

    public void setMensajeDeError(final String mensajeDeError) {
        this.mensajeDeError = mensajeDeError;
    }

    public BaseDatos getBaseDatos() {
        return baseDatos;
    }

    public void setBaseDatos(final BaseDatos baseDatos) {
        this.baseDatos = baseDatos;
    }

    public String getIdTareaNoCiclica() {
        return idTareaNoCiclica;
    }

    public void setIdTareaNoCiclica(final String idTareaNoCiclica) {
        this.idTareaNoCiclica = idTareaNoCiclica;
    }

    public Dao getDaoConsulta() {
        return daoConsulta;
    }

    public void setDaoConsulta(final Dao daoConsulta) {
        this.daoConsulta = daoConsulta;
    }

    public String getIdAplicacion() {
        return idAplicacion;
    }

    public void setIdAplicacion(final String idAplicacion) {
        this.idAplicacion = idAplicacion;
    }
}
