/*
 * Keeps the parent's argument checks but changes the criterion. Access is granted when one of the
 * user's pending tasks in the application has an id in the allowed task list. Only the
 * esTareaPermitida hook is replaced, so the inherited tienePermiso still refuses blank application
 * or expediente ids and null users first.
 */
package es.elvoro.yingo.aplicacion.permisos;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.BaseDatosYingoException;
import es.elvoro.yingo.negocio.TareasPendientes;
import es.elvoro.yingo.negocio.TareasPendientesId;
import es.elvoro.yingo.tareas.Tarea;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Collection;
import java.util.Iterator;

public class PermisosRolTarPendienteUsuCodExp extends PermisosRolTarRealizadaUsuCodExp
{

	@Override
	protected boolean esTareaPermitida(Dao dao, String idAplicacion,
			String codExpediente, Usuario usuario) throws BaseDatosYingoException
	{
		// The query receives only the dao, the application and the user id, so codExpediente does
		// not narrow which pending tasks are considered.
		Collection<TareasPendientes> tareasPendientesUsuario = getBaseDatos().
		                getTablaTareasPendientes().
		                  obtenerTareasPendientesUsuario(
				                dao, idAplicacion, usuario.getId()
				                                         );
	    boolean encontrado = false;
	    for (TareasPendientes pendientesUsuario: tareasPendientesUsuario)
	    {
			// A null record or a null id yields a null task id, which esTareaPendientePermitida
			// never matches.
			TareasPendientesId tareaPendienteId = pendientesUsuario != null?
					                                      pendientesUsuario.getId():
					                               null;
			String idTareaPendienteUsuario = tareaPendienteId != null?
					                                 tareaPendienteId.getIdTarea():
					                           null;
			encontrado = esTareaPendientePermitida(idTareaPendienteUsuario);
			if (encontrado)
				break;
	    }
		return encontrado;
	}

	/**
	 * Compares one pending task id against each allowed Tarea id in list order. A null or empty
	 * allowed list gives false.
	 */
	private boolean esTareaPendientePermitida(String idTareaPendienteUsuario)
					{
		Iterator<Tarea> iter = getListaTareasPemitidas() != null?
				                      getListaTareasPemitidas().iterator():
				                        null;
		boolean encontrado = false;
		while (iter != null && iter.hasNext() && !encontrado)
		{
	       Tarea tarea = iter.next();
	       String tarId = tarea != null? tarea.getId(): null;
	       encontrado = tarId != null && tarId.equals(idTareaPendienteUsuario);
		}
		return encontrado;
	}
}
