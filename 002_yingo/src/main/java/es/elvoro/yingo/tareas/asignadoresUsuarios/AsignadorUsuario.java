package es.elvoro.yingo.tareas.asignadoresUsuarios;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.usuarios.Usuario;

/**
 * Chooses the user for the next task. Implementations here may return null or throw YingoException
 * when no user can be determined.
 */
public interface AsignadorUsuario {

	/**
	 * Indica el usuario que se quiere que haga la siguiente tarea.
	 * El resultado depende del asignador concreto.
	 * 
	 * @param conn Conexión a la base de datos.
	 * @param idAplicacion Identificador de la aplicacion.
	 * @param codExpediente Codigo del expediente del que se quieren saber las tareas.
	 * @param usuario Usuario que estaba trabajando.
	 * @return El usuario que hace la siguiente tarea.
	 * @throws YingoException Error al recuperar el usuario que se quiere.
	 */
	public String getUsuario(Dao conn, String idAplicacion, String codExpediente, Usuario usuario) throws YingoException;

}
