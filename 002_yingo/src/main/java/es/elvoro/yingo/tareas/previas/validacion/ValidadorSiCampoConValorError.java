/*
 * Inverts the empty-field check it extends: it passes only when the configured field is missing,
 * null or blank after trimming, and fails when the field holds text.
 */
package es.elvoro.yingo.tareas.previas.validacion;

import es.elvoro.yingo.usuarios.Usuario;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Realiza una acción erronea si un campo TIENE valor informado.
 */
public class ValidadorSiCampoConValorError extends ValidadorSiCampoVacioError {

	@Override
	protected boolean _realizaOperacion(final String codExpediente, final Map campos, final Usuario usuario,
			final Calendar fecha, final List parametrosError) throws Exception {
		return !super._realizaOperacion(codExpediente, campos, usuario, fecha, parametrosError);
	}

}
