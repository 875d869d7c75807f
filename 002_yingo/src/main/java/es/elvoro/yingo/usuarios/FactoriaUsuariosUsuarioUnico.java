/*
 * Returns, on each call, a new user built only from the configured identifier and role list; both
 * certificates passed in are ignored and nothing is validated, so any input yields a user.
 */
package es.elvoro.yingo.usuarios;

import es.elvoro.yingo.excepciones.SeguridadYingoException;

import java.security.cert.X509Certificate;
import java.util.List;

public class FactoriaUsuariosUsuarioUnico implements
		FactoriaUsuariosConCertificado {

	private List<String> listaRoles;

	/**
	 * Identifier given to every user this factory creates; null until setIdUsuario is called.
	 */
	private String idUsuario;
	/**
	 * Construye un nuevo objeto.
	 */
	public FactoriaUsuariosUsuarioUnico() {
		super();
	}
	
	public UsuarioConCertificado crearValidarUsuario(
			X509Certificate certificadoFirma, X509Certificate certificadoAC)
			throws SeguridadYingoException {
		// Only the id and roles are set here; certificate, NIF, CIF and locale are left untouched
		// on the result.
		UsuarioPasswordConCertificado res = new UsuarioPasswordConCertificado();
		res.setId(getIdUsuario());
		res.setRoles(getListaRoles());
		return res;
	}

	public List<String> getListaRoles() {
		return listaRoles;
	}

	public void setListaRoles(List<String> listaRoles) {
		this.listaRoles = listaRoles;
	}

	public String getIdUsuario() {
		return idUsuario;
	}

	public void setIdUsuario(String idUsuario) {
		this.idUsuario = idUsuario;
	}
	
}
