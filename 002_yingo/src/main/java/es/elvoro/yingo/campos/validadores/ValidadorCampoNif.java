package es.elvoro.yingo.campos.validadores;

import es.elvoro.yingo.multiidioma.MensajeI18n;

import org.apache.oro.text.perl.Perl5Util;

/**
 * Valida el campo Nif
 *
 */
public class ValidadorCampoNif extends ValidadorCampoDocumentosAbstracto{

	// Expresion regular para validar el Nif
	public static final String NIF_REGEXP="/^([0-9]){8}([A-Z])/";	

	// Expresion regular para validar el nif espaniol compuesto por una K, L o M seguida de 7 numeros y una letra final.
	public static final String NIF_REGEXP_ESP = "/^[KLM]([0-9]){7}([A-Z])/";	
	
	/**
	 * Valida el Nif
	 * 
	 */
	@Override
	public MensajeI18n validaCampo(Object valor) {
		
		String nif = (String) valor;
		
		// Trimmed and upper-cased before matching.
		nif = nif.trim().toUpperCase();
		
		Perl5Util miPerl5Util = new Perl5Util();
		
		//Existen NIF espaniol que puede empezar por una K, L o M
		if (miPerl5Util.match(NIF_REGEXP_ESP, nif)) {
			// The leading K, L or M is dropped, leaving 7 digits and the final letter for
			// validarNif.
			String nuevoNif = nif.substring(1);			
			return validarNif(nuevoNif);
		} else if (miPerl5Util.match(NIF_REGEXP, nif)) {			
			return validarNif(nif);
		}
		
		//No cumple el formato
		return new MensajeI18n("validacion.yingo.formato.nif",new Object[]{nif});
	}
}
