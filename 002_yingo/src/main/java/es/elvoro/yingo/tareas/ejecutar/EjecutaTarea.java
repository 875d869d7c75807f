/*
 * Contract for running one task of an application on submitted data, returning a string map.
 */
package es.elvoro.yingo.tareas.ejecutar;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Map;

public interface EjecutaTarea {
	Map<String,String> ejecutaTarea(Dao dao,String idAplicacion,String idTarea,Map<String,String> datos,Usuario usuario) throws Exception;

}
