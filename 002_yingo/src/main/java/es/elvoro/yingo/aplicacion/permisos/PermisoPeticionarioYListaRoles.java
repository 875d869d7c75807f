/*
 * Reverses the order of PermisoPeticionarioOAdmin: the requester stored in the field campoUsuario
 * is checked first. Only when that value is missing or differs does the inherited rolesPermitidos
 * check decide.
 */
package es.elvoro.yingo.aplicacion.permisos;

import es.elvoro.yingo.bbdd.BaseDatos;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.negocio.Datos;
import es.elvoro.yingo.usuarios.Usuario;

/**
 * Permiso para cuando el llamador de la tarea es el
 * peticionario o este configurado en el XML
 * */
public class PermisoPeticionarioYListaRoles extends PermisoPorRolConfiguradoXml {
	
	private BaseDatos baseDatos;
	private String campoUsuario;

	@Override
	public boolean tienePermiso(Dao dao, String idAplicacion, String idTarea,String codExpediente, Usuario usuario) throws YingoException {
		try {
			Datos usuPet = getBaseDatos().getTablaDatos().obtenerUltimoValorCampo(dao,idAplicacion,codExpediente,getCampoUsuario());
			String usuarioPeticionario = (usuPet!=null)?usuPet.getDatValor():null;
			if (usuarioPeticionario == null || ! usuarioPeticionario.equalsIgnoreCase(usuario.getId())) {
				// Anyone who is not the requester falls back to the configured role list, which
				// returns false when that list is null or empty.
				return super.tienePermiso(dao, idAplicacion, idTarea, codExpediente, usuario);
			} else
				return true;
		} catch (Exception e) {
			// Exceptions thrown by the inherited check are also caught here and mapped to the
			// generic permisos key.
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
	
}
