package es.elvoro.yingo.aplicacion.permisos;

import es.elvoro.yingo.bbdd.BaseDatos;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Iterator;
import java.util.List;

/**
 * Comprueba si el rol del usuario puede acceder a una tarea. El rol lo tiene configurado la tarea.
 * Comprueba si se tiene ese rol asignado a la tarea 
 * 
 * Solamente valido para las aplicaciones con tarea con login
 * */

public class PermisoPorRol implements Permisos{

	private BaseDatos baseDatos;

	/**
	 * @see es.elvoro.yingo.aplicacion.permisos.Permisos#tienePermiso(Dao, String, String, String, Usuario)
	 */
	public boolean tienePermiso(Dao dao, String idAplicacion, String idTarea,String codExpediente, Usuario usuario) throws YingoException {
		boolean result = false;
		try {
			// Queries the pending tasks table once per user role and stops at the first match. No
			// roles means denied; a null role list or null user becomes the permisos error.
			List<String> roles = usuario.getRoles();
			Iterator<String> iter = roles.iterator();
			while (iter.hasNext()) {
				String rol = iter.next();
				//ComprobarRol
				result = this.getBaseDatos().getTablaTareasPendientes().estaAsociadaAlRol(dao, idAplicacion, idTarea, codExpediente, rol);
				if (result)
					return true;
			}
		} catch (Exception e) {
			throw new YingoException("excepcion.yingoException.permisos");
		}
		return false;
	}

	public BaseDatos getBaseDatos() {
		return baseDatos;
	}

	public void setBaseDatos(BaseDatos baseDatos) {
		this.baseDatos = baseDatos;
	}
}
