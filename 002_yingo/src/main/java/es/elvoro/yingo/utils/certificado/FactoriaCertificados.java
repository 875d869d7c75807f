package es.elvoro.yingo.utils.certificado;

import java.security.cert.X509Certificate;

/**
 * Creates a Certificado from a certificate and its CA certificate.
 */
public interface FactoriaCertificados {
	
    /**
     * @param x509Certificate {@link X509Certificate}
     * @param caX509Certificate  {@link X509Certificate}
     * @return {@link Certificado}
     */
    public Certificado crearCertificado(X509Certificate x509Certificate, X509Certificate caX509Certificate);
}
