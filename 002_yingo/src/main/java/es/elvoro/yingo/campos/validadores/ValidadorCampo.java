package es.elvoro.yingo.campos.validadores;

import es.elvoro.yingo.multiidioma.MensajeI18n;

/**
 * Define el comportamiento que deben de tener todos los ValidadoresCampos.
 * 
 */

public interface ValidadorCampo {

	/**
	 * Valida el valor
	 * @param valor
	 *            El valor a validar.
	 * @return mensajeI18n null si todo está bien o el objeto mensajeI18n da información de lo que está mal.
	 */

	public MensajeI18n valida(Object valor);
}
