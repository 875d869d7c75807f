/*
 * Merges the string maps returned by a configured list of initializers into one result.
 * inicializarTarea asks each initializer in list order, passing each the same user, application id
 * and file code. It copies every non-empty map it gets back, so when two initializers return the
 * same key, the later one in the list wins.
 */
package es.elvoro.yingo.tareas.iniciador;

import es.elvoro.yingo.excepciones.TareaYingoException;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Clase IniciadorCompuesto
 */
public class IniciadorCompuesto implements Iniciador {

  /** Lista de iniciadores */
  private List<Iniciador> listaIniciadores;   
  
  /* (non-Javadoc)
   * @see es.elvoro.yingo.tareas.iniciador.Iniciador#inicializarTarea(es.elvoro.yingo.usuarios.Usuario, java.lang.String, java.lang.String)
   */
  public Map<String, String> inicializarTarea(Usuario usuario,
                                              String idAplicacion,
                                              String codExpediente)
                                                                   throws TareaYingoException {
	    
    Map<String, String> res = new HashMap<String, String>();
    
    // A null list gives no iterator, so the loop is skipped and an empty map is returned.
    Iterator<Iniciador> iter = (getListaIniciadores()!=null)?getListaIniciadores().iterator():null;
    
    while (iter!=null && iter.hasNext()) {
      Iniciador cargadorInicialTarea = iter.next();
      // Null entries in the list are skipped rather than called.
      Map<String, String> map = (cargadorInicialTarea!=null)?cargadorInicialTarea.inicializarTarea(usuario, idAplicacion, codExpediente):null;
    
      if (map!=null && !map.isEmpty()) {
    	  res.putAll(map);
      }
    }

    // A newly created map is returned even when no initializer adds anything.
    return res;    
  }

  /**
 * @return the listaIniciadores
 */
public List<Iniciador> getListaIniciadores() {
	return listaIniciadores;
}

/**
 * @param listaIniciadores the listaIniciadores to set
 */
public void setListaIniciadores(List<Iniciador> listaIniciadores) {
	this.listaIniciadores = listaIniciadores;
}

   

}
