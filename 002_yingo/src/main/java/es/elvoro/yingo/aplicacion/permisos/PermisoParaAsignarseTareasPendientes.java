/*
 * Checks whether a user may take a pending task in an expediente. It first loads the pending-task
 * row for (application, expediente, task). It refuses by exception when the row already has a user
 * and the caller holds none of the roles in rolesParaAsignarseTareasDeOtrosUsuarios. If that
 * passes, the Tarea bean for the task id is fetched and its own Permisos has the last word, and a
 * task with no Permisos is allowed. Failures other than YingoException are reported under the
 * generic permisos message key.
 */
package es.elvoro.yingo.aplicacion.permisos;

import es.elvoro.yingo.bbdd.BaseDatos;
import es.elvoro.yingo.bbdd.TablaTareasPendientes;
import es.elvoro.yingo.context.SpringContextUtil;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.negocio.TareasPendientes;
import es.elvoro.yingo.negocio.TareasPendientesId;
import es.elvoro.yingo.tareas.Tarea;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Permisos para asignarse tarea segun configuracion de la tarea.
 * Se tiene que asignar a un usuario
 * */
public class PermisoParaAsignarseTareasPendientes implements Permisos{

	private SpringContextUtil springContextUtil;
	/**
	 * Roles whose holders may take a task already assigned to someone; null or empty means nobody
	 * can.
	 */
	private List<String> rolesParaAsignarseTareasDeOtrosUsuarios;
	private BaseDatos baseDatos;

	protected final Log logger = LogFactory.getLog(getClass());
	
	/**
	 * @see es.elvoro.yingo.aplicacion.permisos.Permisos#tienePermiso(Dao, String, String, String, Usuario)
	 */
	public boolean tienePermiso(Dao dao, String idAplicacion, String idTareaPendiente, String codExpediente, Usuario usuario) throws YingoException {

		try {
			TareasPendientes pendiente = obtenerTareaPendiente(dao, idAplicacion, codExpediente, idTareaPendiente);
			String usuarioTarea = pendiente.getTpeUsuario();
			
			// A holder of a listed role skips this block entirely, even when the row is assigned
			// to them; a row with no user passes for everyone.
			if ((usuarioTarea != null) && (!puedeAsignarseTareasDeOtrosUsuarios(usuario))) {
				logger.error("  [validarAsignar] -  La tarea esta asignada a otro usuario => "+usuarioTarea+", idTarea => "+idTareaPendiente);
				// Compared with equals, so case matters: row user "u7" with caller "u7" gives
				// tareaYaAsignada, while caller "U7" gives otroUsuario.
				if (usuarioTarea.equals(usuario.getId()))
					throw new YingoException("excepcion.yingo.tareaYaAsignada");
				else
					throw new YingoException("excepcion.yingo.otroUsuario");

			}			
			
			Tarea tarea = (Tarea) getSpringContextUtil().getBean(idAplicacion, idTareaPendiente);
			if (tarea == null){             
	            logger.error("  [validarAsignar] -  No existe la tarea en el contexto de Spring ");
	            throw new YingoException("excepcion.yingo.tareaNoExiste");
			}
			
			Permisos permisosTarea = tarea.getPermisos();
			// The task-level check runs only after the assignment rule, and its false is returned
			// as is rather than turned into an exception.
			if (permisosTarea !=null && (! (permisosTarea.tienePermiso(dao, idAplicacion, idTareaPendiente, codExpediente, usuario))))
	       		return false;
	       else
	    	   return true;
		} catch (Exception e) {
			// Keeps the specific YingoException keys thrown above instead of folding them into the
			// generic one.
			if (e instanceof YingoException)
				throw (YingoException) e;
			throw new YingoException("excepcion.yingoException.permisos");
		}
	}

	/**
	 * Returns true at the first configured role found in the user's roles, using exact
	 * List.contains matching. For example, configured ["ADMIN"] with user ["GESTOR","ADMIN"] gives
	 * true, and user ["admin"] gives false. Null or empty user roles give false.
	 */
	private boolean puedeAsignarseTareasDeOtrosUsuarios(Usuario usuario) throws YingoException {
		boolean res = false;
		
		if (getRolesParaAsignarseTareasDeOtrosUsuarios() == null || getRolesParaAsignarseTareasDeOtrosUsuarios().isEmpty())
			return false;
		
		List<String> roles = usuario.getRoles();
		
		if (roles != null && !roles.isEmpty() ) {
			Iterator<String> iterRolesPermitidos = getRolesParaAsignarseTareasDeOtrosUsuarios().iterator();
			while (iterRolesPermitidos.hasNext()){
	        	String rol = iterRolesPermitidos.next();
	        	if (roles.contains(rol)) 
	        		return true;	    			
	        }
		}
		return res;
	}	
	
	//Obtenemos la tarea Pendiente
	//lanza excepcion si no existe la tarea
	private TareasPendientes obtenerTareaPendiente(Dao dao, String idAplicacion, String codexpediente, String idTarea) throws YingoException{
		TareasPendientesId id = new TareasPendientesId(idAplicacion, codexpediente, idTarea);
		TablaTareasPendientes tablaTareasPendientes = getBaseDatos().getTablaTareasPendientes();
		TareasPendientes tarea = tablaTareasPendientes.obtenerTareaPendiente(dao, id);
		// A missing row is an error, not a denial, so the caller gets the id in the exception
		// instead of false.
		if (tarea == null){
			logger.error("  [obtenerTareaPendiente] - PermisoParaLiberarTareasPendientes, no se ha encontrado filas en tareaPendientes id => "+id);
			throw new YingoException("excepcion.databaseYingoException.tareaPendiente",new Object[]{id});
		}	
		return tarea;		
	}

	public BaseDatos getBaseDatos() {
		return baseDatos;
	}

	public void setBaseDatos(BaseDatos baseDatos) {
		this.baseDatos = baseDatos;
	}

	public List<String> getRolesParaAsignarseTareasDeOtrosUsuarios() {
		return rolesParaAsignarseTareasDeOtrosUsuarios;
	}

	public void setRolesParaAsignarseTareasDeOtrosUsuarios(
			List<String> rolesParaAsignarseTareasDeOtrosUsuarios) {
		this.rolesParaAsignarseTareasDeOtrosUsuarios = rolesParaAsignarseTareasDeOtrosUsuarios;
	}

	public SpringContextUtil getSpringContextUtil() {
		return springContextUtil;
	}

	public void setSpringContextUtil(SpringContextUtil springContextUtil) {
		this.springContextUtil = springContextUtil;
	}
}
