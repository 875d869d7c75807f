package es.elvoro.yingo.tareas.activadores;

import es.elvoro.yingo.dao.Dao;

/**
 * Each implementation decides, from the case state in the database, whether the next task may
 * start after the previous one.
 */
public interface Activador {

	/**
	 * Indica si la tarea esta pendiente,
	 * segun los parametros de entrada y como esté montado el activador
	 * 
	 * @param conn Conexion a la BBDD.
	 * @param idAplicacion Identificador de la aplicacion.
	 * @param codExpediente Codigo de expediente de las tareas a verificar.
	 * @param idTareaPrev Identificador de la tarea previa a la que se piensa arrancar
	 * @param idTareaSig Identificador de la tarea a partir de la cual se desea verificar.
	 * @return Indica si la tarea esta pendiente.
	 */
	public boolean estaPendiente(Dao conn, String idAplicacion, String codExpediente,
			String idTareaPrev, String idTareaSig);

}
