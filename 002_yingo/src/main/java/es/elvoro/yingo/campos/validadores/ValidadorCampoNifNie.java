package es.elvoro.yingo.campos.validadores;

import es.elvoro.yingo.multiidioma.MensajeI18n;

/**
 * Valida el Nif y posterior el NIE en el caso de que no sea correcto el NIF.
 *
 */
public class ValidadorCampoNifNie implements ValidadorCampo{

	private final static String CLAVEERROR_NIF_NIE= "validacion.yingo.formato.nifNie";
	
	/*
	 * (non-Javadoc)
	 * @see es.elvoro.yingo.campos.validadores.ValidadorCampo#valida(java.lang.Object)
	 */
	public MensajeI18n valida(Object valor) {
		// Tries NIF first, then NIE. Their own messages are discarded and one combined key is
		// returned.
		if (new ValidadorCampoNif().valida(valor) == null)
			return null;

		if (new ValidadorCampoNie().valida(valor) == null)
			return null;

		return new MensajeI18n(CLAVEERROR_NIF_NIE, new Object[]{valor});
	}

}
