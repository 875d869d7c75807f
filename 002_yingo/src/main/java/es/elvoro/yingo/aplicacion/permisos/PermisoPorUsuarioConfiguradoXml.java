/*
 * Allows only users whose id appears in the configured usuariosPermitidos list.
 */
package es.elvoro.yingo.aplicacion.permisos;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.List;

/**
 * Permisos para los usuarios configurados en el xml
 * */
public class PermisoPorUsuarioConfiguradoXml implements Permisos{

	private List<String> usuariosPermitidos;

	/**
	 * @see es.elvoro.yingo.aplicacion.permisos.Permisos#tienePermiso(Dao, String, String, String, Usuario)
	 */
	public boolean tienePermiso(Dao dao, String idAplicacion, String idTarea,String codExpediente, Usuario usuario) throws YingoException {
		try {
			// A null or empty list denies everyone.
			if (getUsuariosPermitidos() == null || getUsuariosPermitidos().size() <= 0)
				return false;

			// List.contains on the id requires an exact, case-sensitive match; a null usuario ends
			// in the generic permisos exception.
			if (! (getUsuariosPermitidos().contains(usuario.getId())))
				return false;

			return true;

		} catch (Exception e) {
			throw new YingoException("excepcion.yingoException.permisos");
		}
		
	}
	
	public List<String> getUsuariosPermitidos() {
		return usuariosPermitidos;
	}
	public void setUsuariosPermitidos(List<String> usuariosPermitidos) {
		this.usuariosPermitidos = usuariosPermitidos;
	}
}
