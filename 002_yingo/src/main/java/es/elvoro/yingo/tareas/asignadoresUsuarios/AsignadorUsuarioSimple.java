package es.elvoro.yingo.tareas.asignadoresUsuarios;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.usuarios.Usuario;

/**
 * Asignador muy sencillo que simplemente contesta la cadena de texto indicada como destino.
 */
public class AsignadorUsuarioSimple implements AsignadorUsuario{

	private String nomUsuario;

	/**
	 * Returns the configured name for every case, ignoring all arguments. It is null until
	 * setNomUsuario is called.
	 */
	public String getUsuario(Dao conn, String idAplicacion, String codExpediente, Usuario usuario) {
		return nomUsuario;
	}

	public String getNomUsuario() {
		return nomUsuario;
	}

	public void setNomUsuario(String nomUsuario) {
		this.nomUsuario = nomUsuario;
	}

}
