package es.elvoro.yingo.campos.validadores;

import es.elvoro.yingo.multiidioma.MensajeI18n;

/**
 * Valida un valor q debe ser identificado como un CIF o NIF o NIE.
 * 
 */
public class ValidadorCampoCifNifNie implements ValidadorCampo {
	private static final String CLAVEERROR_CIF_NIF_NIE = "validacion.yingo.formato.cifNifNie";

	/**
	 * {@inheritDoc}
	 * 
	 */
	public MensajeI18n valida(Object valor) {
		// Accepted as soon as any of the three validators returns null; their own messages are
		// discarded.
		if (new ValidadorCampoCif().valida(valor) == null) {
			return null;
		}

		if (new ValidadorCampoNif().valida(valor) == null) {
			return null;
		}

		if (new ValidadorCampoNie().valida(valor) == null) {
			return null;
		}

		return new MensajeI18n(CLAVEERROR_CIF_NIF_NIE, new Object[] { valor });
	}
}
