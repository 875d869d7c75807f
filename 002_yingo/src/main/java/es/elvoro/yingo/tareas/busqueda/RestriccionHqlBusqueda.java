/*
 * Contract that builds an HQL restriction string from a field map and a user.
 */
package es.elvoro.yingo.tareas.busqueda;

import es.elvoro.yingo.usuarios.Usuario;

import java.util.Map;

public interface RestriccionHqlBusqueda {
	String obtener(Map campos,Usuario usuario);
}
