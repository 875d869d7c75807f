/*
 * Delegates a permission check to a per-task Permisos chosen by task id, then to a default
 * Permisos, and refuses when neither exists. tienePermiso asks encontrarTareaPermisos for the
 * entry whose Tarea key has the requested id. It passes all its arguments unchanged to whichever
 * delegate it settles on. The map and the default are both filled through the setters before use.
 */
package es.elvoro.yingo.aplicacion.permisos;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.BaseDatosYingoException;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.tareas.Tarea;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Iterator;
import java.util.Map;

public class PermisosCompuesto implements Permisos
{	
	
	// *******************************************
	//                 ATRIBUTOS
	// *******************************************	
	private Map<Tarea, Permisos>    mapTareaPemisos;
	private Permisos                permisosDefecto;	
	
	// *******************************************
	//                PERMISOS
	// *******************************************	
	public boolean tienePermiso(Dao dao, String idAplicacion, String idTarea,
			                    String codExpediente, Usuario usuario)
	                 throws BaseDatosYingoException, YingoException
	{
		// Example: map {Tarea "alta" -> PermisosSiempre} with default PermisosNunca gives true for
		// "alta"; "baja" falls to the default and gives false.
		Permisos permiso = encontrarTareaPermisos(idTarea);
		if (permiso == null)
		{
			permiso = getPermisosDefecto();
		}
		// With neither a match nor a default, the answer is a refusal rather than an exception.
		if (permiso == null)	
		{
			return false;
		}
		return permiso.tienePermiso(dao, idAplicacion, idTarea, 
				codExpediente, usuario);
	}

	
    private Permisos encontrarTareaPermisos(String idTarea)
    {                
    	Permisos resPermisos = null;
		// The keys are Tarea objects but the input is a plain id, so the keys are scanned and
		// compared by getId instead of using a direct get.
		Iterator<Tarea> iter = 
			    (getMapTareaPemisos() == null || getMapTareaPemisos().isEmpty())?
				                 		null
				                 	    : getMapTareaPemisos().keySet().iterator();
		// The scan stops at the first matching key whose value is non-null. A key mapped to null
		// lets the scan go on. With duplicate ids, the winner depends on the map's iteration
		// order.
		while (iter != null && iter.hasNext() && resPermisos == null)
		{
			Tarea tarea = iter.next();
			String idTar = tarea != null? tarea.getId(): null;
			if (idTar != null && idTar.equals(idTarea))
			{
				resPermisos = getMapTareaPemisos().get(tarea);
			}
		}
	    return resPermisos;
    }

	
	
	// *******************************************
	//                  GETTERS/SETTRES
	// *******************************************	
	public Permisos getPermisosDefecto()
	{
		return permisosDefecto;
	}
	
	public void setPermisosDefecto(Permisos permisosDefecto)
	{
		this.permisosDefecto = permisosDefecto;
	}


	public Map<Tarea, Permisos> getMapTareaPemisos()
	{
		return mapTareaPemisos;
	}


	public void setMapTareaPemisos(Map<Tarea, Permisos> mapTareaPemisos)
	{
		this.mapTareaPemisos = mapTareaPemisos;
	}
}
