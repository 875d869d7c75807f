package es.elvoro.yingo.utils.cifrado;

import es.elvoro.yingo.excepciones.SeguridadYingoException;

/***
 * Interfaz para el cifrado de códigos que soporte otros cifrados que RC4.
 * ({@link EncriptadorCodigoRC4}.
 * 
 * 
 */
public interface EncriptadorCodigo {

	
	/**
	 * Encrypt.
	 * 
	 * @param codigo
	 *            the codigo
	 * @return the java.lang. string
	 * @throws SeguridadYingoException
	 */
	public String cifrar(String codigo) throws SeguridadYingoException;

	/**
	 * Decrypt.
	 * 
	 * @param codigoCodificado
	 *            the codigo codificado
	 * @return the java.lang. string
	 * @throws SeguridadYingoException
	 */
	public String descifrar(String codigoCodificado) throws SeguridadYingoException;
}
