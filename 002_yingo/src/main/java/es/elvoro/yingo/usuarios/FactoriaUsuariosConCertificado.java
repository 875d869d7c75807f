package es.elvoro.yingo.usuarios;

import es.elvoro.yingo.excepciones.SeguridadYingoException;

import java.security.cert.X509Certificate;

/**
 * Objeto que proporciona los usuarios con certificado en función del mismo.
 */
public interface FactoriaUsuariosConCertificado {

	/**
	 * Crea y valida un usuario con certificado.
	 * 
	 * @param certificadoFirma
	 * @param certificadoCA
	 * @return
	 * @throws SeguridadYingoException
	 */
	UsuarioConCertificado crearValidarUsuario(X509Certificate certificadoFirma,
			X509Certificate certificadoCA) throws SeguridadYingoException;

}
