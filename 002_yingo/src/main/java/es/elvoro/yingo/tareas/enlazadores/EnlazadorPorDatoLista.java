package es.elvoro.yingo.tareas.enlazadores;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.BaseDatosYingoException;
import es.elvoro.yingo.negocio.Datos;

import java.util.List;

/**
 * Busca en el mapa de siguientes la lista asociada al valor del dato
 *
 */
public class EnlazadorPorDatoLista extends EnlazadorPorDato{
    /* (non-Javadoc)
     * @see es.elvoro.yingo.tareas.enlazadores.EnlazadorPorDato#siguientes(es.elvoro.yingo.dao.Dao, java.lang.String, java.lang.String)
     */
    @Override
    @SuppressWarnings("unchecked")
    public List siguientes(Dao dao, String idAplicacion, String codExpediente)throws BaseDatosYingoException {
        
        // obtengo el dato del expediente y por tanto el nombre de la tarea
        Datos campo = getBaseDatos().getTablaDatos().obtenerUltimoValorCampo(dao,idAplicacion,codExpediente,getNomDato());
        String dato=campo!=null?campo.getDatValor():null;
        
        
        // Map values must be lists. No match, including a null value, falls back to the
        // "porDefecto" key, or returns null if that key is absent.
        List resultado=(List)getSiguientes().get(dato);
        
        // Buscamos si hay un planteamiento por defecto
        if (resultado == null){
            // hay que establecer por defecto para que no de un error
            resultado = (List) getSiguientes().get("porDefecto");
        }
        return resultado;
    }
}
