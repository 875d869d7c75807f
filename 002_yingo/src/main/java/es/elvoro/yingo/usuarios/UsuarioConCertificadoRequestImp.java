package es.elvoro.yingo.usuarios;

import es.elvoro.yingo.utils.certificado.Certificado;
import es.elvoro.yingo.utils.web.ConDatosDeRequest;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementación de UsuarioConCertificado extendido por ConDatosDeRequest.
 */
public class UsuarioConCertificadoRequestImp implements
		UsuarioConCertificado, ConDatosDeRequest {

	/**
	 * Log
	 */
	protected final Log logger = LogFactory.getLog(getClass());

	/**
	 * UsuarioConCertificado al que se le añade información de sesión.
	 */
	private UsuarioConCertificado usuarioConCertificado;

	/**
	 * Nombre del host que realiza la petición.
	 */
	public String nombreHost;

	/**
	 * Dirección IP del cliente.
	 */
	public String ip;

	/**
	 * Id de la sesión.
	 */
	public String idSesion;

	/**
	 * User-Agent del cliente.
	 */
	public String userAgent;

	/**
	 * Construye el usuario y obtiene los datos de petición relacionados.
	 * 
	 * @param usuarioConCertificado
	 *            Usuario con certificado al que se le asocian los datos de
	 *            petición.
	 * @param request
	 *            Petición de onde se obtienen los datos del usuario.
	 */
	public UsuarioConCertificadoRequestImp(
			UsuarioConCertificado usuarioConCertificado,
			HttpServletRequest request) {
		super();
		// usuarioConCertificado may be null. Every delegating getter then returns null, valida
		// returns false and setLocale does nothing.
		this.usuarioConCertificado = usuarioConCertificado;
		// Request data is read once here. The getters keep returning it after the request ends and
		// do not reflect later changes to the request.
		inicializarDatosRequest(request);
	}

	/**
	 * Inicia los atributos relacionadas con los datos del request present, (Ip,
	 * host, idSesion y userAgent)
	 * 
	 * @param request
	 */
	private void inicializarDatosRequest(HttpServletRequest request) {
		// A null request leaves userAgent, idSesion, nombreHost and ip all null.
		if (request == null) {
			return;
		}

		this.userAgent = request.getHeader("user-agent");
		// getSession() without arguments creates a session when none exists, so building this
		// object starts a session and idSesion is set.
		this.idSesion = request.getSession() != null ? request.getSession().getId()
				: null;

		InetAddress dirIp;
		// If the remote host cannot be resolved, nombreHost and ip stay null. userAgent and
		// idSesion are kept, and construction still succeeds.
		try {
			// getRemoteHost may return an address or a host name, and getByName accepts either.
			// getHostName can perform a reverse DNS lookup, so this step may block on name
			// resolution.
			dirIp = InetAddress.getByName(request.getRemoteHost());

			this.nombreHost = dirIp.getHostName();
			this.ip = dirIp.getHostAddress();
		} catch (UnknownHostException e) {
			// no es necesario parar el proceso por esto.
			logger.error("[inicializarDatosRequest] error al obtener los datos de la ip y el nombre del host. Se continua", e);
		}

	}

	/**
	 * Get certificado
	 */
	public Certificado getCertificado() {
		return getUsuarioConCertificado() != null ? getUsuarioConCertificado()
				.getCertificado() : null;
	}

	/**
	 * Get cif
	 */
	public String getCif() {
		return getUsuarioConCertificado() != null ? getUsuarioConCertificado()
				.getCif() : null;
	}

	/**
	 * Get locale
	 */
	public Locale getLocale() {
		return getUsuarioConCertificado() != null ? getUsuarioConCertificado()
				.getLocale() : null;
	}

	/**
	 * Set locale
	 */
	public void setLocale(Locale locale) {
		if (getUsuarioConCertificado() != null) {
			getUsuarioConCertificado().setLocale(locale);
		}

	}

	/**
	 * Get nif
	 */
	public String getNif() {
		return getUsuarioConCertificado() != null ? getUsuarioConCertificado()
				.getNif() : null;
	}

	/**
	 * GEt apellido1
	 */
	public String getApellido1() {
		return getUsuarioConCertificado() != null ? getUsuarioConCertificado()
				.getApellido1() : null;
	}

	/**
	 * Get apellido2
	 */
	public String getApellido2() {
		return getUsuarioConCertificado() != null ? getUsuarioConCertificado()
				.getApellido2() : null;
	}

	/**
	 * Get codigo postal
	 */
	public String getCPostal() {
		return getUsuarioConCertificado() != null ? getUsuarioConCertificado()
				.getCPostal() : null;
	}

	/**
	 * Get e-mail
	 */
	public String getEMail() {
		return getUsuarioConCertificado() != null ? getUsuarioConCertificado()
				.getEMail() : null;
	}

	/**
	 * Get fax
	 */
	public String getFax() {
		return getUsuarioConCertificado() != null ? getUsuarioConCertificado()
				.getFax() : null;
	}

	/**
	 * Get localidad
	 */
	public String getLocalidad() {
		return getUsuarioConCertificado() != null ? getUsuarioConCertificado()
				.getLocalidad() : null;
	}

	/**
	 * Get nombre
	 */
	public String getNombre() {
		return getUsuarioConCertificado() != null ? getUsuarioConCertificado()
				.getNombre() : null;
	}

	/**
	 * Get nombre completo
	 */
	public String getNombreCompleto() {
		return getUsuarioConCertificado() != null ? getUsuarioConCertificado()
				.getNombreCompleto() : null;
	}

	/**
	 * Get nombre de la via
	 */
	public String getNombreVia() {
		return getUsuarioConCertificado() != null ? getUsuarioConCertificado()
				.getNombreVia() : null;
	}

	/**
	 * Get pais
	 */
	public String getPais() {
		return getUsuarioConCertificado() != null ? getUsuarioConCertificado()
				.getPais() : null;
	}

	/**
	 * Get provincia
	 */
	public String getProvincia() {
		return getUsuarioConCertificado() != null ? getUsuarioConCertificado()
				.getProvincia() : null;
	}

	/**
	 * Get roles
	 */
	public List<String> getRoles() {
		return getUsuarioConCertificado() != null ? getUsuarioConCertificado()
				.getRoles() : null;
	}

	/**
	 * Get telefono
	 */
	public String getTelefono() {
		return getUsuarioConCertificado() != null ? getUsuarioConCertificado()
				.getTelefono() : null;
	}

	/**
	 * Ver si es valido
	 */
	public boolean valida(Object credentials) {
		// Without a wrapped user this is false, never an exception. The credentials are passed
		// through untouched.
		return getUsuarioConCertificado() != null ? getUsuarioConCertificado()
				.valida(credentials) : false;
	}

	/**
	 * Get descripcion
	 */
	public String getDescripcion(String idioma) {
		return getUsuarioConCertificado() != null ? getUsuarioConCertificado()
				.getDescripcion(idioma) : null;
	}

	/**
	 * Get descripcion
	 */
	public String getDescripcion(Locale idioma) {
		return getUsuarioConCertificado() != null ? getUsuarioConCertificado()
				.getDescripcion(idioma) : null;
	}

	/**
	 * Get descripcion
	 */
	public String getDescripcion() {
		return getUsuarioConCertificado() != null ? getUsuarioConCertificado()
				.getDescripcion() : null;
	}

	/**
	 * Get id
	 */
	public String getId() {
		return getUsuarioConCertificado() != null ? getUsuarioConCertificado()
				.getId() : null;
	}

	/**
	 * @ return the usuarioConCertificado
	 */
	public UsuarioConCertificado getUsuarioConCertificado() {
		return usuarioConCertificado;
	}

	/**
	 * Get idSesion
	 */
	public String getIdSesion() {
		return this.idSesion;
	}

	/**
	 * Get ip
	 */
	public String getIp() {
		return this.ip;
	}

	/**
	 * Get nombreHost
	 */
	public String getNombreHost() {
		return this.nombreHost;
	}

	/**
	 * Retorna el userAgente
	 */
	public String getUserAgent() {
		return this.userAgent;
	}

}
