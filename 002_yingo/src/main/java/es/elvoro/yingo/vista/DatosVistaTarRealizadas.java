/*
 * Contract for building a user's completed-task view data as a map.
 */
package es.elvoro.yingo.vista;

import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Map;

public interface DatosVistaTarRealizadas {
	public Map obtener (Usuario usuario) throws YingoException;
}
