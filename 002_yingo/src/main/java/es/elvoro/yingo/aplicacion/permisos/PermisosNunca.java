/*
 * Refuses every request. tienePermiso ignores all its arguments and touches neither the dao nor
 * the user, so it can serve as a deny-all delegate, such as the default of a composite Permisos.
 */
package es.elvoro.yingo.aplicacion.permisos;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.BaseDatosYingoException;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.usuarios.Usuario;

/**
 *  PermisosNunca.
 *  ==============
 *    Clase para indicar que una tarea no es permitida.
 */
public class PermisosNunca implements Permisos
{

	// *******************************************
	//                 PERMISO
	// *******************************************	
	public boolean tienePermiso(Dao dao, String idAplicacion, 
			                    String idTarea, String codExpediente, 
			                    Usuario usuario)
	               throws BaseDatosYingoException, YingoException
	{
		return false;
	}

}
