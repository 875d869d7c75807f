package es.elvoro.yingo.tareas.previas;

import es.elvoro.yingo.multiidioma.MensajeI18n;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Calendar;
import java.util.Map;

/**
 * Operaci&oacute;n a realizar justo antes
 * de ejecutar una comprobaci&oacute;n, env&iacute;o o escritura de formulario.
 *
 */
public interface OperacionPrevia {

	/**
	 * Returns null on success, otherwise the message to show. Implementations may change campos in
	 * place.
	 */
	public MensajeI18n realizaOperacion(String codExpediente, Map campos, Usuario usuario, Calendar fecha);

}
