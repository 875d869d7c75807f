/*
 * Holds one X.509 certificate together with the holder data obtained by validating it through
 * Validar.validarCertificado, using the application id and URL given at construction. The
 * constructor only stores its inputs and clears the holder fields, so every getter returns null or
 * false until validaryCargar succeeds. validaryCargar clears the fields, validates, maps each
 * returned field by its id onto the members, and then reads the serial, public key and issuer from
 * the certificate itself. On any failure it logs, clears the fields again and throws
 * SeguridadYingoException. The CA certificate is set separately and is outside that cycle.
 */
package es.elvoro.yingo.utils.certificado;

import es.elvoro.util.afirma.Validar;
import es.elvoro.util.afirma.jaxb.InfoCertificadoInfo;
import es.elvoro.yingo.excepciones.SeguridadYingoException;

import java.io.Serializable;
import java.security.cert.X509Certificate;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Representación de un certificado.
 */

public class CertificadoArrobaFirma implements Serializable, Certificado {

	private static final long serialVersionUID = 6259051905190485861L;

	/**
	 * Field ids expected in the validation response; setInformacion matches them with
	 * case-sensitive equals, and any other id is ignored.
	 */
	private static final String NOMBRE = "nombreResponsable";

	private static final String RAZONSOCIAL = "razonSocial";

	private static final String PRIMERAPELLIDO = "primerApellidoResponsable";

	private static final String SEGUNDOAPELLIDO = "segundoApellidoResponsable";

	private static final String NIF = "NIFResponsable";

	private static final String CIF = "NIF-CIF";

	private static final String IDEMISOR = "idEmisor";


	private static final String EMAIL = "email";

	private static final String APELLIDOS = "ApellidosResponsable";

	private static final String CLASIFICACION = "clasificacion";

	/**
	 * The only accepted values of the clasificacion field; any other value makes setInformacion
	 * throw.
	 */
	private static final String CLASIFICACION_TIPO_PERSONA_FISICA = "0";

	private static final String CLASIFICACION_TIPO_PERSONA_JURIDICA = "1";

	protected String nombre;

	protected String nombreEntidad;

	protected String apellido1;

	protected String apellido2;

	protected String nif;

	protected String cif;

	protected String idEmisor;

	protected String email;

	protected X509Certificate x509Certificate;

	/**
	 * Taken from the clasificacion field when it is present, otherwise derived from whether cif is
	 * blank.
	 */
	protected boolean isPersonaFisica;

	/**
	 * miembro para guardar la información devuelta por @firma.
	 */
	protected InfoCertificadoInfo infoCertificadoInfo;

	protected String subjectSnCertificate;

	protected byte[] subjectPublicKey;

	protected String issuerDN;

	/**
	 * Certificado de la ACC
	 */
	protected X509Certificate caX509Certificate;

	/**
	 * Passed unchanged to Validar.validarCertificado; assigned only in the constructor.
	 */
	private String idAplicacionValAfirma;

	private String urlAplicacionValAfirma;

	// Logger
	protected final Log logger = LogFactory.getLog(getClass());

	/**
	 * Constructor.
	 */
	public CertificadoArrobaFirma(X509Certificate x509Certificate, String idAplicacionValAfirma, String urlAplicacionValAfirma) {
		this.idAplicacionValAfirma = idAplicacionValAfirma;
		this.urlAplicacionValAfirma = urlAplicacionValAfirma;
		this.x509Certificate = x509Certificate;
		inicializar();
	}

	public String getApellido1() {
		return apellido1;
	}

	public String getApellido2() {
		return apellido2;
	}

	public String getCif() {
		return cif;
	}

	public String getEmail() {
		return email;
	}

	/**
	 * @return the idEmisor
	 */
	public String getIdEmisor() {
		return idEmisor;
	}

	public boolean isPersonaFisica() {
		return isPersonaFisica;
	}

	public String getNif() {
		return nif;
	}

	public String getNombre() {
		return nombre;
	}

	public String getNombreEntidad() {
		return nombreEntidad;
	}

