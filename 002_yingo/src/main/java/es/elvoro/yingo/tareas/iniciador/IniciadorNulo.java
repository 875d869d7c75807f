/*
 * An initializer that ignores its arguments and yields an empty map, which
 * IniciadorPorDatoCompuesto uses as its default.
 */
package es.elvoro.yingo.tareas.iniciador;

import es.elvoro.yingo.excepciones.TareaYingoException;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.HashMap;
import java.util.Map;

/**
 * Clase IniciadorNulo
 */
public class IniciadorNulo implements Iniciador {

  /* (non-Javadoc)
   * @see es.elvoro.yingo.tareas.iniciador.Iniciador#inicializarTarea(es.elvoro.yingo.usuarios.Usuario, java.lang.String, java.lang.String)
   */
  public Map<String, String> inicializarTarea(Usuario usuario,
                                              String idAplicacion,
                                              String codExpediente)
                                                                   throws TareaYingoException {
    // A new map is built on each call, so callers may add to it.
    return new HashMap<String, String>();
  }

}
