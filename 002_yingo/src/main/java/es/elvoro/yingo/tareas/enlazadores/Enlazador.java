package es.elvoro.yingo.tareas.enlazadores;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.BaseDatosYingoException;

import java.util.List;

/**
 * Interfaz para la búsqueda de los siguientes de un expediente
 *
 */
public interface Enlazador {
	
	/**
	 * Devuelve la lista de siguientes para el expediente indicado
	 */
	List siguientes(Dao dao,String idAplicacion,String codExpediente)throws BaseDatosYingoException;
}
