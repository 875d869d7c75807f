package es.elvoro.yingo.tareas.enlazadores;

import es.elvoro.yingo.dao.Dao;

import java.util.List;

/**
 * Cuando
 * no tenemos un enlazador y se necesite uno, ésta clase se defina como el Enlazador. 
 */
public class EnlazadorNulo implements Enlazador {

	public List siguientes(Dao dao,String idAplicacion, String codExpediente) {
		// Null means there are no next tasks. EnlazadorCompuestoAbstracto uses this class as its
		// default.
		return null;
	}

}
