package es.elvoro.yingo.campos.validadores;

import es.elvoro.yingo.multiidioma.MensajeI18n;

import org.apache.oro.text.perl.Perl5Util;

/**
 * Clase que verifica si un CIF es correcto.
 * Este código es mejorable.
 */
public class ValidadorCampoCif extends ValidadorCampoDocumentosAbstracto {

	private static final String CLAVEERROR_CIF = "validacion.yingo.formato.cif"; 
	
	/**
	 * Perl5 syntax with slash delimiters: one letter, seven digits, then a letter or digit as
	 * control character, nine characters in total.
	 */
	private static final String CIF_REGEXP = "/^([A-Z])([0-9]){7}[A-Z0-9]$/";
	
	/** String para calcular el digito de control del cif. */
	private static final String CIF_STRING_DIGITOCONTROL = "JABCDEFGHI";

	/** Puede empezar por la Letra del vector que indica el tipo de Asociacion: jurídica, etc.
	 */
	private static final String CIF_STRING_ASOCIACION = "ABCDEFGHJKLMNPRQSUVW"; 

	/**
	 * {@inheritDoc}
	 */
	public MensajeI18n validaCampo(Object valor) {
		String cif = (String) valor;
		// Trimmed and uppercased before matching, so " b1234567d " is checked as "B1234567D".
		cif = cif.trim().toUpperCase();
		Perl5Util miPerl5Util = new Perl5Util();
		if (miPerl5Util.match(CIF_REGEXP, cif)) {
			return validarCif(cif);
		} else {
			return new MensajeI18n(CLAVEERROR_CIF, new Object[] {cif});
		}
	}

	/**
	 * Procedimiento para calcular para los numero impares.
	 * @param numero El numero a calcular.
	 * @return El valor para sumar.
	 */
	private int calculoImpar(int numero) {
		// Doubles the digit and adds the digits of the result: 7 gives 14, so 1 + 4 = 5. Results
		// range 0..9.
		int multiplicarPor2 = numero * 2;
		int unidades = multiplicarPor2 % 10; // unidades.
		int decenas = (multiplicarPor2 - unidades) / 10; // decenas.
		return decenas + unidades;
	}

	/**
	 * Verifica si el cif es correcto.
	 * @param cifNif El cif a comparar.
	 * @return null si todo está ok o un mensaje de error.
	 */
	private MensajeI18n validarCifNumero(String cifNif) {
		final String sNumeros = obtenerNumeros(cifNif);
		int sumaPar = 0; // suma posicion par.
		int sumaImpar = 0; // suma posicion impar.
		// Positions 1..7 are the seven digits after the leading letter; odd positions go through
		// calculoImpar, even ones are added as they are.
		for (int i = 1; i <= 7; i++) {
			// Realizamos la suma:
			// Recorremos desde el principio en busca de posicion para / impar.
			String cadNumero = sNumeros.charAt(i-1)+"";
			Integer numero = new Integer(cadNumero);
			if (i % 2 != 0) {
				// Posicion impar:
				sumaImpar += calculoImpar(numero.intValue());
			} else {
				// Posicion par.
				sumaPar += numero.intValue(); // Se suma directamente.
			}
		}
		// Example for digits 1234567: odd 1,3,5,7 give 2+6+1+5 = 14, even 2,4,6 give 12, total 26,
		// so the control value is 10 - 6 = 4.
		int sumaTotal = sumaPar + sumaImpar;
		int digitoControl = sumaTotal % 10; // nos quedamos con las unidades
		// Keeping 0 instead of 10 bounds the control value to 0..9, one per character of
		// CIF_STRING_DIGITOCONTROL.
		if (digitoControl > 0)
			digitoControl = 10 - digitoControl; // Se le resta a 10 y en caso de ser 0 queda como esta.
		MensajeI18n miMensajeI18n = validarDigitoControl(cifNif, digitoControl);
		return miMensajeI18n;
	}

	/**
	 * Procedimiento que verifica si el digito de control es correcto.
	 * @param cifNif El cifNif a verificar.
	 * @param digitoControl El digito de control calculado.
	 * @return null si todo está ok o un mensaje de error.
	 */
	private MensajeI18n validarDigitoControl(String cifNif, int digitoControl) {
		MensajeI18n miMensajeI18n;
		final String digitoControlCifNif = cifNif.charAt(8)+"";
		String digitoControlCadena;
		// Guard for control values outside the ten-character table.
		if (CIF_STRING_DIGITOCONTROL.length() <= (digitoControl)) {
			miMensajeI18n = new MensajeI18n(CLAVEERROR_CIF, new Object[] {cifNif});
			return miMensajeI18n;
		}
		digitoControlCadena = CIF_STRING_DIGITOCONTROL.charAt(digitoControl)+"";
		// The ninth character may be either the control digit or its letter (0 is J, 1 is A, ... 9
		// is I), so for the example above both "4" and "D" are accepted; the entity letter does
		// not decide which form applies.
		if (!(digitoControl+"").equals(digitoControlCifNif) && !digitoControlCadena.equals(digitoControlCifNif)) {
			miMensajeI18n = new MensajeI18n(CLAVEERROR_CIF, new Object[] {cifNif});
			return miMensajeI18n;
		}
		return null;
	}

	/**
	 * Procedimiento que verifica si la letra es correcta para los CIF.
	 * Letras permitidas en el CIF según el tipo de entidad.
	 * @param cifNif El cifNif a verificar.
	 * @return Mensaje de error, null si todo es correcto.
	 */

	private MensajeI18n validarCifLetra(String cifNif) {
		final String letras = obtenerLetras(cifNif);
		// Only the first extracted letter, the leading one, is checked against the allowed entity
		// letters.
		if (!(CIF_STRING_ASOCIACION.indexOf(letras.charAt(0)) != -1)) {
			final MensajeI18n  miMensajeI18n = new MensajeI18n(CLAVEERROR_CIF, new Object[] {cifNif});
			return miMensajeI18n;
		}
		return null;
	}

	/**
	 * Procedimiento que verifica si el CIF es correcto: primero la letra y después el dígito de control.
	 * @param cifNif El cifNif a verificar.
	 * @return null o el mensaje de error con los datos que no están bien.
	 */
	private MensajeI18n validarCif(String cifNif) {
		MensajeI18n miMensajeI18n;
		// The letter is checked first and the control character only when it passes; both failures
		// give the same message.
		miMensajeI18n = validarCifLetra(cifNif);
		if (miMensajeI18n == null) {
			miMensajeI18n = validarCifNumero(cifNif);
		}
		return miMensajeI18n;
	} // fin de verificar cifNif.
}
