/*
 * Decides whether a task may start only once all of its configured previous tasks are done. It
 * reads the destination task's completed predecessors from the database, counts the origin task as
 * completed, and checks each task in previas against that list.
 */
package es.elvoro.yingo.tareas.activadores;

import es.elvoro.yingo.bbdd.BaseDatos;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.tareas.Tarea;

import java.util.Iterator;
import java.util.List;

public class ActivadorTareasAnd implements Activador{

	private BaseDatos baseDatos;
	
	private List previas;

	/**
	 * Indica si todas las tareas previas a la indicada han sido realizadas.
	 */
	public boolean estaPendiente(Dao conn, String idAplicacion, String codExpediente,
					String idTareaOrigen, String idTareaDestino) {
		
		List<String> tareasPreviasRealizadas =  getBaseDatos().getTablaTareasPrevias().obtenerTareasPrevias(
				conn, idAplicacion, codExpediente, idTareaDestino);
		// The origin task counts as done before it is recorded, so a sole predecessor equal to it
		// yields true.
		tareasPreviasRealizadas.add(idTareaOrigen);
		boolean todasCompletas = true;
		
		Iterator iter = getPrevias().iterator();
		// The loop stops at the first missing predecessor, and an empty previas list gives true.
		while(iter.hasNext() && todasCompletas){
			
			Tarea tarea = (Tarea) iter.next();
			String idTareaPrevia = tarea.getId();
			if(!tareasPreviasRealizadas.contains(idTareaPrevia)){
						todasCompletas = false;
			}
		}
		return todasCompletas;
	}

	public List getPrevias() {
		return previas;
	}

	public void setPrevias(List previas) {
		this.previas = previas;
	}

	public BaseDatos getBaseDatos() {
		return baseDatos;
	}

	public void setBaseDatos(BaseDatos baseDatos) {
		this.baseDatos = baseDatos;
	}

}
