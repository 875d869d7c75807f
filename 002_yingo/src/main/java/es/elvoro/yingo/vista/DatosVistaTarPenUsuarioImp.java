/*
 * Builds the view data for a user's pending tasks. obtener loads them through
 * obtenerTareasPendientes, which asks the pending-task table for this application id and user id.
 * It returns null when none come back; otherwise it returns a map with the tasks, the user and the
 * parameter names the view uses.
 */
package es.elvoro.yingo.vista;

import es.elvoro.yingo.bbdd.TablaTareasPendientes;
import es.elvoro.yingo.context.IdAplicacionAware;
import es.elvoro.yingo.excepciones.BaseDatosYingoException;
import es.elvoro.yingo.negocio.TareasPendientes;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class DatosVistaTarPenUsuarioImp extends DatosVistaAbstracto implements DatosVistaTarPenUsuario, IdAplicacionAware {
	
	public Map obtener (Usuario usuario) throws BaseDatosYingoException {
		Collection <TareasPendientes> tareasPendientes =  obtenerTareasPendientes(usuario);
		if (tareasPendientes == null || tareasPendientes.isEmpty()) {
			return null;
		}
		HashMap res = new HashMap();
		res.put("datos", tareasPendientes);
		
		res.put("usuario", usuario);
		
		// The C_ keys map constant names to the request parameter names the view emits.
		res.put("C_CODEXPEDIENTE", "codExpediente");
		res.put("C_TAREAID", "idTarea");
		res.put("C_ASIGNALIBERA", "sel");
		res.put("C_LIBERA", "libera");
		
		return res;
	}


	protected Collection obtenerTareasPendientes(Usuario usuario) throws BaseDatosYingoException{
		TablaTareasPendientes tablaTareasPendientes = getBaseDatos().getTablaTareasPendientes();
		Collection<TareasPendientes> tareasPendientes = tablaTareasPendientes.obtenerTareasPendientesUsuario(getDaoConsultas(), getIdAplicacion(),usuario.getId());
		return tareasPendientes;
	}

	

}
