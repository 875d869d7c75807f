package es.elvoro.yingo.usuarios;

import es.elvoro.yingo.excepciones.SeguridadYingoException;
import es.elvoro.yingo.utils.certificado.Certificado;

import java.util.List;
import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * UsuarioConCertificado contra el que se realizan las operaciones. Los datos se
 * sacan desde el certificado.
 */
public class UsuarioConCertificadoImpl implements UsuarioConCertificado {

	
	/**
	 * Log
	 */
	protected final Log logger = LogFactory.getLog(getClass());

	/**
	 * Lista de roles a los que pertenece el usuario
	 */
	private List roles;

	/**
	 * Datos correspondientes al certificado del usuario
	 */
	private Certificado certificado;

	/**
	 * @uml.property name="locale"
	 */
	Locale locale;

	/**
	 * @param certificado
	 */
	public UsuarioConCertificadoImpl(Certificado certificado) {
		// certificado may be null. Every certificate-derived getter then returns null instead of
		// failing, and any value read from the certificate is trimmed.
		this.certificado = certificado;
	}

	/**
	 * Obtiene el primer apellido del propietario del certificado
	 * 
	 * @return String : el primer apellido del usuario
	 */
	public String getApellido1() {
		String val = this.certificado != null ? certificado.getApellido1() : null;
		return val != null ? val.trim() : null;
	}

	/**
	 * Obtiene el segundo apellido del propietario del certificado
	 * 
	 * @return String : el segundo apellido del usuario
	 */
	public String getApellido2() {
		String val = this.certificado != null ? certificado.getApellido2() : null;
		return val != null ? val.trim() : null;
	}

	/**
	 * Obtiene el código postal del usuario
	 * 
	 * @return String : el código postal del usuario
	 */
	public String getCPostal() {
		// Postal address, phone and fax are not taken from the certificate, so these getters
		// always return null.
		return null;
	}

	/**
	 * Obtiene el correo electrónico del propietario del certificado
	 * 
	 * @return String : el correo electrónico del usuario
	 */
	public String getEMail() {
		String val = this.certificado != null ? certificado.getEmail() : null;
		return val != null ? val.trim() : null;
	}

	/**
	 * Obtiene el número de teléfono del fax del usuario
	 * 
	 * @return String : el número de teléfono del fax del usuario
	 */
	public String getFax() {
		return null;
	}

	/**
	 * Obtiene la localidad del usuario
	 * 
	 * @return String : la localidad del usuario
	 */
	public String getLocalidad() {
		return null;
	}

	/**
	 * Obtiene el nombre del propietario del certificado
	 * 
	 * @return String : el nombre del usuario
	 */
	public String getNombre() {
		String val = this.certificado != null ? certificado.getNombre() : null;
		return val != null ? val.trim() : null;
	}

	/**
	 * Obtiene el nombre completo del propietario del certificado (nombre y
	 * apellidos)
	 * 
	 * @return String : el nombre completo del usuario
	 */
	public String getNombreCompleto() {
		// Present parts are joined with single spaces and null parts are skipped. For example,
		// nombre "X", apellido1 null and apellido2 "Z" give "X Z". The result is never null: with
		// no parts it is an empty string.
		StringBuilder sb = new StringBuilder("");

		boolean paso = false;
		if (getNombre() != null) {
			sb.append(getNombre());
			paso = true;
		}

		if (getApellido1() != null) {
			if (paso) {
				sb.append(" ");
			}
			sb.append(getApellido1());
			paso = true;
		}

		if (getApellido2() != null) {
			if (paso) {
				sb.append(" ");
			}
			sb.append(getApellido2());
			paso = true;
		}

		return sb.toString();

	}

	/**
	 * Obtiene el nombre de la vía del propietario del certificado
	 * 
	 * @return String : el nombre de la vía del usuario
	 */
	public String getNombreVia() {
		return null;
	}

	/**
	 * Obtiene el país del usuario
	 * 
	 * @return String : el país
	 */
	public String getPais() {
		return null;
	}

	/**
	 * Obtiene la provincia del usuario
	 * 
	 * @return String : la provincia en el que el usuario establece su
	 *         residencia
	 */
	public String getProvincia() {
		return null;
	}

	/**
	 * Obtiene la lista de los roles a los que pertenece el usuario
	 * 
	 * @return lista de roles del usuario
	 */
	public List getRoles() {
		return this.roles;
	}

	/**
	 * Obtiene el número de teléfono del usuario
	 * 
	 * @return String : el número de teléfono del usuario
	 */
	public String getTelefono() {
		return null;
	}

	/**
	 * Validar si el usuario es quien dice ser.
	 */
	public boolean valida(Object credentials) {
		try {
		    // Only SeguridadYingoException makes the user invalid. Any other exception propagates
		    // to the caller, including a NullPointerException when there is no certificado.
		    getCertificado().validaryCargar();
		    return true;
		} catch (SeguridadYingoException e) {
		    if (logger.isErrorEnabled()) { 
		    	logger.error("Error al obtener al validar el certificado contra ArrobaFirma", e);
		    }
			return false;
		}
	}

	/**
	 * Every description variant is the full name; idioma is ignored.
	 */
	public String getDescripcion(String idioma) {
		return getNombreCompleto();
	}

	public String getDescripcion(Locale idioma) {
		return getNombreCompleto();
	}

	public String getDescripcion() {
		return getNombreCompleto();
	}

	/**
	 * Devuelve el NIF del titular del certificado
	 * 
	 * @return String : datos de identificación del usuario
	 */
	public String getNif() {
		String val = this.certificado != null ? certificado.getNif() : null;
		return val != null ? val.trim() : null;
	}

	/**
	 * Devuelve el CIF del certificado
	 *
	 * @return 
	 * @see es.elvoro.yingo.usuarios.UsuarioConCertificado#getCif()
	 */
	public String getCif() {
		String val = this.certificado != null ? certificado.getCif() : null;
		return val != null ? val.trim() : null;
	}


	
	/**
	 * Devuelve un identificador compuesto con el NIF y el CIF
	 */
	public String getId() {
		// Both parts are trimmed and upper-cased, and empty ones are skipped. For example, nif
		// "12345678z" and cif "b1234" give "12345678Z_B1234", and only cif "b1234" gives "B1234".
		// With neither present the result is null, not an empty string.
		String nif = getNif();
		String cif = getCif();
		StringBuilder sb = new StringBuilder();
		boolean paso = false;
		if (nif != null && !nif.equals("")) {
			sb.append(nif.toUpperCase());
			paso = true;
		}
		if (cif != null && !cif.equals("")) {
			if (paso) {
				sb.append("_");
			}
			sb.append(cif.toUpperCase());
			paso = true;
		}
		return paso ? sb.toString() : null;
	}

	/**
	 * Get/set locale
	 *
	 * @return
	 */
	public Locale getLocale() {
		return locale;
	}

	/**
	 * Get/set locale
	 *
	 * @param locale
	 */
	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	/**
	 * Obtiene o establece el certificado del usuario
	 * 
	 * @return Datos del usuario : X509
	 */
	public Certificado getCertificado() {
		return certificado;
	}

	/**
	 * Establece la lista de roles del usuario
	 * 
	 * @param roles a los que pertenece el usuario
	 */
	public void setRoles(List roles) {
		// The list is kept by reference, so changes made by the caller afterwards are visible
		// through getRoles.
		this.roles = roles;
	}

}
