package es.elvoro.yingo.aplicacion.permisos;

import es.elvoro.yingo.bbdd.BaseDatos;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.usuarios.Usuario;

/**
 * Comprueba si el usuario puede acceder a una tarea. Solo comprueba
 * que este asignada a el. 
 * 
 * Solo tiene sentido en las aplicaciones con login
 * */
public class PermisoPorUsuario implements Permisos{

	private BaseDatos baseDatos;

	/**
	 * @see es.elvoro.yingo.aplicacion.permisos.Permisos#tienePermiso(Dao, String, String, String, Usuario)
	 */
	public boolean tienePermiso(Dao dao, String idAplicacion, String idTarea,String codExpediente, Usuario usuario) throws YingoException {
		try {
			// Only the user the pending task is assigned to is allowed. Any failure, including a
			// null user, becomes the permisos error.
			return this.getBaseDatos().getTablaTareasPendientes().estaAsignadaAlUsuario(dao,idAplicacion,idTarea,codExpediente,usuario.getId());
		} catch (Exception e) {
			throw new YingoException("excepcion.yingoException.permisos");
		}
	}

	public BaseDatos getBaseDatos() {
		return baseDatos;
	}

	public void setBaseDatos(BaseDatos baseDatos) {
		this.baseDatos = baseDatos;
	}
}
