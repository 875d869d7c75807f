package es.elvoro.yingo.utils.cifrado;

import es.elvoro.yingo.excepciones.SeguridadYingoException;

import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

/**
 * Clase Abstracta para desarrollar implementaciones de Cifradores de Código.
 * 
 * 
 */
public abstract class EncriptadorAbstracto implements EncriptadorCodigo {

	/** Clave de cifrado codificada en Base64. */
	protected static final String CLAVE_CIFRADO = "CLAVE_CIFRADO_BASE64_PLACEHOLDER";

	/**
	 * Obtiene el objeto cifrado.
	 * 
	 * @param tipo
	 *            the tipo
	 * @return the cipher
	 * @throws NoSuchAlgorithmException
	 *             the no such algorithm exception
	 * @throws NoSuchPaddingException
	 *             the no such padding exception
	 */
	protected Cipher obtenerObjetoCifrado(String tipo) throws NoSuchAlgorithmException, NoSuchPaddingException {
		Cipher cipher = Cipher.getInstance(tipo);
		return cipher;
	}

	/**
	 * Procesar prefijo.
	 * 
	 * @param textoClaro
	 *            the texto claro
	 * @return the string
	 * @throws SeguridadYingoException
	 */
	protected String procesarPrefijo(String textoClaro) throws SeguridadYingoException {
		if (getPrefijoTextoClaro() == null) {
			return textoClaro;
		}
		String regex = "(?s)^" + Pattern.quote(getPrefijoTextoClaro()) + "(.*)$";
		if (textoClaro != null && Pattern.compile(regex).matcher(textoClaro).matches()) {
			return textoClaro.replaceAll(regex, "$1");
		} else {
			throw new SeguridadYingoException("excepcion.SeguridadAppintraException.prefijoCodigo");
		}

	}

	/**
	 * The prefijo texto claro.
	 */
	private String prefijoTextoClaro;

	/**
	 * Gets the prefijo texto claro.
	 * 
	 * @return El prefijo de texto claro en el String
	 */
	public String getPrefijoTextoClaro() {
		return prefijoTextoClaro;
	}

	/**
	 * Sets the prefijo texto claro.
	 * 
	 * @param prefijoTextoClaro
	 *            El prefijo de texto claro en el String
	 */
	public void setPrefijoTextoClaro(String prefijoTextoClaro) {
		this.prefijoTextoClaro = prefijoTextoClaro;
	}

}
