/*
 * Records and reads the history of completed tasks for case files (expedientes). Each row is keyed
 * by application, expediente code, task id and date, and the user is held outside the key. Every
 * method takes the Dao from its caller. Writes and direct lookups build a composite id, while the
 * other reads bind positional parameters into one of the fixed HQL queries below. Reads return
 * whatever collection the Dao yields, and the bulk delete reuses the per-expediente read to remove
 * rows one at a time.
 */
package es.elvoro.yingo.bbdd;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.BaseDatosYingoException;
import es.elvoro.yingo.negocio.TareasRealizadas;
import es.elvoro.yingo.negocio.TareasRealizadasId;

import java.util.Calendar;
import java.util.Collection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TablaTareasRealizadasImpl implements TablaTareasRealizadas {

	/**
	 * Logger for this class
	 */
	protected final Log logger = LogFactory.getLog(getClass());

	
	/**
	 * Constantes Hibernate -----------------------------------------------------------
	 */
	private final static String CONSULTA_OBTENER_POR_COD_EXPTE = " FROM " +
	"\tes.elvoro.yingo.negocio.TareasRealizadas tar WHERE tar.id.idAplicacion = ? " +
	" and " +
	"\ttar.id.codexpediente = ? " +
	" order by tar.id.treFecha desc ";

	/**
	 * Has no order by clause, so the history of one task comes back in whatever order the database
	 * returns, and chronology is not guaranteed.
	 */
	private final static String CONSULTA_OBTENER_POR_PRIMARY_KEY_SIN_FECHA = " FROM " +
	"\tes.elvoro.yingo.negocio.TareasRealizadas tar WHERE tar.id.idAplicacion = ? " +
	" and " +
	"\ttar.id.codexpediente = ? " +
	" and " +
	"\ttar.id.idTarea = ? ";

	/**
	 * Sorts by expediente descending and then by date ascending, so a user's rows are grouped per
	 * expediente with the oldest first inside each group.
	 */
	private final static String CONSULTA_OBTENER_POR_USUARIO = " FROM " +
	"\tes.elvoro.yingo.negocio.TareasRealizadas tar WHERE tar.id.idAplicacion = ? " +
	" and " +
	"\ttar.treUsuario = ? " +
	" order by tar.id.codexpediente desc, tar.id.treFecha asc ";

	
	/**
	 * Sorted newest first so that a range of one row yields the latest matching entry.
	 */
	private final static String CONSULTA_OBTENER_POR_USUARIO_Y_CODEXPEDIENTE_Y_TAREA = " FROM " +
	"\tes.elvoro.yingo.negocio.TareasRealizadas tar WHERE tar.id.idAplicacion = ? " +
	" and " +
	"\ttar.id.codexpediente = ? " +
	" and " +
	"\ttar.id.idTarea = ? " +
	" and " +
	"\ttar.treUsuario = ? " +
	" order by tar.id.treFecha desc ";

	
	private final static String CONSULTA_OBTENER_POR_USUARIO_Y_CODEXPEDIENTE = " FROM " +
	"\tes.elvoro.yingo.negocio.TareasRealizadas tar WHERE tar.id.idAplicacion = ? " +
	" and " +
	"\ttar.id.codexpediente = ? " +
	" and " +
	"\ttar.treUsuario = ? " +
	" order by tar.id.treFecha desc ";
	
	/**
	 * [anotaTareaRealizada Anota en la BBDD que una tarea ha sido realizada por un usuario]*/
	public void anotaTareaRealizada(Dao dao,  
			String idAplicacion, 
			String codexpediente, 
			String idTarea,
			String idUsuario,
			Calendar fecha )
			throws BaseDatosYingoException{

		TareasRealizadas realizada= new TareasRealizadas();

		// The date is part of the key, so the same task can be recorded several times for one
		// expediente as long as each call passes a different date.
		TareasRealizadasId tareaRealizadaId= crearBeanTareaRealizadaId(idAplicacion, codexpediente, idTarea, fecha);

		realizada.setId(tareaRealizadaId);

		// The user is stored as a plain attribute rather than in the key.
		realizada.setTreUsuario(idUsuario);

		dao.creaBean(realizada);

	}

	private TareasRealizadasId crearBeanTareaRealizadaId(	String idAplicacion, 
			String codexpediente, 
			String idTarea,
			Calendar fecha){

		TareasRealizadasId tareaRealizadaId= new TareasRealizadasId(idAplicacion, codexpediente, idTarea, fecha);

		return tareaRealizadaId;
	}
	/**
	 * [obtenerTareasRealizadas Obtiene todas las tareas realizadas para 
	 * un expediente].*/

	public Collection<TareasRealizadas> obtenerTareasRealizadas(Dao dao, 
			String aplicacion, 
			String codExpediente) {

		// Values must follow the order of the placeholders in the query: application first, then
		// expediente code.
		Object[] parametros={aplicacion, codExpediente};

		Collection<TareasRealizadas> tareas= null;

		tareas=dao.ejecutarConsultaParametros(CONSULTA_OBTENER_POR_COD_EXPTE,parametros);

		return tareas;
	}

	/**
	 * [obtenerHistoricoTareaRealizada Obtiene el historial de una tarea para un codigo de expediente concreto].*/

	public Collection<TareasRealizadas> obtenerHistoricoTareaRealizada(Dao dao, 
			String aplicacion, 
			String codExpediente,
			String idTarea) {

		Object[] parametros={aplicacion, codExpediente, idTarea};

		Collection<TareasRealizadas> tareas= null;

		tareas=dao.ejecutarConsultaParametros(CONSULTA_OBTENER_POR_PRIMARY_KEY_SIN_FECHA,parametros);

		return tareas;
	}
	
	/**
	 * [obtenerUltimaTareaCodExpedienteUsuario Obtiene la ultima tarea realizada que corresponde a (aplicacion, codExpediente, idTarea, usuario)].*/
	
	
	public TareasRealizadas obtenerUltimaTareaCodExpedienteUsuario(Dao dao, String aplicacion,
			String codExpediente, String idTarea, String usuarioId) {

		Object[] parametros={aplicacion, codExpediente, idTarea, usuarioId};

		TareasRealizadas tareaRealizada= null;

 		// Offset 0 and size 1 over a newest-first ordering: with matching rows dated the 1st, 5th
 		// and 9th of a month, only the row dated the 9th is returned.
 		Collection<TareasRealizadas> tareas= dao.ejecutarConsultaParametrosRango(CONSULTA_OBTENER_POR_USUARIO_Y_CODEXPEDIENTE_Y_TAREA,parametros, 0, 1);

		// A null or empty result leaves the method returning null, so callers must handle the case
		// where nothing matches.
		if (tareas != null && !tareas.isEmpty()){
 			tareaRealizada= tareas.iterator().next();
		}
		return tareaRealizada;
	}

	/**
	 * [obtenerTareasCodExpedienteUsuario Obtiene las ultimas tareas realizadas que corresponden al codigo del expediente y al idUsuario].*/
	
	public Collection<TareasRealizadas> obtenerTareasCodExpedienteUsuario(Dao dao, String aplicacion,
			String codExpediente, String usuarioId) {

		Object[] parametros={aplicacion, codExpediente, usuarioId};

 		Collection<TareasRealizadas> tareas= dao.ejecutarConsultaParametros(CONSULTA_OBTENER_POR_USUARIO_Y_CODEXPEDIENTE,parametros);

 		return tareas;
	}

	
	/**
	 * [obtenerTareaRealizada Obtiene la tarea realizada que corresponde a la clave primaria (aplicacion, codExpediente, idTarea, fecha)].*/

	public TareasRealizadas obtenerTareaRealizada(Dao dao, 
			String aplicacion, 
			String codExpediente,
			String idTarea,
			Calendar fecha){

		TareasRealizadasId tareaRealizadaId= crearBeanTareaRealizadaId(aplicacion, codExpediente, idTarea, fecha);

		// A fresh empty instance tells the Dao which mapped type to load by the composite id.
		TareasRealizadas tareaRealizada=(TareasRealizadas) dao.obtenerBean(new TareasRealizadas(), tareaRealizadaId);

		return tareaRealizada;
	}

	/**
	 * [obtenerTareasRealizadasUsuario Obtiene todas las tareas realizadas por un usuario].*/
	
	public Collection<TareasRealizadas> obtenerTareasRealizadasUsuario(Dao dao, 
			String aplicacion, 
			String usuario) {

		Object[] parametros={aplicacion, usuario};

		Collection<TareasRealizadas> tareas= null;

		tareas=dao.ejecutarConsultaParametros(CONSULTA_OBTENER_POR_USUARIO,parametros);

		return tareas;
	}
	
	/**
	 * [borraTodasRealizadasPorCodigo Borra todas las tareas realizadas de un expediente].*/
	
	public void borraTodasRealizadasPorCodigo(Dao dao, 
			String aplicacion,
			String codExpediente)throws BaseDatosYingoException{

		try {
			// Reuses the per-expediente read, which orders rows newest first, to find the rows to
			// remove; when nothing is found, nothing is deleted.
			Collection<TareasRealizadas> coll= this.obtenerTareasRealizadas(dao, aplicacion, codExpediente);

			if (coll!= null && coll.size()>0) {


				// Rows are deleted one by one through the Dao, skipping null entries; this method
				// opens no transaction itself.
				for (TareasRealizadas realizada: coll){

					if(realizada!=null){

						dao.borraBean(realizada);
					} 
				}
			}
		} catch(Exception e){
			if (logger.isErrorEnabled()) {

				logger.error(" [borraTodasRealizadasPorCodigo] " +
						"Error al borrar las tareas realizadas aplicacion => " 
						+ aplicacion + ", codExpediente => " + codExpediente, 
						e);
			}

			// A BaseDatosYingoException from the Dao is rethrown unchanged, and any other
			// exception is wrapped with the message key, so callers only see the one checked type.
			throw  ((e instanceof BaseDatosYingoException) ? 
					(BaseDatosYingoException) e :
						new BaseDatosYingoException("excepcion.yingoException.borrarTareasRealizadas", e));
		}
	}

}
