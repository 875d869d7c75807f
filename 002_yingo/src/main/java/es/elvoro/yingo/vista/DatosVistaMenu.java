package es.elvoro.yingo.vista;

import es.elvoro.yingo.usuarios.Usuario;

import java.util.Map;

/**
 * Menu data contract: obtener builds the user's menu and esSuperUsuario flags the superuser.
 */
public interface DatosVistaMenu {
	
	/**
	 * Obtiene los datos del menú para el usuario.
	 * @param usuario Usuario del menú
	 * @return Mapa con los datos del menú
	 */
	public Map<String, Object> obtener(Usuario usuario);
	
	/**
	 * Indica si el usuario es el superusuario.
	 * @param usuario Usuario a comprobar
	 * @return true si es superusuario
	 */
	public boolean esSuperUsuario(Usuario usuario);

}
