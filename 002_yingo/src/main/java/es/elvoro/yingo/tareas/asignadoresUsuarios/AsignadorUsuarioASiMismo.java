package es.elvoro.yingo.tareas.asignadoresUsuarios;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.usuarios.Usuario;

/**
 * Se usa este asignador cuando la tarea destino sea el mismo usuario que estaba en la tarea origen
 */
public class AsignadorUsuarioASiMismo implements AsignadorUsuario{

	public String getUsuario(Dao conn, String idAplicacion, String codExpediente, Usuario usuario) throws YingoException{
		// Gives null when there is no current user; otherwise the next task keeps the same user
		// id.
		return usuario != null ? usuario.getId() : null;
	}

}
