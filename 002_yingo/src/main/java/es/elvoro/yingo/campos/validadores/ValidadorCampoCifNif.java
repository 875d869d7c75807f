package es.elvoro.yingo.campos.validadores;

import es.elvoro.yingo.multiidioma.MensajeI18n;

/**
 * Valida un valor q debe ser identificado como un CIF o NIF.
 * 
 */
public class ValidadorCampoCifNif implements ValidadorCampo {
	private static final String CLAVEERROR_CIF_NIF = "validacion.yingo.formato.cifNif";

	/**
	 * {@inheritDoc}
	 * 
	 */
	public MensajeI18n valida(Object valor) {
		// NIF is tried first; a value accepted by either validator passes, otherwise one combined
		// message replaces the individual ones.
		if (new ValidadorCampoNif().valida(valor) == null) {
			return null;
		}

		if (new ValidadorCampoCif().valida(valor) == null) {
			return null;
		}

		return new MensajeI18n(CLAVEERROR_CIF_NIF, new Object[] { valor });
	}
}
