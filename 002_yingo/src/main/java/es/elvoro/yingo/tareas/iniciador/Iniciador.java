package es.elvoro.yingo.tareas.iniciador;

import es.elvoro.yingo.excepciones.TareaYingoException;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Map;

/**
 * Interfaz padre para clases de iniciacion de tareas, y que al crear una nueva
 * tarea, se puede cargar datos de una tarea anterior.
 */
public interface Iniciador {

    /**
     * 
     * @param usuario
     * @param idAplicacion
     * @param codExpediente
     * @return
     * @throws TareaYingoException
     */
    public Map<String, String> inicializarTarea(Usuario usuario, String idAplicacion, String codExpediente)
            throws TareaYingoException;

}
