/*
 * Extends the assignment check of PermisoPorUsuario with a second route. mapSolicitadaRealizada
 * maps a requested task id to another task id. A user whose roles pass rolesRelacionTareas is
 * judged only by whether they have a completed record of that mapped task in the expediente.
 * Requested tasks absent from the map, or users whose roles fail the list, fall back to the
 * pending-task assignment check.
 */
package es.elvoro.yingo.aplicacion.permisos;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.negocio.TareasRealizadas;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Permiso para que pueda acceder cualquiera que ha realizado la tarea solicitada.
 * Si no se ha realizado, permite acceder solamente al asignado, como la clase padre.
 * */
public class PermisoSolicitadaSiRealizada extends PermisoPorUsuario {

	protected final Log logger = LogFactory.getLog(getClass());
	/**
	 * Null means no role restriction; an empty list lets no role through, so every request then
	 * goes to the assignment check.
	 */
	private List<String> rolesRelacionTareas = null;
	
	@Override
	public boolean tienePermiso(Dao dao, String idAplicacion, String idTarea,String codExpediente, Usuario usuario) throws YingoException {
		try {
			// With the map {"T2":"T1"}, a request for "T2" looks for a completed "T1" by this
			// user, while a request for "T3" uses the assignment check.
			String tareaRealizada = (getMapSolicitadaRealizada() != null) ? getMapSolicitadaRealizada().get(idTarea) : null;
			
			if (tareaRealizada != null && rolUsuarioEnLista(usuario.getRoles())){
				//Si ha realizado la misma tarea y su rol esta en la lista, 
				//entonces esta tarea esta realizada
				TareasRealizadas realizada = this.getBaseDatos().getTablaTareasRealizadas().
					obtenerUltimaTareaCodExpedienteUsuario(dao, idAplicacion, codExpediente,tareaRealizada,usuario.getId());
				// Once this route is taken the assignment check is never tried, so a user with no
				// completed record gets false even if the task is assigned to them.
				return (realizada != null);
			} else
				return this.getBaseDatos().getTablaTareasPendientes().estaAsignadaAlUsuario(dao,idAplicacion,idTarea,codExpediente,usuario.getId());
		} catch (Exception e) {
			if (logger.isErrorEnabled()) logger.error(" [tienePermisos]  -  Error idAplicacion => " +idAplicacion+" , codExpediente => "+codExpediente + ", usuario => "+(usuario!=null?usuario.getId():null), e);
			throw new YingoException("excepcion.yingoException.permisos");
		}
	} 

	private boolean rolUsuarioEnLista(List<String> rolesUsuario){
		if (rolesRelacionTareas == null)
			return true;

		// Case-insensitive pairwise comparison; null user roles with a non-null list throw, and
		// tienePermiso maps that to the generic permisos key.
		for(String rolUsuario: rolesUsuario) {
			for(String rolPermitido: rolesRelacionTareas) {
				if (rolUsuario.equalsIgnoreCase(rolPermitido)) return true;
			}	
		}

		return false;
	}

	private Map<String,String> mapSolicitadaRealizada;
	public Map<String, String> getMapSolicitadaRealizada() {
		return mapSolicitadaRealizada;
	}

	public void setMapSolicitadaRealizada(Map<String, String> mapSolicitadaRealizada) {
		this.mapSolicitadaRealizada = mapSolicitadaRealizada;
	}

	public List<String> getRolesRelacionTareas() {
		return rolesRelacionTareas;
	}

	public void setRolesRelacionTareas(List<String> rolesRelacionTareas) {
		this.rolesRelacionTareas = rolesRelacionTareas;
	}
}
