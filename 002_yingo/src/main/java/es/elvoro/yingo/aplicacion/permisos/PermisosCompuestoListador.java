/*
 * Picks a delegate Permisos from a value obtained for the expediente. The Listador's list for
 * codExpediente supplies a key: the text of its first element selects an entry in
 * mapValorPermisos. The default Permisos is used when no entry is found. tienePermiso wraps the
 * whole lookup, so every failure is logged and reaches the caller as a YingoException.
 */
package es.elvoro.yingo.aplicacion.permisos;

import es.elvoro.yingo.campos.listadores.Listador;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.BaseDatosYingoException;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PermisosCompuestoListador implements Permisos
{
	// *******************************************
	//                 ATRIBUTOS
	// *******************************************		
    /** Declaracion de una instancia de <code>Log</code>. */
    protected final Log logger = LogFactory.getLog(getClass());
	private Permisos permisoDefecto;
	private Listador listador;
	
	private Map<String, Permisos> mapValorPermisos;

	// *******************************************
	//                 PERMISO
	// *******************************************	
	public boolean tienePermiso(Dao dao, String idAplicacion, 
			                    String idTarea, String codExpediente,
	                            Usuario usuario)
	       throws BaseDatosYingoException, YingoException
	{
		try
		{		
			return _tienePermiso(dao, idAplicacion, idTarea, codExpediente, usuario);
		}
		catch (Exception e)
		{
		    if (logger.isErrorEnabled())
                logger.error(" [obtenerColeccionDatos]" +
	                		 "  -  Error codExpediente => " + codExpediente, e); 
			// A YingoException is rethrown as is. Any other exception, runtime ones included, is
			// wrapped under the message key "excepcion.yingoException.permisos" with the original
			// as its cause.
			throw e instanceof YingoException?
					                  (YingoException) e:
				                  new YingoException("excepcion.yingoException.permisos", e);
		}
	}

	private boolean _tienePermiso(Dao dao, String idAplicacion, 
			                     String idTarea, String codExpediente,
			                     Usuario usuario)  throws Exception
	{
		// A null result here sends the check to permisoDefecto. It comes from a missing listador,
		// an empty list, or a key absent from the map.
		Permisos permiso = obtenerPermisoConsulta(dao, codExpediente);
		if (permiso == null)
		{
			permiso = getPermisoDefecto();
		}
		return permiso.tienePermiso(dao, idAplicacion, idTarea,
				                    codExpediente, usuario);
	}

			
	private Permisos obtenerPermisoConsulta(Dao dao, String codExpediente) throws Exception
	{
	  List lista = getListador() != null?
			          getListador().getList(codExpediente): null;
	  // Only the first element counts. Example: the list ["B","C"] gives the key "B", so with
	  // mapValorPermisos {"B" -> PermisosSiempre} access is granted whatever "C" maps to.
	  String claveMap = lista != null && lista.size() > 0?
			                     lista.iterator().next().toString(): null;
	  
	  // mapValorPermisos must be set whenever the listador can return a non-empty list, since it
	  // is read here without a null check.
	  return claveMap != null? getMapValorPermisos().get(claveMap) :
		                          null;
	}
	
	
	// **********************************************************
	//                   GETTERS/SETTERS 
	// **********************************************************
	public Permisos getPermisoDefecto()
	{
		return permisoDefecto;
	}

	public void setPermisoDefecto(Permisos permisoDefecto)
	{
		this.permisoDefecto = permisoDefecto;
	}

	public Map<String, Permisos> getMapValorPermisos()
	{
		return mapValorPermisos;
	}

	public void setMapValorPermisos(Map<String, Permisos> mapValorPermisos)
	{
		this.mapValorPermisos = mapValorPermisos;
	}

	public Listador getListador()
	{
		return listador;
	}

	public void setListador(Listador listador)
	{
		this.listador = listador;
	}
}
