/*
 * Supplies the collection of data that IniciadorAbstractoRealATemporal works on. It asks the
 * configured Listador for the list tied to the file code and ignores the user and application id.
 */
package es.elvoro.yingo.tareas.iniciador;

import es.elvoro.yingo.campos.listadores.Listador;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.negocio.Datos;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Collection;
import java.util.List;

/**
 * Clase IniciadorListadorDeDatos
 *
 */
public class IniciadorListadorDeDatos extends IniciadorAbstractoRealATemporal {

  /** Listador de datos */
  private Listador listadorDatos;
  
  /*
   * (non-Javadoc)
   * 
   * @see
   * es.elvoro.yingo.tareas.iniciador.IniciadorAbstractoRealATemporal#obtenerColecionDatos
   * (es.elvoro.yingo.usuarios.Usuario, java.lang.String, java.lang.String)
   */
  @Override
  protected Collection<Datos> obtenerColecionDatos(Usuario usuario,
      String idAplicacion, String codExpediente)
      throws YingoException {

    try {
      // With no listador set this returns null, not an empty collection.
      List listaDatos = (getListadorDatos() != null) ? getListadorDatos().getList(codExpediente) : null;
      return listaDatos;
    } catch (Exception e) {
      // A YingoException is rethrown unchanged, while any other exception is wrapped under the key
      // excepcion.yingo.listadorDatos with its message as argument and the original kept as cause.
      throw (e instanceof YingoException) ? (YingoException)e : new YingoException("excepcion.yingo.listadorDatos",
                                    new Object[]{e.getMessage()}, e);
    }
  }

  /**
   * @return the listadorDatos
   */
  public Listador getListadorDatos() {
    return listadorDatos;
  }

  /**
   * @param listadorDatos
   *          the listadorDatos to set
   */
  public void setListadorDatos(Listador listadorDatos) {
    this.listadorDatos = listadorDatos;
  }

}
