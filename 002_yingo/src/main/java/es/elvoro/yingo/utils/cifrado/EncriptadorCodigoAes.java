package es.elvoro.yingo.utils.cifrado;

import es.elvoro.yingo.excepciones.SeguridadYingoException;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import java.util.Base64;

/**
 * Clase para el cifrado de códigos utilizando AES.
 * 
 * 
 */
public class EncriptadorCodigoAes extends EncriptadorAbstracto {

	/** The logger. */
	protected final Log logger = LogFactory.getLog(getClass());

	/** The scre key spec. */
	private SecretKeySpec secretKeySpec;

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public String cifrar(String codigo) throws SeguridadYingoException {
		try {
			return _cifrar(codigo);
		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error("[encriptar] error al encriptar el código",e);
			}
			throw e instanceof SeguridadYingoException ? (SeguridadYingoException) e : new SeguridadYingoException("excepcion.yingoSeguridad.encriptarCodigo",e);
		}

	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public String descifrar(String codigoCodificado) throws SeguridadYingoException {
		try {
			return _descifrar(codigoCodificado);
		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error("[encriptar] error al descifrar el código",e);
			}
			throw e instanceof SeguridadYingoException ? (SeguridadYingoException) e : new SeguridadYingoException("excepcion.yingoSeguridad.descifrarCodigo",e);
		}

	}

	/**
	 * _cifrar. Encripta utilizando el algoritmo AES, rellenando con PKCS5Padding
	 * y encodeado en Base64.
	 * 
	 * @param codigo
	 *            the codigo
	 * @return the string
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 * @throws NoSuchAlgorithmException
	 *             the no such algorithm exception
	 * @throws NoSuchPaddingException
	 *             the no such padding exception
	 * @throws InvalidKeyException
	 *             the invalid key exception
	 * @throws IllegalBlockSizeException
	 *             the illegal block size exception
	 * @throws BadPaddingException
	 *             the bad padding exception
	 */
	private String _cifrar(String codigo) throws IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException {
		SecretKeySpec skeySpec = obtenerClaveSecreta();
		// Instance the cipher
		Cipher cipher = obtenerObjetoCifrado("AES");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		String textoClaro = getPrefijoTextoClaro() != null ? getPrefijoTextoClaro() + codigo : codigo;
		byte[] cifrado = cipher.doFinal(textoClaro.getBytes("UTF-8"));
		return Base64.getMimeEncoder().encodeToString(cifrado);

	}

	/**
	 * _descifrar utilizando el algoritmo AES y quitando el relleno PKCS5Padding
	 * y decodeado de Base64.
	 * 
	 * @param codigoCodificado
	 *            the codigo codificado
	 * @return the string
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 * @throws NoSuchAlgorithmException
	 *             the no such algorithm exception
	 * @throws NoSuchPaddingException
	 *             the no such padding exception
	 * @throws InvalidKeyException
	 *             the invalid key exception
	 * @throws IllegalBlockSizeException
	 *             the illegal block size exception
	 * @throws BadPaddingException
	 *             the bad padding exception
	 * @throws SeguridadYingoException
	 */
	private String _descifrar(String codigoCodificado) throws IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
			IllegalBlockSizeException, BadPaddingException, SeguridadYingoException {
		SecretKeySpec skeySpec = obtenerClaveSecreta();
		// Instance the cipher
		Cipher cipher = obtenerObjetoCifrado("AES");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		byte[] descifrado = Base64.getMimeDecoder().decode(codigoCodificado);
		descifrado = cipher.doFinal(descifrado);
		String textoClaro = new String(descifrado, "UTF-8");
		return procesarPrefijo(textoClaro);

	}

	/**
	 * Retorna la clave secreta a partir de la clave de la clase base.
	 * 
	 * @return the secret key spec
	 * @throws IOException
	 */
	private SecretKeySpec obtenerClaveSecreta() throws IOException {
		if (secretKeySpec == null) {
			// Instance the secret key
			byte[] raw = Base64.getMimeDecoder().decode(EncriptadorAbstracto.CLAVE_CIFRADO);
			secretKeySpec = new SecretKeySpec(raw, "AES");
		}
		return secretKeySpec;
	}
}
