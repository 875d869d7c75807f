/*
 * Runs each action of listaAcciones in order with the same arguments and never lets an exception
 * escape: each action's failure is logged and the loop moves on to the next action. A null list
 * makes doAccion return without doing anything.
 */
package es.elvoro.yingo.tareas.acciones;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Una accion que ejecuta una lista de acciones, 
 * pero sin subir el error.
 */
public class AccionNoSubirExcepcion implements Accion {
	
	/** Logger available to subclasses */
	protected final Log logger = LogFactory.getLog(getClass());
	
	
	private List<Accion> listaAcciones;
	

	public void doAccion(Dao dao, String idTarea, String codexpediente, Map<String, String> datos,
			Usuario usuario) throws YingoException {
		try{
			if (getListaAcciones()==null)
				return;

			// recorremos las acciones
			for (Accion accion : getListaAcciones()) {
				this.ejecutarAccionSinError(dao, idTarea, codexpediente, datos, usuario, accion);
			}
		}catch(Exception e){
			if (logger.isErrorEnabled()) {
				logger.error(" [doAccion]  -  Error al lanzar la acción sin subir la expcepción"
						+ ", codExpediente => " + codexpediente + ", idTarea => " + idTarea + ", usuario => "
						+ (usuario != null ? usuario.getId() : null), e);
			}
		}
		
	}
	
	
	/*
	 * Controlamos el posible error de la accion sin propagarlo.
	 */
	private void ejecutarAccionSinError(Dao dao, String idTarea,
			String codexpediente, Map<String, String> datos, Usuario usuario,
			Accion accion) {
		// A failing action is logged between start and end markers that name its class, then
		// swallowed so the following actions still run. A null entry in the list fails here and is
		// logged as undefined.
		try {
			accion.doAccion(dao, idTarea, codexpediente, datos, usuario);
		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error("  .. INICIO ERROR [Excepcion recogida de "
						+ ((accion != null) ? accion.getClass().getSimpleName()
								: "ACCION NO DEFINIDA!") + "] ....");
				logger.error(" [doAccion]  -  Error codExpediente => " 
						+ codexpediente + ", idTarea => " + idTarea + ", usuario => "
						+ (usuario != null ? usuario.getId() : null), e);
				logger.error("  .. FIN ERROR Excepcion recogida de ["
						+ ((accion != null) ? accion.getClass().getSimpleName()
								: "ACCION NO DEFINIDA!") + "] ....");
			}
		}
	}

	public List<Accion> getListaAcciones() {
		return listaAcciones;
	}


	public void setListaAcciones(List<Accion> listaAcciones) {
		this.listaAcciones = listaAcciones;
	}
	

}
