/*
 * Sends a document to a web service task and returns the file that the service sends back.
 * procesar delegates to _procesar, which Base64-encodes the input, adds it to a copy of the fixed
 * parameters under the input field name, and calls ejecutaTarea with the configured application
 * and task ids. The reply's output field is MIME-Base64 decoded into an in-memory stream. All
 * settings live in fields filled through setters, and they must be set before procesar is called.
 */
package es.elvoro.yingo.utils.procesador;

import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.usuarios.Usuario;
import es.elvoro.yingo.usuarios.UsuarioPasswordImpl;
import es.elvoro.yingo.utils.UtilFicheroStatic;
import es.elvoro.yingo.webservices.WebServices;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import java.util.Base64;

public class ProcesadorStreamFicheroWs implements ProcesadorStream {

	protected final Log logger = LogFactory.getLog(getClass());

	private WebServices clienteWs;

	/**
	 * Parameters sent on every call. Each call copies them, so adding the file entry never changes
	 * this map.
	 */
	private Map<String, String> parametrosFijos;

	private String cadenaCampoFicheroEntrada;
	private String cadenaCampoFicheroSalida;

	private String idAplicacionWs;
	private String idTareaWs;

	/**
	 * When non-null, the service is called as a new user that has the caller's id and these roles.
	 */
	private List<String> listaRolesUsuario;

	// //////////////////////////////
	// Implementación de interfaces
	// //////////////////////////////

	public InputStream procesar(InputStream miInputStream,
			String codExpediente, Usuario usuario) throws YingoException {
		try {
			return _procesar(miInputStream, codExpediente, usuario);
		} catch (Exception e) {
			// Saco un error para el log
			if (logger.isErrorEnabled()) {
				logger.error(
						"[procesar] error al procesar el fichero del Servicio Web",
						e);
			}
			// A YingoException is rethrown unchanged. Anything else is wrapped with the message
			// key and the original message as its only argument.
			throw (e instanceof YingoException) ? (YingoException) e
					: new YingoException(
							"excepcion.yingo.procesarFicheroWs",
							new Object[] { e.getMessage() }, e);
		}
	}

	public InputStream _procesar(InputStream miInputStream,
			String codExpediente, Usuario usuario) throws Exception {

		String cadena = UtilFicheroStatic
				.obtenerCadenaBase64InputStream(miInputStream);
		// With no fixed parameters configured, the request carries only the file entry.
		final Map<String, String> datos = (getParametrosFijos() != null) ? new HashMap<String, String>(
				getParametrosFijos())
				: new HashMap<String, String>();

		// Añado además la cadena del documento
		datos.put(getCadenaCampoFicheroEntrada(), cadena);

		// Obtengo la cadena
		String cadenaFicheroSalida = obtenerCadenaFicheroSalida(usuario, datos);

		// The MIME decoder ignores line breaks in the returned text. A reply without the output
		// field gives null here, and decode then throws NullPointerException, which procesar
		// wraps.
		final byte[] bytePdf = Base64.getMimeDecoder()
				.decode(cadenaFicheroSalida);
		// Export File
		ByteArrayInputStream inputStreamSalida = new ByteArrayInputStream(
				bytePdf);
		return inputStreamSalida;

	}

	private String obtenerCadenaFicheroSalida(Usuario usuario,
			final Map<String, String> datos) throws Exception {
		final Usuario nuevoUsuario = obtenerUsuario(usuario);
		final Map<String, String> resultado = getClienteWs().ejecutaTarea(
				getIdAplicacionWs(), getIdTareaWs(), datos, nuevoUsuario);
		
		// Gives null when the reply lacks the configured output key.
		return resultado.get(getCadenaCampoFicheroSalida());

	}

	private Usuario obtenerUsuario(Usuario usuario) {
		// Si no está rellena la lista el usuario es el mismo
		if (getListaRolesUsuario() == null) {
			return usuario;
		}

		// Only the id is taken from the caller. The roles come from listaRolesUsuario, not from
		// the caller's own roles.
		UsuarioPasswordImpl nuevoUsuario = new UsuarioPasswordImpl();
		nuevoUsuario.setId(usuario.getId());
		nuevoUsuario.setRoles(getListaRolesUsuario());

		return nuevoUsuario;
	}

	public Map<String, String> getParametrosFijos() {
		return parametrosFijos;
	}

	public void setParametrosFijos(Map<String, String> parametrosFijos) {
		this.parametrosFijos = parametrosFijos;
	}

	public WebServices getClienteWs() {
		return clienteWs;
	}

	public void setClienteWs(WebServices clienteWs) {
		this.clienteWs = clienteWs;
	}

	public String getCadenaCampoFicheroEntrada() {
		return cadenaCampoFicheroEntrada;
	}

	public void setCadenaCampoFicheroEntrada(String cadenaCampoFicheroEntrada) {
		this.cadenaCampoFicheroEntrada = cadenaCampoFicheroEntrada;
	}

	public String getIdAplicacionWs() {
		return idAplicacionWs;
	}

	public void setIdAplicacionWs(String idAplicacionWs) {
		this.idAplicacionWs = idAplicacionWs;
	}

	public String getIdTareaWs() {
		return idTareaWs;
	}

	public void setIdTareaWs(String idTareaWs) {
		this.idTareaWs = idTareaWs;
	}

	public List<String> getListaRolesUsuario() {
		return listaRolesUsuario;
	}

	public void setListaRolesUsuario(List<String> listaRolesUsuario) {
		this.listaRolesUsuario = listaRolesUsuario;
	}

	public String getCadenaCampoFicheroSalida() {
		return cadenaCampoFicheroSalida;
	}

	public void setCadenaCampoFicheroSalida(String cadenaCampoFicheroSalida) {
		this.cadenaCampoFicheroSalida = cadenaCampoFicheroSalida;
	}

}
