/*
 * Contract that turns an input stream into a processed one, given codExpediente and a Usuario.
 */
package es.elvoro.yingo.utils.procesador;

import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.usuarios.Usuario;

import java.io.InputStream;

public interface ProcesadorStream {

	public InputStream procesar(InputStream miInputStream,
			String codExpediente, Usuario usuario) throws YingoException;

}
