/*
 * Contract for building the detail view data of record codExpediente for a user.
 */
package es.elvoro.yingo.vista;

import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Map;

public interface DatosVistaVerDetalle {
	public Map obtener (String codExpediente, Usuario usuario) throws YingoException;
}
