/*
 * Grants access when the user has completed at least one of the tasks in listaTareasPemitidas on
 * this expediente, as recorded in the completed-tasks table of baseDatos. tienePermiso validates
 * its arguments and then calls the protected hook esTareaPermitida, which subclasses override to
 * change the criterion. The requested idTarea itself is never used.
 */
package es.elvoro.yingo.aplicacion.permisos;

import es.elvoro.yingo.bbdd.BaseDatos;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.BaseDatosYingoException;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.negocio.TareasRealizadas;
import es.elvoro.yingo.tareas.Tarea;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Iterator;
import java.util.List;

public class PermisosRolTarRealizadaUsuCodExp implements Permisos
{

	// *******************************************
    // 			      ATRIBUTOS
	// *******************************************	
	private BaseDatos baseDatos;
	private List<Tarea> listaTareasPemitidas;
	
	
	public boolean tienePermiso(Dao dao, String idAplicacion, 
			                    String idTarea, 
			                    String codExpediente, Usuario usuario)
		   throws BaseDatosYingoException, YingoException
	{
		// Blank means empty after trim, so "  " is refused just like null. This check also
		// guarantees that usuario.getId() is non-null for the queries below.
		if (idAplicacion == null || idAplicacion.trim().equals("") ||
		    codExpediente == null || codExpediente.trim().equals("") ||			                        
			usuario == null || usuario.getId() == null)
			      return false;
		
		return esTareaPermitida(dao, idAplicacion, codExpediente, usuario);
	}


	protected boolean esTareaPermitida(Dao dao, String idAplicacion,
			String codExpediente, Usuario usuario) throws BaseDatosYingoException
	{
		Iterator<Tarea> iter = getListaTareasPemitidas() != null?
				                       getListaTareasPemitidas().iterator():
				                        null;
		boolean encontrado = false;
		// Runs one database query per allowed task with an id, in list order, and stops at the
		// first query that returns a record. A null or empty list gives false without any query.
		while (iter != null && iter.hasNext() && !encontrado)
		{
			Tarea tarea = iter.next();
			String tarId = tarea != null? tarea.getId(): null;
			if (tarId != null)
			{
				TareasRealizadas tareaRealizada =
			         getBaseDatos().getTablaTareasRealizadas().
			           obtenerUltimaTareaCodExpedienteUsuario(dao, 
			        		   idAplicacion, codExpediente, tarId, 
			        		   usuario.getId());
			    encontrado = tareaRealizada != null;
			}
		}
		return encontrado;
	}



	public List<Tarea> getListaTareasPemitidas()
	{
		return listaTareasPemitidas;
	}


	public void setListaTareasPemitidas(List<Tarea> listaTareasPemitidas)
	{
		this.listaTareasPemitidas = listaTareasPemitidas;
	}


	public BaseDatos getBaseDatos()
	{
		return baseDatos;
	}


	public void setBaseDatos(BaseDatos baseDatos)
	{
		this.baseDatos = baseDatos;
	}
	
}
