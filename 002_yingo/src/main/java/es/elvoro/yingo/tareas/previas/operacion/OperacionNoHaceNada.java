/*
 * Previous operation that does nothing: it leaves campos unchanged and always returns a null
 * message, whatever the arguments.
 */
package es.elvoro.yingo.tareas.previas.operacion;

import es.elvoro.yingo.multiidioma.MensajeI18n;
import es.elvoro.yingo.tareas.previas.OperacionPrevia;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Calendar;
import java.util.Map;

public class OperacionNoHaceNada implements OperacionPrevia{


	public MensajeI18n realizaOperacion(String codExpediente, Map campos,
			Usuario usuario, Calendar fecha) {
		return null;
	}

}
