/*
 * Grants every request unconditionally; tienePermiso ignores all its arguments and declares no
 * exceptions.
 */
package es.elvoro.yingo.aplicacion.permisos;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.usuarios.Usuario;

public class PermisosSiempre implements Permisos
{


	public boolean tienePermiso(Dao dao, String idAplicacion, 
			                    String idTarea, String codExpediente,
			                    Usuario usuario)
	{
		return true;
	}

}
