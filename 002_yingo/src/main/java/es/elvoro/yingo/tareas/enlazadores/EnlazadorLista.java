/*
 * Gives the same configured list of next steps for every expedient, whatever DAO, application or
 * expedient is passed.
 */
package es.elvoro.yingo.tareas.enlazadores;

import es.elvoro.yingo.dao.Dao;

import java.util.List;

/**
 * Clase para devolver una lista fija de siguientes
 */
public class EnlazadorLista implements Enlazador {
	
	private List siguientes;
	
	/**
	 * Returns null while no list has been set.
	 */
	public List siguientes(Dao dao,String idAplicacion,String codExpediente) {
		return this.siguientes;
	}

	public List getSiguientes() {
		return siguientes;
	}

	public void setSiguientes(List siguientes) {
		this.siguientes = siguientes;
	}
	

}
