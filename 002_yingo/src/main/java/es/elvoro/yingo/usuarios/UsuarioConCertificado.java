package es.elvoro.yingo.usuarios;

import es.elvoro.yingo.utils.certificado.Certificado;

import java.util.Locale;

/**
 * Interface para la definición de un usuario contra el que se realizan las
 * operaciones a partir de su certificado.
 */
public interface UsuarioConCertificado extends UsuarioNif {
	/**
	 * @return el cif del usuario
	 */
	String getCif();

	/**
	 * @return Datos del certificado X509
	 */
	Certificado getCertificado();

	/**
	 * Get/set locale
	 *
	 * @return
	 */
	Locale getLocale();
	/**
	 * Locale is the only property here with a setter; UsuarioConCertificadoRequestImp forwards it
	 * to the wrapped user.
	 */
	void setLocale(Locale locale);

}
