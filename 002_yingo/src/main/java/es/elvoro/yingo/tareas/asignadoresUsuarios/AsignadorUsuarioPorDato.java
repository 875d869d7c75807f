package es.elvoro.yingo.tareas.asignadoresUsuarios;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Map;

public class AsignadorUsuarioPorDato extends AsignadorDatoAbstracto{

	
	
	/**
	 * Maps field values to user ids. Values must be String, or the cast fails.
	 */
	private Map usuarios;

	/**
	 * Devuelve el usuario en funcion del valor de un campo y siempre que se haya definido el usuario.
	 * En otro caso se lanza una excepcion general, diciendo que ha habido errores
	 * @return El usuario
	 */
	public String getUsuario(Dao conn, String idAplicacion, String codExpediente, Usuario usuario) throws YingoException{
		String usu = null;
		try {
			String dato = obtenerContenidoCampo(conn, idAplicacion, codExpediente, usuario);
			// A field value with no map entry gives null, not an error. A null map fails and
			// becomes the exception below.
			usu = (String) getUsuarios().get(dato);
		} catch (Exception e) {
			// Si ha habido algún tipo de error al leer el campo o buscar en el mapa...
			throw new YingoException("excepcion.yingo.asignar.usuario");
		}
		return usu;
	}

	public Map getUsuarios() {
		return usuarios;
	}

	public void setUsuarios(Map usuarios) {
		this.usuarios = usuarios;
	}

}
