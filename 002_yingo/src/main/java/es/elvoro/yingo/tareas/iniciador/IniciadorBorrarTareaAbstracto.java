package es.elvoro.yingo.tareas.iniciador;

import es.elvoro.yingo.bbdd.BaseDatos;
import es.elvoro.yingo.context.SpringContextUtil;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.TareaYingoException;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Clase especializada de iniciado para IniciadorBorrarPendientes e IniciadorBorrarRealizadas.
 */
public abstract class IniciadorBorrarTareaAbstracto implements Iniciador {

    /**
     * The logger is named after the runtime subclass, not after this abstract class.
     */
    protected final Log logger = LogFactory.getLog(getClass());

    /**
     * Objeto para acceso a bases de datos
     */
    private BaseDatos baseDatos;
    /**
     * Must be set before obtenerDao is called, or that call fails with a NullPointerException.
     */
    private SpringContextUtil springContextUtil;
    private String idDaoSpring;

    /**
     * Metodo de inicializacion. Invoca a _inicializarTarea capturando posibles errores y filtrando alguna excepcion
     * 
     * @param usuario
     *            No utilizado
     * @param idAplicacion
     *            Identificador de la aplicacion en yingo.
     * @param codExpediente
     *            Codigo del expediente al que se refiere la tarea
     * @return El resultado de _inicializarTarea.
     * @throws TareaYingoException
     **/
    public Map<String, String> inicializarTarea(final Usuario usuario, final String idAplicacion, final String codExpediente)
            throws TareaYingoException {

        // A TareaYingoException is rethrown as is. Any other exception is logged and wrapped as
        // "excepcion.yingo.borrarTareas". Unlike IniciadorAbstracto, no session data is added to
        // the result.
        try {
            return _inicializarTarea(usuario, idAplicacion, codExpediente);
        } catch (TareaYingoException e) {
            throw e;
        } catch (Exception e) {
            if (logger.isErrorEnabled()) {
                logger.error(" [obtenerDatos]  -  Error idAplicacion => " + idAplicacion + " , codExpediente => "
                        + codExpediente + ", usuario => " + (usuario != null ? usuario.getId() : null), e);
            }
            throw new TareaYingoException("excepcion.yingo.borrarTareas", e);
        }
    }

    /**
     * Metodo de inicializacion que borra las tareas correspondientes a cada implementacion.
     * 
     * @param usuario
     *            Usuario que inicia la tarea
     * @param idAplicacion
     *            Identificador de la aplicacion en yingo.
     * @param codExpediente
     *            Codigo del expediente al que se refiere la tarea
     * @return Los datos para la proxima tarea.
     * @throws Exception
     */
    protected abstract Map<String, String> _inicializarTarea(final Usuario usuario, final String idAplicacion,
            final String codExpediente) throws Exception;

    /**
     * Subclasses use this to reach their tables, so it must be set before any deletion.
     */
    public BaseDatos getBaseDatos() {
        return baseDatos;
    }

    /**
     * Establece el objeto BaseDatos para acceso a la base de datos yingo.
     * 
     * @param baseDatos
     *            : El objeto BaseDatos.
     */
    public void setBaseDatos(final BaseDatos baseDatos) {
        this.baseDatos = baseDatos;
    }

    /**
     * @return
     **/
    public SpringContextUtil getSpringContextUtil() {
        return springContextUtil;
    }

    /**
     * @param value
     **/
    public void setSpringContextUtil(final SpringContextUtil value) {

        this.springContextUtil = value;
    }

    /**
     * @return
     **/
    public String getIdDaoSpring() {
        return idDaoSpring;
    }

    /**
     * @param value
     **/
    public void setIdDaoSpring(final String value) {
        this.idDaoSpring = value;
    }

    /**
     * @return
     **/
    protected Dao obtenerDao() {
        Dao dao = null;
        // When idDaoSpring is set, the bean with that id is fetched and cast to Dao. A bean of any
        // other type throws ClassCastException, which inicializarTarea wraps.
        if (getIdDaoSpring() != null) {
            dao = (Dao) getSpringContextUtil().getBean(getIdDaoSpring());
        } else {
            // DAO DEL CONTEXTO GENERICO DE SPRING
            dao = getSpringContextUtil().obtenerDao();
        }
        return dao;
    }
}
