/*
 * Activator that reports every task as pending, returning true without reading any argument.
 */
package es.elvoro.yingo.tareas.activadores;

import es.elvoro.yingo.dao.Dao;

public class ActivadorNulo implements Activador{

	/**
	 * Simplemente contesta true.
	 */
	public boolean estaPendiente(Dao conn, String idAplicacion,
			String codExpediente, String idTareaPrev, String idTareaSig){
		return true;
	}
}
