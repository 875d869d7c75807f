/*
 * Supplies the next tasks to mark as pending by asking the configured Enlazador for the successors
 * of the case within this application.
 */
package es.elvoro.yingo.tareas.acciones;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.tareas.Tarea;
import es.elvoro.yingo.tareas.enlazadores.Enlazador;

import java.util.List;

public class AccionGrabarActualizarTarPendienteEnlazador extends
		AccionGrabarActualizarTarPendienteAbstracta {

	Enlazador enlazador;

	@Override
	protected List<Tarea> obtenerListaTareasSiguientes(Dao dao, String idTarea, String codExpediente) throws YingoException {
        // Without an enlazador this returns null, which makes the inherited doAccion return
        // without recording anything.
        return this.getEnlazador() != null ? getEnlazador().siguientes(dao, this.getIdAplicacion(), 
        		codExpediente) : null;
	}

	public Enlazador getEnlazador() {
		return enlazador;
	}

	public void setEnlazador(final Enlazador enlazador) {
		this.enlazador = enlazador;
	}


}
