package es.elvoro.yingo.campos.validadores;

import es.elvoro.yingo.multiidioma.MensajeI18n;

/**
 * 
 * Clase ValidadorCampoTelefonoFax que extiende ValidadorCampoPermiteVacioAbstracto y valida un telefono o un fax.
 */
public class ValidadorCampoTelefonoFax extends ValidadorCampoPermiteVacioAbstracto {

	private static final String CLAVEERROR = "validacion.yingo.formato.telefonoFax";
	// Permite prefijo '+', caracteres entre parentesis y guiones
	private static final String TELEFONO_REGEXP = "^\\+? *\\(?[ 0-9\\-]+\\)?[ 0-9\\-]+$";
	
	/**
	 * {@inheritDoc}
	 */
	public MensajeI18n validaCampo(Object valor) {
		String telefono = (String) valor;
		// The value is lowercased and trimmed before matching, so surrounding spaces are accepted.
		// "(91) 123-45-67" matches, and so does "+34 912345678". A non-String value fails the cast
		// on the line above.
		if (!telefono.toLowerCase().trim().matches(TELEFONO_REGEXP)) {
			return new MensajeI18n(CLAVEERROR);
		}
		return null;
	}

}