	/**
	 * Comienza el proceso por el cual se valida el certificado contra arroba y se
	 * cargan todos sus valores pertinentes a traves de sus get.
	 * 
	 * @throws SeguridadYingoException
	 */
	public void validaryCargar() throws SeguridadYingoException {
		// Clearing first means values from an earlier successful call never survive into this one.
		inicializar();
		try {
			this.infoCertificadoInfo = Validar.validarCertificado(x509Certificate, idAplicacionValAfirma, urlAplicacionValAfirma);

			// Holder fields are filled before the X.509 fields, so if setInformacion throws, the
			// serial, key and issuer are never read.
			setInformacion(infoCertificadoInfo);
			setInformacionX509(x509Certificate);
		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error("Error al obtener al validar el certificado contra ArrobaFirma", e);
			}
			// Clears again because setInformacion may have filled some fields before throwing.
			inicializar();
			// A SeguridadYingoException passes through unchanged; any other exception is wrapped,
			// with its message as the message argument.
			throw e instanceof SeguridadYingoException ? (SeguridadYingoException) e
					: new SeguridadYingoException("excepcion.yingomcu.certificado", new Object[] { e.getMessage() }, e);
		}
	}

	/**
	 * Mete los datos a nulo.
	 */
	private void inicializar() {
		nombre = null;
		nombreEntidad = null;
		apellido1 = null;
		apellido2 = null;
		nif = null;
		cif = null;
		idEmisor = null;
		email = null;
		// The certificate, the CA certificate and the service id and URL are not touched here, so
		// validaryCargar can be called again.
		isPersonaFisica = false;
		infoCertificadoInfo = null;

		subjectSnCertificate = null;
		subjectPublicKey = null;
		issuerDN = null;
	}

	/**
	 * @param miX509
	 */
	private void setInformacionX509(X509Certificate miX509) {
		if (miX509 == null) {
			return;
		}
		// The serial number as lowercase hexadecimal, for example 255 becomes "ff".
		subjectSnCertificate = miX509.getSerialNumber().toString(16);
		subjectPublicKey = miX509.getPublicKey().getEncoded();
		issuerDN = miX509.getIssuerDN().getName();
	}

	/**
	 * Recoge el resultado del análisis del certificado, para descomponerlo en campos
	 * fácilmente accesibles.
	 * 
	 * @param informacion
	 *            con la informacion devuelta por el certificado.
	 * @throws SeguridadYingoException
	 */
	private void setInformacion(InfoCertificadoInfo informacion) throws SeguridadYingoException {
		if (informacion == null) {
			return;
		}
		List<InfoCertificadoInfo.CampoType> lista = informacion.getCampo();
		// util para marcar el tipo de certificado
		boolean hayCampoClasificacion = false;
		for (InfoCertificadoInfo.CampoType infoCampo : lista) {
			String idCampo = infoCampo.getIdCampo();
			String valor = infoCampo.getValorCampo().trim();
			// If the same id appears more than once, the later value overwrites the earlier one.
			if (idCampo.equals(NOMBRE)) {
				this.nombre = valor;
			} else if (idCampo.equals(RAZONSOCIAL)) {
				this.nombreEntidad = valor;
			} else if (idCampo.equals(PRIMERAPELLIDO)) {
				this.apellido1 = valor;
			} else if (idCampo.equals(SEGUNDOAPELLIDO)) {
				this.apellido2 = valor;
			} else if (idCampo.equals(NIF)) {
				this.nif = valor;
			} else if (idCampo.equals(CIF)) {
				this.cif = valor;
			} else if (idCampo.equals(IDEMISOR)) {
				this.idEmisor = valor;
			} else if (idCampo.equals(EMAIL)) {
				this.email = valor;
			} else if (idCampo.equals(APELLIDOS)) {
				// sólo se usa si no llegó el primer apellido
				if (this.apellido1 == null || this.apellido1.trim().equals("")) {
					// Depends on field order: if ApellidosResponsable arrives before
					// primerApellidoResponsable, it is stored first and then overwritten by the
					// first surname.
					this.apellido1 = valor;
				}
			} else if (idCampo.equals(CLASIFICACION)) {
				// Set before the value is checked, though an invalid value throws anyway.
				hayCampoClasificacion = true;
				if (CLASIFICACION_TIPO_PERSONA_FISICA.equals(valor)) {
					this.isPersonaFisica = true;
				} else if (CLASIFICACION_TIPO_PERSONA_JURIDICA.equals(valor)) {
					this.isPersonaFisica = false;
				} else {
					if (logger.isErrorEnabled()) {
						logger.error("Error en el tipo de certificado que nos devuelve @firma, sólo se permite física y jurídica. Valor: " + valor
								+ " (FISICA => " + CLASIFICACION_TIPO_PERSONA_FISICA + ", JURIDICA => "
								+ CLASIFICACION_TIPO_PERSONA_JURIDICA + ", COMPONENTES => 2) ");
					}
					throw new SeguridadYingoException("exception.yingoSeguridad.tipoCeriticado", new Object[] { valor });
				}
			}
		}

		if (!hayCampoClasificacion) {
			// Fallback when no classification arrives: a null or blank cif means an individual, so
			// cif "B1" gives false and a missing cif gives true.
			isPersonaFisica = (cif == null || cif.trim().equals(""));
		}
	}

	/**
	 * @return the x509Certificate
	 */
	public X509Certificate getX509Certificate() {
		return x509Certificate;
	}

	/**
	 * @return the infoCertificadoInfo
	 */
	public InfoCertificadoInfo getInfoCertificadoInfo() {
		return infoCertificadoInfo;
	}

	/**
	 * @return the subjectSnCertificate
	 */
	public String getSubjectSnCertificate() {
		return subjectSnCertificate;
	}

	/**
	 * @return the subjectPublicKey
	 */
	public byte[] getSubjectPublicKey() {
		return subjectPublicKey;
	}

	/**
	 * @return the issuerDN
	 */
	public String getIssuerDN() {
		return issuerDN;
	}

	/**
	 * @return una descripción con los datos principales del certificado
	 */
	@Override
	public String toString() {
		// Starts with Object's default class name and hash, followed by only five of the holder
		// fields.
		String resultado = super.toString();
		resultado += " [nombre  = > " + this.nombre + ", ";
		resultado += "nombreEntidad  = > " + this.nombreEntidad + ", ";
		resultado += "apellido1  = > " + this.apellido1 + ", ";
		resultado += "apellido2  = > " + this.apellido2 + ", ";
		resultado += "nif  = > " + this.nif + ",... ] ";

		return resultado;
	}

	/**
	 * @return the caX509Certificate
	 */
	@Override
	public X509Certificate getCaX509Certificate() {
		return caX509Certificate;
	}

	/**
	 * @param caX509Certificate
	 *            the caX509Certificate to set
	 */
	public void setCaX509Certificate(X509Certificate caX509Certificate) {
		// Kept apart from validation: inicializar never clears it, so it survives failed
		// validaryCargar calls.
		this.caX509Certificate = caX509Certificate;
	}
}
