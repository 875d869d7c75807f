/*
 * Passes only when the configured field holds text that is not blank after trimming. A null field,
 * a null map, a missing key or a whitespace-only value fails. The subclass for filled fields
 * negates this result, so any change here also changes that check.
 */
package es.elvoro.yingo.tareas.previas.validacion;

import es.elvoro.yingo.campos.Campo;
import es.elvoro.yingo.tareas.previas.OperacionPreviaAbstracta;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Realiza una acción erronea si un campo no tiene valor informado.
 */
public class ValidadorSiCampoVacioError extends OperacionPreviaAbstracta {

	private Campo campo;

	@Override
	protected boolean _realizaOperacion(final String codExpediente, final Map campos,
			final Usuario usuario, final Calendar fecha, final List parametrosError) throws Exception {

		final String idCampo = getCampo() != null ? getCampo().getId() : null;
		final String valor = campos != null ? (String) campos.get(idCampo) : null;

		return (valor != null && !valor.trim().equals(""));
	}

	public Campo getCampo() {
		return campo;
	}

	public void setCampo(Campo campo) {
		this.campo = campo;
	}

}
