package es.elvoro.yingo.utils.certificado;

import es.elvoro.yingo.excepciones.SeguridadYingoException;

import java.security.cert.X509Certificate;

/**
 * Holder data of a certificate. In CertificadoArrobaFirma, every getter except the certificate
 * ones returns null or false until validaryCargar succeeds.
 */
public interface Certificado {

	public String getApellido1();

	public String getApellido2();

	public String getCif();

	public String getEmail();

	/**
	 * @return the idEmisor
	 */
	public String getIdEmisor();

	public boolean isPersonaFisica();

	public String getNif();

	public String getNombre();

	public String getNombreEntidad();

	/**
	 * Comienza el proceso por el cual se valida el certificado contra arroba y se
	 * cargan todos sus valores pertinentes a traves de sus get.
	 * 
	 * @throws SeguridadYingoException
	 */
	public void validaryCargar() throws SeguridadYingoException;

	public X509Certificate getX509Certificate();

	public String getSubjectSnCertificate();

	public byte[] getSubjectPublicKey();

	public String getIssuerDN();

	/**
	 * @return the caX509Certificate
	 */
	public X509Certificate getCaX509Certificate();
}
