package es.elvoro.yingo.campos.validadores;

import es.elvoro.yingo.multiidioma.MensajeI18n;

import java.util.regex.Pattern;

/**
 * Verifica si una expresión regular se cumple, en caso contrario mensaje de error
 * expecificado.
 */
public class ValidadorCampoExpresionRegular extends ValidadorCampoPermiteVacioAbstracto {
	/** Expresión regular que ha de cumplir el valor. */
	private String expRegular;
	
	/**
	 * {@inheritDoc}
	 */
	protected MensajeI18n validaCampo(Object valor) {
		// The whole text must fit the pattern. It is compiled on every call, so expRegular must be
		// set, and the message carries no parameters.
		if (Pattern.compile(getExpRegular()).matcher(valor.toString()).matches()) {
			return null;
		}
		
		return new MensajeI18n("validacion.yingo.formato.expresionReg");
	}
	
	public String getExpRegular() {
		return expRegular;
	}

	public void setExpRegular(String expRegular) {
		this.expRegular = expRegular;
	}
}
