/*
 * Grants access to holders of rolPermitido. Otherwise it grants access only to the user whose id
 * equals the latest value stored in the expediente's data field named by campoUsuario. The role
 * check runs first, so it needs no database read.
 */
package es.elvoro.yingo.aplicacion.permisos;

import es.elvoro.yingo.bbdd.BaseDatos;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.negocio.Datos;
import es.elvoro.yingo.usuarios.Usuario;

/**
 * Permiso para cuando el llamador es el peticionario o
 * un usuario con un rol definido
 * */
public class PermisoPeticionarioOAdmin implements Permisos{

	private BaseDatos baseDatos;
	private String campoUsuario;
	private String rolPermitido;

	/**
	 * @see es.elvoro.yingo.aplicacion.permisos.Permisos#tienePermiso(Dao, String, String, String, Usuario)
	 */
	public boolean tienePermiso(Dao dao, String idAplicacion, String idTarea,String codExpediente, Usuario usuario) throws YingoException {
		try {
			if ( usuario.getRoles().contains(getRolPermitido()))
				return true;
			
			Datos usuarioPet = getBaseDatos().getTablaDatos().obtenerUltimoValorCampo(dao,idAplicacion,codExpediente,getCampoUsuario());
			// With no stored value the requester is unknown, and access is denied.
			String usuarioPeticionario = (usuarioPet!=null)?usuarioPet.getDatValor():null;
			// Case-insensitive: a stored "u01" matches a caller id "U01".
			if (usuarioPeticionario == null || ! usuarioPeticionario.equalsIgnoreCase(usuario.getId())) {
				return false;
			} else
				return true;
		} catch (Exception e) {
			// Any failure, including a user with null roles, is reported under the generic
			// permisos key.
			throw new YingoException("excepcion.yingoException.permisos");
		}
	}

	public BaseDatos getBaseDatos() {
		return baseDatos;
	}

	public void setBaseDatos(BaseDatos baseDatos) {
		this.baseDatos = baseDatos;
	}

	public String getCampoUsuario() {
		return campoUsuario;
	}

	public void setCampoUsuario(String campoUsuario) {
		this.campoUsuario = campoUsuario;
	}

	public String getRolPermitido() {
		return rolPermitido;
	}

	public void setRolPermitido(String rolPermitido) {
		this.rolPermitido = rolPermitido;
	}
}
