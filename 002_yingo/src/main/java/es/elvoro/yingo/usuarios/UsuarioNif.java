package es.elvoro.yingo.usuarios;

/**
 * Interface para la definición de un usuario contra el que se realizan las
 * operaciones. Este usuario tiene un indentificador que es la clave y se
 * establece en @param id.
 */
public interface UsuarioNif extends Usuario {

	/**
	 * Devuelve el nif del usuario
	 * 
	 * @return String : NIF del usuario
	 */
	String getNif();

}
