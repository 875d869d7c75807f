package es.elvoro.yingo.campos.validadores;

import es.elvoro.yingo.multiidioma.MensajeI18n;

import org.apache.oro.text.perl.Perl5Util;

/**
 * Clase abstracta que agrupa los métodos comunes al validador de documentos: CIF, NIF,...
 * 
 */

public abstract class ValidadorCampoDocumentosAbstracto extends ValidadorCampoPermiteVacioAbstracto {

	public static final String CLAVEERROR_NIF = "validacion.yingo.formato.nif"; 

	/** Expresión regular para obtener las letras de un cif/nif/nce/nie. */
	protected static final String LETRA_REGEXP = "s/[0-9]+//g";

	/** Expresión regular para obtener los números de un cif/nif/nce/nie.*/
	protected static final String NUMERO_REGEXP = "s/[A-Z]+//g";

	/** String para calcular la letra que le corresponde al Nif. */
	public static final String NIF_STRING_ASOCIACION = "TRWAGMYFPDXBNJZSQVHLCKET";

	/**
	 * Comprueba en el caso de los NIFS si es correcto o no.
	 * @param nif El NIF a comprobar si es correcto.
	 * @return null si todo es correcto o un mensajeI18n
	 */
	protected MensajeI18n validarNif(String nif) {
		// letra is every non-digit character joined together, so it must equal the single expected
		// letter. sNumeros must parse as a long, so the value must contain digits.
		final String letra = obtenerLetras(nif);
		final String sNumeros = obtenerNumeros(nif);
		final Long dni = new Long(sNumeros);
		// The remainder indexes the letter table: 12345678 % 23 = 14, giving 'Z'.
		final Long index = dni % 23;
		if (!(index.intValue() < NIF_STRING_ASOCIACION.length())) {
			final MensajeI18n miMensajeI18n = new MensajeI18n(CLAVEERROR_NIF, new Object[] {nif});
			return miMensajeI18n;
		}
		final String letraNif = NIF_STRING_ASOCIACION.charAt(index.intValue())+"";
		if (!letra.equals(letraNif)) {
			// Se ha equivocado con la letra del NIF.
			final MensajeI18n miMensajeI18n = new MensajeI18n(CLAVEERROR_NIF, new Object[] {nif});
			return miMensajeI18n;
		}
		return null;
	}

	/**
	 * Obtiene las letras de un documento, las demás las sustituye por nada.
	 * @param nif El nif del cual se obtendras los carácteres no numericos.
	 * @return Las partes no numericas.
	 */
	protected String obtenerLetras(String nif) {
		final Perl5Util miPerl5Util = new Perl5Util();
		// Removes every run of digits: "12345678Z" gives "Z" and "B1234567D" gives "BD".
		final String letras = miPerl5Util.substitute(LETRA_REGEXP, nif);
		return letras;
	}

	/**
	 * Obtiene los números de un documento, las letras las sustituye por nada.
	 * @param nif El nif del cual se obtendran los carácteres numericos.
	 * @return Las partes numericas.
	 */
	protected String obtenerNumeros(String nif) {
		final Perl5Util miPerl5Util = new Perl5Util();
		// Removes only uppercase A-Z, so lowercase letters and other characters stay in the
		// result.
		final String numeros = miPerl5Util.substitute(NUMERO_REGEXP, nif);
		return numeros;
	}
}
