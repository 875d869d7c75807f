/*
 * Compares the user's roles with the single role set on the Tarea bean. Before that, it lets
 * everyone through when that role equals the application's default role taken from AplicacionTipo.
 */
package es.elvoro.yingo.aplicacion.permisos;

import es.elvoro.yingo.aplicacion.AplicacionTipo;
import es.elvoro.yingo.context.SpringContextUtil;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.tareas.Tarea;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Iterator;
import java.util.List;

/**
 * El rol esta configurado en la misma tarea
 * */
public class PermisoPorRolTarea implements Permisos{

	private SpringContextUtil springContextUtil;
	public boolean tienePermiso(Dao dao, String idAplicacion, String idTarea,String codExpediente, Usuario usuario) throws YingoException {
		try {
			Tarea tarea = (Tarea) getSpringContextUtil().getBean(idAplicacion, idTarea);
			AplicacionTipo apliTipo = getSpringContextUtil().obtenerAplicacionTipo(idAplicacion);
			// Errors in this comparison, such as a null task role, are ignored so the per-user
			// comparison still runs.
			try {
				if (tarea.getRol().equalsIgnoreCase(apliTipo.getRolPorDefecto())) 
					return true; 
			}catch (Exception e) {}
			
			List<String> roles = usuario.getRoles();
			if (roles == null)
				return false;
			Iterator<String> iter = roles.iterator();
			while (iter.hasNext()) {
				String rol = iter.next();
				// User roles are trimmed and compared case-insensitively, so " gestor " matches
				// task role "GESTOR". A null task role matches nothing and ends in false.
				if (rol.trim().equalsIgnoreCase(tarea.getRol()))
					return true;
			}
		} catch (Exception e) {
			throw new YingoException("excepcion.yingoException.permisos");
		}
		return false;
	}
	public SpringContextUtil getSpringContextUtil() {
		return springContextUtil;
	}
	public void setSpringContextUtil(SpringContextUtil springContextUtil) {
		this.springContextUtil = springContextUtil;
	}
}
