package es.elvoro.yingo.usuarios;

import es.elvoro.yingo.utils.IdDescripcion;

import java.util.List;

/**
 * Implementations decide how valida uses its argument; UsuarioConCertificadoImpl ignores it and
 * checks its certificate instead. getRoles returns null when no roles were set.
 */
public interface Usuario extends IdDescripcion {
	/**
	 * El usuario debe implementar este método utilizando el parámetro
	 * necesario, normalmente una password o equivalente. Debe devolver true
	 * si el usuario está autenticado y válido.
	 * 
	 * @param password
	 * @return
	 */
	boolean valida(Object password);

	String getCPostal();

	String getEMail();

	String getFax();

	String getLocalidad();

	String getNombreVia();

	String getPais();

	String getProvincia();

	String getTelefono();

	String getApellido1();

	String getApellido2();

	String getNombre();

	String getNombreCompleto();

	/**
	 * Obtiene la lista de los roles a los que pertenece el usuario
	 * 
	 * @return lista de objetos String con los roles asignados al usuario
	 */
	List<String> getRoles();

}
