package es.elvoro.yingo.campos.validadores;

import es.elvoro.yingo.multiidioma.MensajeI18n;

/**
 * Valida un campo para no permitir que sea nulo
 *
 */
public class ValidadorCampoNoNulo implements ValidadorCampo {

	
	private final static String CLAVEERROR="validacion.yingo.formato.nonulo";
	
	/**
	 * Valida un campo para que no sea nulo
	 * 
	 * @param objeto el objeto a validar.
	 * @return MensajeI18n si no hay error valdra null, en caso de error el mensaje de error.
	 */
	public MensajeI18n valida(Object objeto) {
		// Only null fails. Empty strings and any other object pass.
		if (objeto!=null)
			return null;
		else return new MensajeI18n(CLAVEERROR);
	}

}
