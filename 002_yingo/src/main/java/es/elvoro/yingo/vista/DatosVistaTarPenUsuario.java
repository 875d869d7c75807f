package es.elvoro.yingo.vista;

import es.elvoro.yingo.excepciones.BaseDatosYingoException;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Map;

/**
 * Returns view data with the tasks pending for one user.
 */
public interface DatosVistaTarPenUsuario
{
    /**
     * Método en el que se obtendrán los datos de vista
     * 
     * @param usuario
     * @return datos de la vista
     * @throws BaseDatosYingoException 
     */
    public Map obtener (Usuario usuario) throws BaseDatosYingoException;
}
