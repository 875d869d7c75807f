/*
 * Assigner that always returns null as the user, and AsignadorDatoCompuesto uses it as its default
 * fallback.
 */
package es.elvoro.yingo.tareas.asignadoresUsuarios;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.usuarios.Usuario;

/**
 * Simplemente devuelve null
 */
public class AsignadorNulo implements AsignadorUsuario {

	public String getUsuario(Dao conn, String idAplicacion, String codExpediente, Usuario usuario) throws YingoException{
		return null;
	}

}
