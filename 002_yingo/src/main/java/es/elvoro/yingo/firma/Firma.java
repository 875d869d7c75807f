package es.elvoro.yingo.firma;

import es.elvoro.yingo.excepciones.FirmaYingoException;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * Interficie que ofrece los métodos para recuperar la información de firmado
 * del sistema. Podría existir una implementación para PKCS12 otra para hsm,
 * etc...
 */
public interface Firma {

	/**
	 * Recupar el certificado X509 para la firma
	 * 
	 * @return objeto con el certificado X509
	 * @throws FirmaYingoException error de entrada/salida o por contraseña invalida 
	 */
	public X509Certificate getCertificadoX509() throws FirmaYingoException;

	/**
	 * Recupar la clave privada para la firma
	 * 
	 * @return objeto con la clave privada 
	 * @throws FirmaYingoException error de entrada/salida o por contraseña invalida 
	 */
	public PrivateKey getClavePrivada() throws FirmaYingoException;

 
}
