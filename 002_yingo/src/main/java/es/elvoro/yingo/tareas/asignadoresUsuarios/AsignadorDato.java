/*
 * Assigns the user as the latest stored value of the single configured field, using the lookup
 * inherited from AsignadorDatoAbstracto.
 */
package es.elvoro.yingo.tareas.asignadoresUsuarios;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.usuarios.Usuario;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AsignadorDato extends AsignadorDatoAbstracto{
	
	protected final Log logger = LogFactory.getLog(getClass());

	/**
	 * Devuelve el contenido del nombre de un campo.
	 * @return El campo
	 */
	public String getUsuario(Dao conn, String idAplicacion, String codExpediente, Usuario usuario) throws YingoException{
		String dato = obtenerContenidoCampo(conn, idAplicacion, codExpediente, usuario);
		// Null or blank values raise a YingoException, so a missing field never yields an empty
		// user.
		if (dato == null  || dato.trim().equals("")) {
			throw new YingoException("excepcion.yingo.asignar.usuario");
		} else {
			return dato;
		}
	}


}
