package es.elvoro.yingo.vista;

import es.elvoro.yingo.usuarios.Usuario;

import java.util.Map;

/**
 * Returns view data listing the initial tasks available to a user.
 */
public interface DatosVistaTarIniciales
{
    /**
     * Método en el que se obtendrán los datos de la vista.
     * @param usuario
     * @return
     */
    public Map obtener (Usuario usuario);
}
