/*
 * Cancels an expediente by deleting only its pending and previous tasks through the injected
 * BaseDatos, keeping completed tasks and expediente data. Errors are logged and rethrown as
 * YingoException.
 */
package es.elvoro.yingo.aplicacion.canceladores;

import es.elvoro.yingo.bbdd.BaseDatos;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.usuarios.Usuario;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CanceladorSimple implements Cancelador  {
	
	protected final Log logger = LogFactory.getLog(getClass());
	
	private BaseDatos baseDatos;
	
	public BaseDatos getBaseDatos() {
		return baseDatos;
	}
	
	public void setBaseDatos(BaseDatos baseDatos) {
		this.baseDatos = baseDatos;
	}
	
	/**
	 * Requires baseDatos to be set; pending tasks are removed before previous ones.
	 */
	public void cancela(Dao dao, String idAplicacion, String codExpediente, Usuario usuario) throws YingoException {
		try {
			// Borramos tareas pendientes
			getBaseDatos().getTablaTareasPendientes().borraTodasPendientesPorCodigo(dao, idAplicacion, codExpediente);
			
			// Borramos tareas previas
			getBaseDatos().getTablaTareasPrevias().eliminaTareasPrevias(dao, idAplicacion, codExpediente);
		}catch (Exception e) {
			
			if (logger.isErrorEnabled()) {
				logger.error(
					" [cancela]  -  Error al borrar el expediente," + 
					"  idAplicacion => " + idAplicacion + 
					", codExpediente => " + codExpediente +
					", usuario => " + (usuario != null ? usuario.getId() : null)  
					, e
				);
			}
			// Non-Yingo exceptions are wrapped under the cancelador message key, distinct from the
			// full-delete variant.
			throw (e instanceof YingoException ? 
					(YingoException) e : 
					new YingoException("excepcion.yingoException.cancelador", e)
			);
			
		}
	}
}
