package es.elvoro.yingo.firma;

import es.elvoro.yingo.excepciones.FirmaYingoException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementación de firma que obtiene los certificados desde un pksc 12
 */
public class FirmaPkcs12Imp implements Firma {

	/**
	 * Path to the PKCS12 store. When a system property name is configured, this value is appended
	 * to that property's value (see getPathCertificado).
	 */
	private String pathCertificado;
	private String contraAlmacen;
	private String contraCertificado;
	private X509Certificate certificadoX509 = null;
	private PrivateKey clavePrivada = null;
	private String aliasCertificado;

	protected final Log logger = LogFactory.getLog(getClass());

	private String propiedadSistemaBaseDespliegueSevidor;

	/**
	 * Constructor
	 */
	public FirmaPkcs12Imp() {
		certificadoX509 = null;
		clavePrivada = null;
	}

	/**
	 * {@inheritDoc}
	 */
	public X509Certificate getCertificadoX509() throws FirmaYingoException {
		// One call to inicializar fills both the certificate and the key. A failed call leaves the
		// fields unset, so the next getter call tries again.
		if (certificadoX509 == null)
			inicializar();

		return certificadoX509;
	}

	/**
	 * {@inheritDoc}
	 */
	public PrivateKey getClavePrivada() throws FirmaYingoException {

		if (clavePrivada == null)
			inicializar();

		return clavePrivada;
	}
	
	/**
	 * Si el path del keystore es válido, se devuelve ese InputStream, si no es
	 * válido, se busca como recurso
	 * 
	 * @return el InputStream con el path válido o el recurso
	 * @throws FileNotFoundException
	 *             error de fichero no encontrado
	 * @throws URISyntaxException
	 *             error de sintaxis de la url
	 */
	private InputStream obtenerInputStreamAlmacen() throws FileNotFoundException, URISyntaxException {
		InputStream inputCertificado;
		// A real file at this path takes precedence. Otherwise the same string is looked up on the
		// classpath, where a missing resource is reported as FileNotFoundException.
		File miFile = new File(this.getPathCertificado());

		if (miFile.isFile())
			inputCertificado = new FileInputStream(miFile);
		else {
			inputCertificado = this.getClass().getClassLoader().getResourceAsStream(this.getPathCertificado());
			if (inputCertificado == null)
				throw new FileNotFoundException(this.getPathCertificado());
		}

		return inputCertificado;
	}

	/**
	 * Obtiene el almacen de certificados via clase java.security.keystore
	 * 
	 * @throws FirmaYingoException
	 *             Error al cargar el almacen de certificados
	 */
	protected void inicializar() throws FirmaYingoException {
		InputStream inputCertificado = null;
		try {

			KeyStore miKeyStore;

			miKeyStore = KeyStore.getInstance("PKCS12");

			inputCertificado = obtenerInputStreamAlmacen();
			// A null store password fails here. Like every other error in this block, it reaches
			// callers wrapped as FirmaYingoException.
			char[] contraAlmacen = this.getContraAlmacen().toCharArray();
			miKeyStore.load(inputCertificado, contraAlmacen);

			String alias = obtenerAliasCertificado(miKeyStore);

			// The certificate is stored before the key is read. If getKey fails, the certificate
			// stays cached and only the key is retried later.
			certificadoX509 = (X509Certificate) miKeyStore.getCertificate(alias);

			char[] contraCertificado = this.getContraCertificado().toCharArray();
			// The key has its own password, which may differ from the store password.
			clavePrivada = (PrivateKey) miKeyStore.getKey(alias, contraCertificado);

		} catch (Exception e) {
			if (logger.isErrorEnabled())
				logger.error("[inicializar] error al inicializar la firma", e);

			// An exception that is already a FirmaYingoException is rethrown as is, so callers
			// never see it wrapped twice.
			throw e instanceof FirmaYingoException ? (FirmaYingoException) e : new FirmaYingoException("excepcion.yingo.inicializarFirma", e);
		} finally {
			// The stream is closed on success and on failure. Close errors are ignored so they
			// cannot replace the original exception.
			try {
				if (inputCertificado != null)
					inputCertificado.close();
			} catch (Exception ex) {
				// No se hace nada
			}
		}

	}

	/**
	 * Si el alias de config esta definido, lo busca en el keystore, si no coge
	 * el primero del keystore
	 * 
	 * @param miKeyStore
	 *            el keystore con todo los alias
	 * @return el nombre del alias al que le corresponde el certificado
	 * @throws KeyStoreException
	 *             error de keystore
	 */
	private String obtenerAliasCertificado(KeyStore miKeyStore) throws KeyStoreException {

		// A configured alias always wins. Otherwise the first alias is taken, and an empty store
		// throws NoSuchElementException, which inicializar wraps.
		return this.getAliasCertificado() != null ? this.getAliasCertificado() : miKeyStore.aliases().nextElement();

	}

	// // Getters y Setters

	/**
	 * Ruta del almacen, precedida del valor de la propiedad de sistema si
	 * está configurada
	 * 
	 * @return la ruta del almacen
	 */
	public String getPathCertificado() {
		String direccion;
		// A blank property name counts as unset. No separator is added: base "/opt/app/" plus
		// "conf/firma.p12" gives "/opt/app/conf/firma.p12".
		if (this.getPropiedadSistemaBaseDespliegueSevidor() != null && !this.getPropiedadSistemaBaseDespliegueSevidor().trim().equals(""))
			direccion = System.getProperty(this.getPropiedadSistemaBaseDespliegueSevidor()) + this.pathCertificado;
		else
			direccion = this.pathCertificado;
		return direccion;
	}

	/**
	 * @param pathCertificado
	 *            the pathCertificado to set
	 */
	public void setPathCertificado(String pathCertificado) {
		this.pathCertificado = pathCertificado;
	}

	/**
	 * @return the contraAlmacen
	 */
	public String getContraAlmacen() {
		return contraAlmacen;
	}

	/**
	 * @param contraAlmacen
	 *            the contraAlmacen to set
	 */
	public void setContraAlmacen(String contraAlmacen) {
		this.contraAlmacen = contraAlmacen;
	}

	/**
	 * @return the contraCertificado
	 */
	public String getContraCertificado() {
		return contraCertificado;
	}

	/**
	 * @param contraCertificado
	 *            the contraCertificado to set
	 */
	public void setContraCertificado(String contraCertificado) {
		this.contraCertificado = contraCertificado;
	}

	/**
	 * @return the aliasCertificado
	 */
	public String getAliasCertificado() {
		return aliasCertificado;
	}

	/**
	 * @param aliasCertificado
	 *            the aliasCertificado to set
	 */
	public void setAliasCertificado(String aliasCertificado) {
		this.aliasCertificado = aliasCertificado;
	}

	/**
	 * @return the propiedadSistemaBaseDespliegueSevidor
	 */
	public String getPropiedadSistemaBaseDespliegueSevidor() {
		return propiedadSistemaBaseDespliegueSevidor;
	}

	/**
	 * @param propiedadSistemaBaseDespliegueSevidor
	 *            the propiedadSistemaBaseDespliegueSevidor to set
	 */
	public void setPropiedadSistemaBaseDespliegueSevidor(String propiedadSistemaBaseDespliegueSevidor) {
		this.propiedadSistemaBaseDespliegueSevidor = propiedadSistemaBaseDespliegueSevidor;
	}
}
