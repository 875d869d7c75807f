/*
 * A user identified by id and password, with name parts, email and a list of roles. The full name
 * is built from the present name parts, and every description method returns that full name.
 * Address and contact getters always return null.
 */
package es.elvoro.yingo.usuarios;

import java.util.List;
import java.util.Locale;

/**
 * Usuario identificado por su id y su password, con sus roles.
 */
public class UsuarioPasswordImpl implements UsuarioPassword {
	private String id;
	private String password;
	private String nombre;
	private String apellido1;
	private String apellido2;
	private String eMail;
	private List<String> roles;

	public UsuarioPasswordImpl() {
		super();
	}

	/**
	 * Es válido si la password coincide con la suya.
	 */
	public boolean valida(Object password) {
		// Returns false whenever no password is stored. The argument is compared with
		// String.equals, so a null or non-String argument never validates.
		return getPassword() != null && getPassword().equals(password);
	}

	/**
	 * Null parts are skipped and the remaining parts are joined with single spaces. For example,
	 * nombre "N", apellido1 null and apellido2 "S" give "N S".
	 */
	public String getNombreCompleto() {
		StringBuilder sb = new StringBuilder();
		for (String parte : new String[] {getNombre(), getApellido1(), getApellido2()}) {
			if (parte != null) sb.append(sb.length() > 0 ? " " : "").append(parte);
		}
		// If all three parts are null, the id is returned instead, and it may itself be null.
		return sb.length() > 0 ? sb.toString() : getId();
	}

	/**
	 * The language and locale arguments are ignored.
	 */
	public String getDescripcion(String idioma) {
		return getNombreCompleto();
	}

	public String getDescripcion(Locale locale) {
		return getNombreCompleto();
	}

	public String getDescripcion() {
		return getNombreCompleto();
	}

	public String getCPostal() {
		return null;
	}

	public String getFax() {
		return null;
	}

	public String getLocalidad() {
		return null;
	}

	public String getNombreVia() {
		return null;
	}

	public String getPais() {
		return null;
	}

	public String getProvincia() {
		return null;
	}

	public String getTelefono() {
		return null;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getApellido1() {
		return apellido1;
	}

	public void setApellido1(String apellido1) {
		this.apellido1 = apellido1;
	}

	public String getApellido2() {
		return apellido2;
	}

	public void setApellido2(String apellido2) {
		this.apellido2 = apellido2;
	}

	public String getEMail() {
		return eMail;
	}

	public void setEMail(String eMail) {
		this.eMail = eMail;
	}

	public List<String> getRoles() {
		return roles;
	}

	public void setRoles(List<String> roles) {
		this.roles = roles;
	}
}
