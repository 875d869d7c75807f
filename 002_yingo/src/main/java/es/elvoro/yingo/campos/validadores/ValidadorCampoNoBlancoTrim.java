package es.elvoro.yingo.campos.validadores;

import es.elvoro.yingo.multiidioma.MensajeI18n;

/**
 * Valida el campo para no permitir que esté en blanco despues de aplicar el trim al mismo
 *
 */
public class ValidadorCampoNoBlancoTrim implements ValidadorCampo {
	
	String codigoError;
	
	
	/**
	 * Constructor de la clase donde se establece el valor por defecto para
	 * el {@link ValidadorCampoNoBlancoTrim#codigoError}  
	 */
	public ValidadorCampoNoBlancoTrim(){
		// Default key, which setCodigoError can replace.
		setCodigoError("validacion.yingo.formato.noblanco");
	}

	
	/**
	 * Valida un campo para que no sea nulo ni quede vacio tras aplicar el trim
	 * 
	 * @param valor el objeto a validar.
	 * @return MensajeI18n si no hay error valdra null, en caso de error el mensaje de error.
	 */
	public MensajeI18n valida(Object valor) 
	{		
		String svalor= (String) valor;

		// Null and "" are checked first, so the trim below never sees null. The delegate's message
		// is replaced by this class's key.
		MensajeI18n miMensajeI18n= new ValidadorCampoNoBlanco().valida(svalor);
		
		if (miMensajeI18n != null)
			return(new MensajeI18n(getCodigoError()));
		
		// trim removes only characters up to U+0020, so "   " fails but a string holding only
		// non-breaking spaces passes.
		if (svalor.trim().equals(""))
			return(new MensajeI18n(getCodigoError()));
		
		return null;
	}


	/**
	 * @return {@link ValidadorCampoNoBlancoTrim#codigoError}
	 */
	public String getCodigoError() {
		return codigoError;
	}


	/**
	 * @param codigoError {@link String} con el 
	 * {@link ValidadorCampoNoBlancoTrim#codigoError} a establecer.  
	 */
	public void setCodigoError(String codigoError) {
		this.codigoError = codigoError;
	}

}
