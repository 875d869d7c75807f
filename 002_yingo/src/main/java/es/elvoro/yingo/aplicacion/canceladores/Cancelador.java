/*
 * Contract for cancelling one expediente of an application for a user, using the caller's Dao.
 */
package es.elvoro.yingo.aplicacion.canceladores;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.usuarios.Usuario;

public interface Cancelador {
	/** cancela el expediente */
	public void cancela(Dao dao, String idAplicacion, String codExpediente, Usuario usuario) throws YingoException;
}
