package es.elvoro.yingo.usuarios;

/**
 * Usuario contra el que se realizan las operaciones.Este usuario tendrání un
 * identificador como clave y la password para las operaciones que lo requieran
 * en @param password.
 */
public interface UsuarioPassword extends Usuario {
	/**
	 * La password para el usuario se utiliza en el método de validación.
	 *
	 * @return String : password del usuario
	 */
	String getPassword();
	
}
