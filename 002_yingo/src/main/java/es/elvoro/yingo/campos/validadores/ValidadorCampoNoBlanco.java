package es.elvoro.yingo.campos.validadores;

import es.elvoro.yingo.multiidioma.MensajeI18n;

/**
 * Valida el campo para no permitir que esté en blanco
 *
 */
public class ValidadorCampoNoBlanco implements ValidadorCampo {
	
	private final static String CLAVEERROR = "validacion.yingo.formato.noblanco";

	/**
	 * Valida un campo para que no sea nulo ni vacio
	 * 
	 * @param valor el objeto a validar.
	 * @return MensajeI18n si no hay error valdra null, en caso de error el mensaje de error.
	 */
	public MensajeI18n valida(Object valor) 
	{
		String svalor=(String) valor;
		// Only null and "" fail. A whitespace-only string passes; the Trim variant rejects it.
		if (svalor==null || svalor.equals(""))
			return new MensajeI18n(CLAVEERROR);
		else return null; 
	}

}
