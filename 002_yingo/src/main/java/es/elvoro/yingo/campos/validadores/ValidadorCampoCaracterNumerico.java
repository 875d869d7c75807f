package es.elvoro.yingo.campos.validadores;

import es.elvoro.yingo.multiidioma.MensajeI18n;

/**
 * Comprueba si un String es numero.
 */
public class ValidadorCampoCaracterNumerico extends ValidadorCampoPermiteVacioAbstracto {

	private static final String CLAVEERROR = "validacion.yingo.formato.caracterNumerico";

	/** Expresión regular que cumple el dígito numérico. */
	private static final String REGEXP = "^[0-9]+$";

	/**
	 * {@inheritDoc}
	 */
	public MensajeI18n validaCampo(Object valor) {
		// At least one ASCII digit and nothing else: "007" passes, "-1" and "1.0" do not.
		String numero = (String) valor;
		if (!numero.toLowerCase().matches(REGEXP)) {
			return new MensajeI18n(CLAVEERROR, new Object[] {valor});
		}
		
		return null;
	}
}
