/*
 * Grants a task when any String role of the user lists a Tarea with that id in
 * mapRolTareasPemitidas. tienePermiso walks the roles and asks esTienePermisoTarea about each one,
 * stopping at the first match. The dao, the application and the expediente play no part.
 */
package es.elvoro.yingo.aplicacion.permisos;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.BaseDatosYingoException;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.tareas.Tarea;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PermisosPorRolyPorTarea implements Permisos
{

	// *******************************************
	//                ATRIBUTOS
	// *******************************************	
	private Map<String, List<Tarea>> mapRolTareasPemitidas;	
	
	
	public boolean tienePermiso(Dao dao, String idAplicacion, 
			                    String idTarea, String codExpediente, 
			                    Usuario usuario)
	               throws BaseDatosYingoException, YingoException
	{
		boolean res = false;
		// A null user or role list yields false. Null roles and non-String roles are skipped.
		List roles = usuario != null? usuario.getRoles(): null;
		Iterator iter = roles != null? roles.iterator(): null;
		// Example: roles ["admin","gestor"], map {"gestor" -> [Tarea "alta"]}, idTarea "alta".
		// "admin" is not a key and gives false; "gestor" gives true and ends the loop.
		while (iter != null && iter.hasNext() && !res)
		{
			 Object rol = iter.next();
			 if (rol != null && (rol instanceof String))
				     res = esTienePermisoTarea((String) rol, idTarea);
		}
		return res;
	}

	
	private boolean esTienePermisoTarea(String rol, String idTarea)
	{
		boolean res = false;
	   if (getMapRolTareasPemitidas() == null || 
		   getMapRolTareasPemitidas().isEmpty() ||
		   !getMapRolTareasPemitidas().containsKey(rol))
	   {
		   // Esto para que no falle cuando no esta relleno
		   return res;
	   }
	   List<Tarea> listaTareas = getMapRolTareasPemitidas().get(rol);
	   Iterator<Tarea> iter = listaTareas != null? listaTareas.iterator(): 
		                                           null;
	   while (iter != null && iter.hasNext() && !res)
	   {
		   Tarea tarea = iter.next();
		   String id = tarea != null? tarea.getId(): null;
		   // res is overwritten at each step, but the loop condition stops as soon as it turns
		   // true, so a later non-matching task cannot clear it.
		   res = id != null && id.equals(idTarea);
	   }
	   return res;
	}
	

	
	
	// *******************************************
	//                    GETTER/SETTER 
	// *******************************************	
	public Map<String, List<Tarea>> getMapRolTareasPemitidas()
	{
		return mapRolTareasPemitidas;
	}


	public void setMapRolTareasPemitidas(Map<String, List<Tarea>> mapRolTareasPemitidas)
	{
		this.mapRolTareasPemitidas = mapRolTareasPemitidas;
	}
}
