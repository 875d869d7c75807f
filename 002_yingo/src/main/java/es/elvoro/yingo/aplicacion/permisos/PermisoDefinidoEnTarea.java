/*
 * Decides access by delegating to the Permisos configured on the task itself: it looks up the
 * Tarea bean for idTarea and calls that object's tienePermiso with the same arguments. The bean is
 * resolved with the injected idAplicacion property, while the delegated call receives the
 * idAplicacion parameter.
 */
package es.elvoro.yingo.aplicacion.permisos;

import es.elvoro.yingo.context.IdAplicacionAware;
import es.elvoro.yingo.context.SpringContextUtil;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.TareaYingoException;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.tareas.Tarea;
import es.elvoro.yingo.usuarios.Usuario;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Permitir si es un tipo de tarea con los permisos definidos
 * */
public class PermisoDefinidoEnTarea implements Permisos, IdAplicacionAware {

	protected final Log logger = LogFactory.getLog(getClass());
	
	private SpringContextUtil springContextUtil;	
	
	/**
	 * @see es.elvoro.yingo.aplicacion.permisos.Permisos#tienePermiso(Dao, String, String, String, Usuario)
	 */
	public boolean tienePermiso(Dao dao, String idAplicacion, String idTarea,
			String codExpediente, Usuario usuario) throws YingoException {
		boolean result = false;
        try{
            Tarea objetoTarea = (Tarea) this.getSpringContextUtil().getBean(getIdAplicacion(), idTarea);
            Permisos permisos = objetoTarea.getPermisos();
            
            // When the task's own Permisos is another instance of this class, delegating would
            // repeat this same lookup, so a PermisosSiempre is used in its place.
            if (permisos.getClass().equals(this.getClass()))
            	permisos = new PermisosSiempre();
            
            result = permisos.tienePermiso(dao, idAplicacion, idTarea, codExpediente, usuario);
            return result;
        } catch (YingoException e){
            throw e;
        } catch (Exception e){
            logger.error("  [PermisoDefinidoEnTarea] -   No se ha podido instanciar el tipo de tarea. Mensaje => " + e.getMessage());
            throw new TareaYingoException("excepcion.yingo.tareaNoExiste");
        }
	}

	public SpringContextUtil getSpringContextUtil() {
		return springContextUtil;
	}

	public void setSpringContextUtil(SpringContextUtil springContextUtil) {
		this.springContextUtil = springContextUtil;
	}

	private String idAplicacion;
	public String getIdAplicacion() {
		return idAplicacion;
	}

	public void setIdAplicacion(String idAplicacion) {
		this.idAplicacion = idAplicacion;
	}	
	
}
