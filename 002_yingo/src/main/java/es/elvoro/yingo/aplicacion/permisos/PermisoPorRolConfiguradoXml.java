package es.elvoro.yingo.aplicacion.permisos;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Iterator;
import java.util.List;

/** 
 * Clase genérica de comprobación de permisos
 * Permite acceso a usuarios pertenecientes a uno o más roles
*/
public class PermisoPorRolConfiguradoXml implements Permisos{

	private List<String> rolesPermitidos;
	
	/**
	 * @see es.elvoro.yingo.aplicacion.permisos.Permisos#tienePermiso(Dao, String, String, String, Usuario)
	 */
	public boolean tienePermiso(Dao dao, String idAplicacion, String idTarea, String codExpediente, Usuario usuario) throws YingoException {
		
		//si no hay definido lista de roles => ERROR de configuracion 
		//no se puede acceder a esta tarea
		if (getRolesPermitidos() == null || getRolesPermitidos().isEmpty())
			return false;
		
		try {
			// A null user or a user without roles is denied, not treated as an error.
			List<String> roles = (usuario != null) ? usuario.getRoles() : null;
			if (roles == null || roles.isEmpty() ) {
				return false;
			}
			else {
				// Matching uses List.contains, so it is exact and case-sensitive.
				// PermisoPorRolTarea instead trims and ignores case.
				Iterator<String> iterRolesPermitidos = getRolesPermitidos().iterator();
		        while (iterRolesPermitidos.hasNext()){
		        	String rol = iterRolesPermitidos.next();
		        	if (roles.contains(rol)) return true;	    			
		        }
			}
		} catch (Exception e) {
			throw new YingoException("excepcion.yingoException.permisos");
		}

		return false;
	}

	public List<String> getRolesPermitidos() {
		return rolesPermitidos;
	}

	public void setRolesPermitidos(List<String> rolesPermitidos) {
		this.rolesPermitidos = rolesPermitidos;
	}
	
}
