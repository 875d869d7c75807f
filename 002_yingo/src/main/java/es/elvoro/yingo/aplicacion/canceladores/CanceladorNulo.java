/*
 * Cancels nothing: cancela returns at once, leaving every task and datum of the expediente in
 * place.
 */
package es.elvoro.yingo.aplicacion.canceladores;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.usuarios.Usuario;

public class CanceladorNulo implements Cancelador {
	public void cancela(Dao dao, String idAplicacion, String codExpediente, Usuario usuario) throws YingoException {
		// NO HACER NADA
	}
}
