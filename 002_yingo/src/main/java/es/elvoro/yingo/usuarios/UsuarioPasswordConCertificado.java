package es.elvoro.yingo.usuarios;

import es.elvoro.yingo.utils.certificado.Certificado;

import java.util.Locale;

/**
 * Plain holder. nif, cif, certificado and locale are stored exactly as set: they are neither
 * derived from the certificate nor trimmed, unlike UsuarioConCertificadoImpl. Each stays null
 * until set, and FactoriaUsuariosUsuarioUnico sets only id and roles.
 */
public class UsuarioPasswordConCertificado extends UsuarioPasswordImpl implements UsuarioConCertificado{
	/**
	 * @uml.property  name="locale"
	 */
	Locale locale;
	/**
	 * @uml.property  name="nif"
	 */
	String nif;
	/**
	 * @uml.property  name="cif"
	 */
	String cif;
	
	/**
	 * @uml.property  name="certificado"
	 */
	Certificado certificado;


	public UsuarioPasswordConCertificado() {
		super();
	}

	/**
	 * Getter of the property <tt>certificado</tt>
	 * @return  Returns the certificado.
	 * @uml.property  name="certificado"
	 */
	public Certificado getCertificado() {
		return certificado;
	}

	/**
	 * Setter of the property <tt>certificado</tt>
	 * @param certificado  The certificado to set.
	 * @uml.property  name="certificado"
	 */
	public void setCertificado(Certificado certificado) {
		this.certificado = certificado;
	}

	/**
	 * Getter of the property <tt>cif</tt>
	 * @return  Returns the cif.
	 * @uml.property  name="cif"
	 */
	public String getCif() {
		return cif;
	}

	/**
	 * Setter of the property <tt>cif</tt>
	 * @param cif  The cif to set.
	 * @uml.property  name="cif"
	 */
	public void setCif(String cif) {
		this.cif = cif;
	}

	/**
	 * Getter of the property <tt>locale</tt>
	 * @return  Returns the locale.
	 * @uml.property  name="locale"
	 */
	public Locale getLocale() {
		return locale;
	}

	/**
	 * Setter of the property <tt>locale</tt>
	 * @param locale  The locale to set.
	 * @uml.property  name="locale"
	 */
	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	/**
	 * Getter of the property <tt>nif</tt>
	 * @return  Returns the nif.
	 * @uml.property  name="nif"
	 */
	public String getNif() {
		return nif;
	}

	/**
	 * Setter of the property <tt>nif</tt>
	 * @param nif  The nif to set.
	 * @uml.property  name="nif"
	 */
	public void setNif(String nif) {
		this.nif = nif;
	}
}
