package es.elvoro.yingo.utils.certificado;

import java.security.cert.X509Certificate;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FactoriaCertificadosArrobaFirma implements FactoriaCertificados {
  //ID de la aplicación en @firma
  private String idAplicacionValAfirma;

  //Url para conectar con el servicio.
  private String urlAplicacionValAfirma;

  //Logger
  protected final Log logger = LogFactory.getLog(getClass());

  /**
   * @param x509Certificate {@link X509Certificate}
   * @param caX509Certificate  {@link X509Certificate}
   * @return {@link Certificado}
   * 
   */
  public Certificado crearCertificado(X509Certificate x509Certificate, X509Certificate caX509Certificate) {
    // The certificate is returned unvalidated, so callers must call validaryCargar before reading
    // holder data. Id and URL are read now, so later setter calls affect only new certificates.
    CertificadoArrobaFirma certificadoArrobaFirma = new CertificadoArrobaFirma(x509Certificate,
        getIdAplicacionValAfirma(), getUrlAplicacionValAfirma());
    certificadoArrobaFirma.setCaX509Certificate(caX509Certificate);
    return certificadoArrobaFirma;
  }

  /**
   * @return the idAplicacionValAfirma
   */
  public String getIdAplicacionValAfirma() {
    return idAplicacionValAfirma;
  }

  /**
   * @param idAplicacionValAfirma the idAplicacionValAfirma to set
   */
  public void setIdAplicacionValAfirma(String idAplicacionValAfirma) {
    this.idAplicacionValAfirma = idAplicacionValAfirma;
  }

  /**
   * @return the urlAplicacionValAfirma
   */
  public String getUrlAplicacionValAfirma() {
    return urlAplicacionValAfirma;
  }

  /**
   * @param urlAplicacionValAfirma the urlAplicacionValAfirma to set
   */
  public void setUrlAplicacionValAfirma(String urlAplicacionValAfirma) {
    this.urlAplicacionValAfirma = urlAplicacionValAfirma;
  }
}
