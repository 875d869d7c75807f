/*
 * Cancels an expediente by erasing everything stored for it: pending, previous and completed
 * tasks, then its data, each through a table of the injected BaseDatos and the caller's Dao. Any
 * failure is logged with application, code and user id, then rethrown as a YingoException.
 */
package es.elvoro.yingo.aplicacion.canceladores;

import es.elvoro.yingo.bbdd.BaseDatos;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.usuarios.Usuario;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CanceladorBorrarExpediente implements Cancelador  {
	
	protected final Log logger = LogFactory.getLog(getClass());
	
	/**
	 * Must be set before cancela runs, or the first table call fails.
	 */
	private BaseDatos baseDatos;
	
	public BaseDatos getBaseDatos() {
		return baseDatos;
	}
	
	public void setBaseDatos(BaseDatos baseDatos) {
		this.baseDatos = baseDatos;
	}
	
	/**
	 * Steps run in order and this method does not undo earlier deletions when a later one fails;
	 * note the data table takes the code before the application id.
	 */
	public void cancela(Dao dao, String idAplicacion, String codExpediente, Usuario usuario) throws YingoException {
		try {
			// Borramos tareas pendientes
			getBaseDatos().getTablaTareasPendientes().borraTodasPendientesPorCodigo(dao, idAplicacion, codExpediente);
			
			// Borramos tareas previas
			getBaseDatos().getTablaTareasPrevias().eliminaTareasPrevias(dao, idAplicacion, codExpediente);
			
			// Borramos las tareas realizadas
			getBaseDatos().getTablaTareasRealizadas().borraTodasRealizadasPorCodigo(dao, idAplicacion, codExpediente);
			
			// Borramos datos del expediente
			getBaseDatos().getTablaDatos().borrarDatosDeUnExpediente(dao, codExpediente, idAplicacion);
		}catch (Exception e) {
			
			if (logger.isErrorEnabled()) {
				// A null user is logged as "null" rather than causing a second failure.
				logger.error(
					" [cancela]  -  Error al borrar el expediente," + 
					"  idAplicacion => " + idAplicacion + 
					", codExpediente => " + codExpediente +
					", usuario => " + (usuario != null ? usuario.getId() : null)  
					, e
				);
			}
			// An existing YingoException passes through unchanged to keep its message key;
			// anything else is wrapped under the borrarExpediente key.
			throw (e instanceof YingoException ? 
					(YingoException) e : 
					new YingoException("excepcion.yingoException.borrarExpediente", e)
			);
			
		}
	}
}
