package es.elvoro.yingo.vista;

import es.elvoro.yingo.busqueda.Busqueda;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;

/**
 * Contiene todas las operaciones de base de datos que requiere la vista de búsqueda
 *
 */
public interface DatosVistaBuscar {
	
/**
 * Realiza una búsqueda con el objeto de búsqueda recibido
 * @param dao Objeto de acceso a datos
 * @param parametrosBusqueda Objeto con los parametros de búsqueda
 * @param noCrearFichero Indica si solo se visualizan los resultados paginados en lugar de generar el fichero
 * @return Busqueda Con los resultados de la búsqueda.
 * @throws YingoException
 */
	public Busqueda obtener(Dao dao,Busqueda parametrosBusqueda, boolean noCrearFichero)throws YingoException;

}
