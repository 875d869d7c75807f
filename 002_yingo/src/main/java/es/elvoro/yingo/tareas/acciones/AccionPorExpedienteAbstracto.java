package es.elvoro.yingo.tareas.acciones;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Clase abstracta base para las acciones parametrizadas
 * dependiendo del codExpediente.
 */
public abstract class AccionPorExpedienteAbstracto implements Accion {
    
    /** Logger available to subclasses */
    protected final Log logger = LogFactory.getLog(getClass());
    
    /**
     * May be null; then an unmatched lookup runs nothing and raises no error.
     */
    private Accion accionDefecto;
    

    /**
     * Este método lanza una acción obtenida del método obtenerAccionDesdeExpediente()
     * dado el parámetro de entrada codigo de expediente. En caso de no encontrarse una acción 
     * se establece como acción la que se define en getAccionDefecto().
     */
    public void doAccion(Dao dao, String idTarea, String codExpediente,
            Map<String, String> datos, Usuario usuario) throws YingoException {
        // Exceptions from the lookup propagate to the caller unchanged.
        Accion accion = this.obtenerAccionDesdeExpediente(dao, codExpediente, datos);
        if (accion == null) {
            accion = getAccionDefecto();
        }
        // When both the looked-up and the default action are null, the call silently does nothing.
        if (accion != null) {
            accion.doAccion(dao, idTarea, codExpediente, datos, usuario);            
        }

    }
    
    
    /**
     * Obtiene la acción a ejecutar dado un código de expediente como parámetro de entrada.
     * @param dao El dao de conexión a la bd.
     * @param codExpediente El codigo de expediente
     * @param datos todos los datos de la pantalla.
     * @return La acción a ejecutar.
     * @throws YingoException
     */
    protected abstract Accion obtenerAccionDesdeExpediente(Dao dao, String codExpediente, Map<String, String> datos) throws YingoException;
 
    
    public Accion getAccionDefecto() {
        return accionDefecto;
    }

    public void setAccionDefecto(Accion accionDefecto) {
        this.accionDefecto = accionDefecto;
    }

}
