package es.elvoro.yingo.webservices;

import es.elvoro.yingo.context.SpringContextUtil;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.tareas.ejecutar.EjecutaTarea;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementación de los webservices
 */
public class WebServicesImp implements WebServices {
	/** Configurador de spring	*/
	private SpringContextUtil springContextUtil;
	
	/** Utilidad de ejecución de tareas	*/
	private EjecutaTarea ejecutaTarea;

	/** Configuración de Logs	 */
	protected final Log logger = LogFactory.getLog(getClass());
	
	/**
	 * @see es.elvoro.yingo.webservices.WebServices#ejecutaTarea(java.lang.String, java.lang.String, java.util.Map, es.elvoro.yingo.usuarios.Usuario)
	 */
	public Map<String, String> ejecutaTarea(
			String idAplicacion,
			String idTarea,
			Map<String, String> datos,
			Usuario usuario
	) throws Exception {
		// Se obtiene el dao de la aplicación
		Dao dao = getSpringContextUtil().obtenerDao();
		
		// Iniciamos la transacción
		dao.beginTransaction();
		
		// Ejecutamos la acción
		try {
			// Se ejecuta la tarea
			Map<String, String> datosResultado = getEjecutaTarea().ejecutaTarea(
					dao, idAplicacion, idTarea, datos, usuario);
			
			// Se da fe a los datos
			dao.commit();
			
			// Se devuelven los datos resultado
			return datosResultado;
			
		} catch (Exception e) {
			// Se deshacen los cambios en BD
			dao.rollback();
			
			// En caso de excepción se escribe en el LOG
			if (logger.isErrorEnabled()) {
				logger.error("No se ha podido ejecutar la tarea", e);
			}
			
			// Se relanza el error
			throw e;
		}
	}
	
	
	/**
	 * @return El configurador de spring
	 */
	public SpringContextUtil getSpringContextUtil() {
		return springContextUtil;
	}
	
	
	/**
	 * @param springContextUtil El configurador de spring
	 */
	public void setSpringContextUtil(SpringContextUtil springContextUtil) {
		this.springContextUtil = springContextUtil;
	}
	
	
	/**
	 * @return La utilidad de ejecución de tareas
	 */
	public EjecutaTarea getEjecutaTarea() {
		return ejecutaTarea;
	}
	
	
	/**
	 * @param ejecutaTarea La utilidad de ejecución de tareas
	 */
	public void setEjecutaTarea(EjecutaTarea ejecutaTarea) {
		this.ejecutaTarea = ejecutaTarea;
	}
}
