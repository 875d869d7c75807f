package es.elvoro.yingo.tareas.previas.validacion;

import es.elvoro.yingo.multiidioma.MensajeI18n;
import es.elvoro.yingo.tareas.previas.OperacionPrevia;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Calendar;
import java.util.Map;

/**
 * <p>
 * Title: Validador vacio
 * </p>
 * <p>
 * Description: Operación previa que no hace nada y nunca devuelve error.
 * </p>
 */
public class ValidadorNulo implements OperacionPrevia {

	public MensajeI18n realizaOperacion(String codExpediente, final Map campos, final Usuario usuario,
			final Calendar fecha) {
		return null;
	}

}
