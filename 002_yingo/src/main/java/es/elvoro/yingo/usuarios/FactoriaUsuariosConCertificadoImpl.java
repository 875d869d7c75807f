package es.elvoro.yingo.usuarios;

import es.elvoro.yingo.excepciones.SeguridadYingoException;
import es.elvoro.yingo.utils.certificado.Certificado;
import es.elvoro.yingo.utils.certificado.FactoriaCertificados;

import java.security.cert.X509Certificate;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Proveedor de usuarios con certificado utilizando el get de los certificados.
 */
public class FactoriaUsuariosConCertificadoImpl implements
		FactoriaUsuariosConCertificado {

	/**
	 * Lista de roles que se establece en el usuario.
	 */
	private List<String> listaRoles;

	/**
	 * Obtener los datos del usuario a partir del certificado.
	 */
	private FactoriaCertificados factoriaCertificados;

	/**
	 * Log
	 */
	protected final Log logger = LogFactory.getLog(getClass());

	/**
	 * Construye un nuevo objeto.
	 */
	public FactoriaUsuariosConCertificadoImpl() {
		super();
	}

	/**
	 * Callers only ever see SeguridadYingoException. One already raised passes through unchanged.
	 * Any other exception is logged and wrapped with its message as the single message argument,
	 * for example a NullPointerException when no FactoriaCertificados was set.
	 */
	public UsuarioConCertificado crearValidarUsuario(X509Certificate certificadoFirma, X509Certificate certificadoCA) throws SeguridadYingoException {
		try {
			return _crearValidarUsuario(certificadoFirma, certificadoCA);
		} catch (SeguridadYingoException e) {
			// si ya es de tipo SeguridadYingoException se lanza directamente
			throw e;
		} catch (Exception e) {
			String mensaje = "excepcion.yingoSeguridad.errorValidarUsuario";
			if (logger.isErrorEnabled()) {
				logger.error(" [crearValidarUsuario]  - Error al crear el usuario", e);
			}
			throw new SeguridadYingoException(mensaje, new Object[] { e.getMessage() }, e);
		}
	}

	/**
	 * Crea y valida un usuario con certificado. <br/>
	 * Asigna los roles configurados.
	 * 
	 * @param certificadoFirma
	 * @param certificadoCA
	 * @return
	 * @throws SeguridadYingoException
	 */
	protected UsuarioConCertificado _crearValidarUsuario(X509Certificate certificadoFirma,
			X509Certificate certificadoCA) throws SeguridadYingoException {
		Certificado certificado = getFactoriaCertificados().crearCertificado(certificadoFirma, certificadoCA);
		UsuarioConCertificadoImpl usuario = new UsuarioConCertificadoImpl(certificado);

		// Validar el usuario
		if (!usuario.valida(null)) {
			// valida(null) ignores its argument. It returns false only when validaryCargar throws
			// SeguridadYingoException, and that cause was already logged there, so this exception
			// carries no cause.
			if (logger.isErrorEnabled()) {
				logger.error(" [_crearValidarUsuario]  - Error de seguridad certificado no válido");
			}
			throw new SeguridadYingoException("excepcion.yingoSeguridad.certificadoNoValidoUsuario");
		}
		
		// Roles are assigned only after validation succeeds, so a rejected certificate never
		// yields a user with roles.
		setRoles(usuario);
		
		return usuario;
	}

	
	/**
	 * Asigna al usuario la lista de roles configurada
	 * @param usuario
	 * @throws SeguridadYingoException
	 */
	protected void setRoles(UsuarioConCertificadoImpl usuario)
			throws SeguridadYingoException {
		
		// The configured list is stored by reference, so every user this factory creates shares
		// the same instance. A null list gives users with null roles.
		usuario.setRoles(getListaRoles());
	}
	
	
	/**
	 * Devuelve la factoría para crear certificados a partir de los certificados.
	 *
	 * @return the factoriaCertificados
	 */
	public FactoriaCertificados getFactoriaCertificados() {
		return factoriaCertificados;
	}

	/**
	 * Establece la factoría con lo que se crean los certificados.
	 *
	 * @param factoriaCertificados the factoriaCertificados to set
	 */
	public void setFactoriaCertificados(FactoriaCertificados factoriaCertificados) {
		this.factoriaCertificados = factoriaCertificados;
	}

	/**
	 * Lista de roles del usuario.
	 *
	 * @return the listaRoles
	 */
	public List<String> getListaRoles() {
		return listaRoles;
	}

	/**
	 * Establece los roles del usuario.
	 *
	 * @param listaRoles the listaRoles to set
	 */
	public void setListaRoles(List<String> listaRoles) {
		this.listaRoles = listaRoles;
	}
}
