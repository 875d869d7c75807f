package es.elvoro.yingo.vista;

import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.negocio.TareasPendientes;
import es.elvoro.yingo.negocio.TareasPendientesId;
import es.elvoro.yingo.usuarios.Usuario;

/**
 * Returns null when the task does not exist, and throws when the user may not assign or release
 * it.
 */
public interface DatosVistaAsignaLibera {
	
	
	/**
	 * Obtiene una tarea pendiente y comprueba si el usuario tiene permiso para asignarla o liberarla.
	 * @param seleccion Indica si se pretende asignar o liberar la tarea
	 * @param usuario Usuario que quiere actuar sobre la tarea
	 * @param id Identificador de la tarea pendiente que se quiere asignar o liberar 
	 * @return Una tarea pendiente, o null si no existe
	 * @throws YingoException Excepción si el usuario no tiene permisos para realizar alguna acción
	 */
	public TareasPendientes obtener(String seleccion, Usuario usuario,TareasPendientesId id) throws YingoException;

}
