/*
 * Does nothing and throws nothing; the per-field and per-datum actions set it as their default
 * action.
 */
package es.elvoro.yingo.tareas.acciones;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Map;

/**
 * Implementación de una acción vacía
 */
public class AccionNula implements Accion {    

    public void doAccion(Dao dao, String idTarea, String codexpediente, Map<String, String> datos,
                Usuario usuario) throws YingoException {
        // NADA
        
    }

}
