package es.elvoro.yingo.campos.validadores;

import es.elvoro.yingo.multiidioma.MensajeI18n;

/**
 * Valida un campo, pero es siempre valido
 *
 */
public class ValidadorCampoSiempreValido implements ValidadorCampo {

	
	/*
	 * (non-Javadoc)
	 * @see es.elvoro.yingo.campos.validadores.ValidadorCampo#valida(java.lang.Object)
	 */
	public MensajeI18n valida(Object objeto) {
		// Returns null for any input, including null, so the field never produces a message.
		return null;
	}
}
