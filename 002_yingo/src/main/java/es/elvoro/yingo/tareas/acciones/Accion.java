/*
 * Contract for a task action: one method taking the DAO, task id, codexpediente, submitted field
 * map and user, and throwing YingoException.
 */
package es.elvoro.yingo.tareas.acciones;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Map;

public interface Accion {

    void doAccion(Dao dao, String idTarea, String codexpediente, Map<String, String> datos, Usuario usuario)
            throws YingoException;
}
