package es.elvoro.yingo.campos.validadores;

import es.elvoro.yingo.multiidioma.MensajeI18n;

import org.apache.oro.text.perl.Perl5Util;

/**
 * Valida el campo Nie
 *
 */
public class ValidadorCampoNie extends ValidadorCampoDocumentosAbstracto{

	private final static String CLAVEERROR_NIE= "validacion.yingo.formato.nie";
	
	// Expresion regular para validar el Nie
	public static final String NIE_REGEXP= "/^[XYZ]([0-9]){7}([A-Z])/";
	
	/**
	 * Valida un campo NIE
	 * 
	 * @param valor el objeto a validar. Debe ser un String
	 * @return MensajeI18n si no hay error valdra null, en caso de error el mensaje de error.
	 */
	@Override
	public MensajeI18n validaCampo(Object valor) 
	{
		String nie = (String) valor;
		
		// Trimmed and upper-cased before matching, so " x1234567l " is checked as "X1234567L".
		nie = nie.trim().toUpperCase();
		
		Perl5Util miPerl5Util = new Perl5Util();
		
		// Existen NIE que pueden empezar por X, Y o Z 
		if (miPerl5Util.match(NIE_REGEXP, nie))
		{
			/*
		        For calculation purposes, T is still needed, but valid only if
		        the first character of the NIE/CIF is replaced by zero, "0", 
		        Y by one, "1", and Z by two, "2".
			 */
			String nuevoCif = obtenerCifDeNie(nie);
			// The result of validarNif on the converted value is returned as is.
			return (validarNif(nuevoCif));
		}
		else// No cumple el formato
			return new MensajeI18n(CLAVEERROR_NIE, new Object[]{nie});
	}
	
	
	/**
	 * Obtiene el NIF correspondiente al valor que se esta validando, substituyendo
	 * X por 0, Y por 1 y Z por 2.
	 * 
	 * @param cifNif String CIF valor del parametro que se esta validando
	 * @return {@link String} CIF por el que sustituir el NIE
	 */
	protected String obtenerCifDeNie(String cifNif) {
		Perl5Util miPerl5Util = new Perl5Util();
		// Only the leading letter is replaced, e.g. "Y1234567L" becomes "11234567L". After one
		// substitution the value starts with a digit, so the later ones cannot match.
		String nuevoCif = miPerl5Util.substitute("s/^X+/0/", cifNif);
		nuevoCif = miPerl5Util.substitute("s/^Y+/1/", nuevoCif);
		nuevoCif = miPerl5Util.substitute("s/^Z+/2/", nuevoCif);
		return nuevoCif;
	}
	
}
