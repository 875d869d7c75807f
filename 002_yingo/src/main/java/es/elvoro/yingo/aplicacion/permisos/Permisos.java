package es.elvoro.yingo.aplicacion.permisos;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.BaseDatosYingoException;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.usuarios.Usuario;

/**
 * Interfaz que define los métodos para comprobar los permisos para acceder
 * a una tarea
*/
public interface Permisos {
	
	/**
	 * Metodo que devuelve si el usuario puede o no realizar
	 * la tarea para un determinado código de expediente
	 */
	public boolean tienePermiso(Dao dao, String idAplicacion, String idTarea, String codExpediente, Usuario usuario)  throws BaseDatosYingoException,YingoException;
	
}
