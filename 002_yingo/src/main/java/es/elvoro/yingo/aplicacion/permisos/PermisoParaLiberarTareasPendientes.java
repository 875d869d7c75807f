/*
 * Decides whether a user may release a pending task. The pending-task row for (application,
 * expediente, task) must exist and must carry an assigned user, or a YingoException is thrown.
 * After that the answer is true for the assigned user or for anyone holding a role in
 * rolesParaLiberarOtrosUsuarios, and false for the rest. Unexpected exceptions become the generic
 * permisos key, while a YingoException keeps its own key.
 */
package es.elvoro.yingo.aplicacion.permisos;

import es.elvoro.yingo.bbdd.BaseDatos;
import es.elvoro.yingo.bbdd.TablaTareasPendientes;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.negocio.TareasPendientes;
import es.elvoro.yingo.negocio.TareasPendientesId;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Permisos para liberar una tarea pendiente. 
 * La tarea tiene que estar asignada a un usuario
 * */
public class PermisoParaLiberarTareasPendientes implements Permisos{

	/**
	 * Roles that may release tasks assigned to other users; null or empty leaves release to the
	 * assignee alone.
	 */
	private List<String> rolesParaLiberarOtrosUsuarios;
	private BaseDatos baseDatos;

	protected final Log logger = LogFactory.getLog(getClass());
	/**
	 * @see es.elvoro.yingo.aplicacion.permisos.Permisos#tienePermiso(Dao, String, String, String, Usuario)
	 */
	public boolean tienePermiso(Dao dao, String idAplicacion, String idTareaPendiente, String codExpediente, Usuario usuario) throws YingoException {

		try {
			TareasPendientes pendiente = obtenerTareaPendiente(dao, idAplicacion, codExpediente, idTareaPendiente);
			String usuarioTarea = pendiente.getTpeUsuario();
			//mirar si tiene permiso
			if (usuarioTarea == null){
				throw new YingoException("excepcion.yingo.noUsuarioAsignado");
			}
			// The id match is case-sensitive and is tried first, so the role lookup runs only for
			// other users. For example, row user "u3" and caller "u5" with roles ["SUPERVISOR"],
			// configured ["SUPERVISOR"], gives true; the same caller without that role gives
			// false.
			if (usuarioTarea.equals(usuario.getId()) || puedeLiberarOtrosUsuarios(usuario)) {
	       		return true;
	       	}
	       	else
	       		return false;
		} catch (Exception e) {
			if (e instanceof YingoException)
				throw (YingoException) e;
			throw new YingoException("excepcion.yingoException.permisos");
		}
	}

	/**
	 * True at the first configured role contained in the user's roles; false when either list is
	 * null or empty.
	 */
	private boolean puedeLiberarOtrosUsuarios(Usuario usuario) throws YingoException {
		boolean res = false;
		if (getRolesParaLiberarOtrosUsuarios() == null || getRolesParaLiberarOtrosUsuarios().isEmpty())
			return false;
		
		List<String> roles = usuario.getRoles();
		
		if (roles != null && !roles.isEmpty() ) {
			Iterator<String> iterRolesPermitidos = getRolesParaLiberarOtrosUsuarios().iterator();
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
		// A missing row raises an error that carries the composite id built from the three keys.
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

	public List<String> getRolesParaLiberarOtrosUsuarios() {
		return rolesParaLiberarOtrosUsuarios;
	}

	public void setRolesParaLiberarOtrosUsuarios(
			List<String> rolesParaLiberarOtrosUsuarios) {
		this.rolesParaLiberarOtrosUsuarios = rolesParaLiberarOtrosUsuarios;
	}
}
