/*
 * Implements the pending-task table on top of the Dao. Writes build a TareasPendientes entity and
 * pass it to creaBean, actualizaBean or borraBean. Reads run query strings kept as constants, and
 * their positional ? parameters are filled from an Object array in the same order. The role-list
 * queries are the exception: escaped role names are spliced into the text in place of
 * <CONDICIONGRUPOS>. The class keeps no state besides its logger, so one instance can serve any
 * Dao passed in.
 */
package es.elvoro.yingo.bbdd;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.BaseDatosYingoException;
import es.elvoro.yingo.negocio.TareasPendientes;
import es.elvoro.yingo.negocio.TareasPendientesId;
import es.elvoro.yingo.utils.UtilMiscelaneo;

import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;


public class TablaTareasPendientesImpl implements TablaTareasPendientes {
	
	protected final Log logger = LogFactory.getLog(getClass());

	
	/**
	 * Binds application, then case, and returns every entry of the case newest first.
	 * borraTodasPendientesPorCodigo deletes through this list.
	 */
	static final String CONSULTA_OBTENER_PENDIENTES_POR_COD_EXPTE="FROM es.elvoro.yingo.negocio.TareasPendientes pte WHERE " +
			" pte.id.idAplicacion = ? and " +
			" pte.id.codexpediente = ? " +
			" order by pte.tpeFecha desc";

	/**
	 * Returns only entries of the role that no user holds yet (tpeUsuario is null), so assigning a
	 * user removes an entry from this result.
	 */
	static final String CONSULTA_OBTENER_PENDIENTES_POR_ROL="FROM es.elvoro.yingo.negocio.TareasPendientes pte WHERE " +
			" pte.id.idAplicacion = ? and " +
			" pte.tpeRol = ? and " +
			" pte.tpeUsuario is null " +
			" order by pte.tpeFecha desc";
	
	/**
	 * <CONDICIONGRUPOS> is not a bind parameter. It is replaced by the quoted list from
	 * rolesSeparadosPorComa, which leaves the application as the only ?. Results are sorted by
	 * role, then newest first within each role.
	 */
	static final String CONSULTA_OBTENER_PENDIENTES_POR_ROLES="FROM es.elvoro.yingo.negocio.TareasPendientes pte WHERE " +
			" pte.id.idAplicacion = ? and " +
			" pte.tpeRol in (<CONDICIONGRUPOS>) and " +
			" pte.tpeUsuario is null " +
			" order by pte.tpeRol, pte.tpeFecha desc";
	
	/**
	 * Like the roles query, but also returns entries already assigned to the given user. The user
	 * is the second ?, after the application.
	 */
	static final String CONSULTA_OBTENER_PENDIENTES_POR_ROLES_O_USUARIO="FROM es.elvoro.yingo.negocio.TareasPendientes pte WHERE " +
			" pte.id.idAplicacion = ? and " +
			" pte.tpeRol in (<CONDICIONGRUPOS>) and " +
			" ( pte.tpeUsuario is null or pte.tpeUsuario =? )" +
			" order by pte.tpeRol, pte.tpeFecha desc";
	
	/**
	 * Matches one task of one case on a role, whoever holds it. estaAsociadaAlRol only checks
	 * whether any row comes back.
	 */
	static final String CONSULTA_COMPLETA_ROL="FROM es.elvoro.yingo.negocio.TareasPendientes pte WHERE " +
			" pte.id.idAplicacion = ? and " +
			" pte.id.idTarea = ? and " +
			" pte.id.codexpediente = ? and " +
			" pte.tpeRol = ? " +
			" order by pte.tpeFecha desc";

	static final String CONSULTA_OBTENER_PENDIENTES_POR_USUARIO="FROM es.elvoro.yingo.negocio.TareasPendientes pte WHERE " +
			" pte.id.idAplicacion = ? and " +
			" pte.tpeUsuario = ? " +
			" order by pte.tpeFecha desc";
	
	static final String CONSULTA_OBTENER_PENDIENTE_ASIGNADO_USUARIO="FROM es.elvoro.yingo.negocio.TareasPendientes pte WHERE " +
			" pte.id.idAplicacion = ? and " +
			" pte.id.idTarea = ? and " +
			" pte.id.codexpediente = ? and " +
			" pte.tpeUsuario = ? " +
			" order by pte.tpeFecha desc";
	
	/**
	 * Sorted oldest first, unlike the other lists, and spans every case of the application.
	 */
	static final String CONSULTA_OBTENER_PENDIENTESAPLICACION_USUARIO_NONULO="FROM es.elvoro.yingo.negocio.TareasPendientes pte WHERE " +
			" pte.id.idAplicacion = ? and " +
			" pte.tpeUsuario is not null " +
			" order by pte.tpeFecha asc";
	
	/**
	 * No sort direction is given, so the default ascending order applies.
	 */
	static final String CONSULTA_OBTENER_PENDIENTE_POR_COD_EXPTE_Y_USUARIO="FROM es.elvoro.yingo.negocio.TareasPendientes pte WHERE " +
			" pte.id.idAplicacion = ? and " +
			" pte.id.codexpediente = ? and " +
			" pte.tpeUsuario = ? " +
			" order by pte.tpeFecha";

	
	
	/**
	 * Builds an unsaved entity whose key is application, case and task, with tpeFecha set to now.
	 * The user and tpeFechausu are set only when usuarioAsignado is non-null, and the role is
	 * stored even when it is null. Both dates come from the same Calendar.getInstance call, so
	 * they hold the same instant.
	 */
	private TareasPendientes cargarTareaPendiente(String idAplicacion,String codexpediente, String tareasiguiente,String rol, String usuarioAsignado){
		TareasPendientes tareaPendiente;
		Calendar fechaActual;
		
		tareaPendiente = new TareasPendientes();
		fechaActual = Calendar.getInstance();
		
		tareaPendiente.setId(new TareasPendientesId());
		tareaPendiente.getId().setIdAplicacion(idAplicacion);
		tareaPendiente.getId().setCodexpediente(codexpediente);
		tareaPendiente.getId().setIdTarea(tareasiguiente);
		
		tareaPendiente.setTpeFecha(fechaActual);
		if (usuarioAsignado != null){
			tareaPendiente.setTpeUsuario(usuarioAsignado);
			tareaPendiente.setTpeFechausu(fechaActual);
		}	
		tareaPendiente.setTpeRol(rol);
		
		return tareaPendiente;	
	}	
	
	
	/**
	 * Creates the entry with the current time. No check is made here for an existing entry with
	 * the same application, case and task key.
	 */
	public void anotaTareaPendiente(Dao dao,String idAplicacion,String codexpediente,	String tareasiguiente, String rol, String usuarioAsignado) throws BaseDatosYingoException {
		TareasPendientes tareaPendiente;
		
		tareaPendiente = this.cargarTareaPendiente(idAplicacion, codexpediente, tareasiguiente, rol, usuarioAsignado);
		dao.creaBean(tareaPendiente);
		
	}

	/**
	 * Same as anotaTareaPendiente, but when a user is given, tpeFechausu is moved segRetraso
	 * seconds past now while tpeFecha stays at now. Example: at 10:00:00 with segRetraso 90,
	 * tpeFechausu becomes 10:01:30, and a negative value moves it earlier. With no user there is
	 * no user date, so segRetraso has no effect.
	 */
	public void anotaTareaPendienteConRetraso(Dao dao,String idAplicacion,String codexpediente,	String tareasiguiente, String rol, String usuarioAsignado, int segRetraso) throws BaseDatosYingoException {
		TareasPendientes tareaPendiente;
		
		tareaPendiente = this.cargarTareaPendiente(idAplicacion, codexpediente, tareasiguiente, rol, usuarioAsignado);
		
		if (usuarioAsignado != null){
			Calendar fechaUsu = tareaPendiente.getTpeFechausu();
			// Adds the seconds to a new Calendar copied from the user date instead of to the
			// object the getter returned, leaving that object unchanged.
			Calendar fechaUsuarioModificada = Calendar.getInstance();
			
			fechaUsuarioModificada.setTime(fechaUsu.getTime());
			fechaUsuarioModificada.add(Calendar.SECOND, segRetraso);
			tareaPendiente.setTpeFechausu(fechaUsuarioModificada);
		}
		
		dao.creaBean(tareaPendiente);
	}
	
	/**
	 * Loads every entry of the case and deletes them one by one, skipping null elements; a null or
	 * empty result deletes nothing. Any exception is logged and rethrown as a
	 * BaseDatosYingoException, wrapped unless it already is one. Entries deleted before a failure
	 * are not restored here.
	 */
	public void borraTodasPendientesPorCodigo(Dao dao, String idAplicacion, String codExpediente) throws BaseDatosYingoException {
		try {
			Collection<TareasPendientes> coll = obtenerTareasPendientes(dao, idAplicacion, codExpediente);

			if (null != coll && coll.size() > 0) {
				for (TareasPendientes pendiente : coll) {
					if (null != pendiente) {
						dao.borraBean(pendiente);
					}
				}
			}
		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error(" [borraTodasPendientesPorCodigo] Error al borrar las tareas pendientes aplicacion => " + idAplicacion + ", codExpediente => " + codExpediente, e);
			}
			throw e instanceof BaseDatosYingoException ? (BaseDatosYingoException) e
					: new BaseDatosYingoException("excepcion.yingoException.borrarTareasPendientes", e);
		}
	}
	
	/**
	 * Fetches the entry by its composite key (application, case, task) and deletes it. A missing
	 * entry is ignored without error.
	 */
	public void borraTareaPendiente(Dao dao, String idAplicacion,String codExpediente, String idTarea) throws BaseDatosYingoException{
		
		TareasPendientesId id = new TareasPendientesId(idAplicacion, codExpediente,idTarea);
		TareasPendientes pendiente = new TareasPendientes();
		TareasPendientes pendienteCompleto = (TareasPendientes) dao.obtenerBean(pendiente, id);
		if (pendienteCompleto!= null){
			dao.borraBean(pendienteCompleto);
		}
	}
	
	/**
	 * Returns true when at least one entry matches application, task, case and role; a null result
	 * counts as false. The method takes the task before the case, and the values are bound in that
	 * same order to match the query.
	 */
	public boolean estaAsociadaAlRol(Dao dao,String idAplicacion,String idTarea, String codExpediente, String codRol) {
	
		Object [] parametros = new Object[4];
		int nParametros = 0;
		
		parametros[nParametros++] = idAplicacion;
		parametros[nParametros++] = idTarea;
		parametros[nParametros++] = codExpediente;
		parametros[nParametros++] = codRol;
		
		Collection<TareasPendientes> tareas = dao.ejecutarConsultaParametros(CONSULTA_COMPLETA_ROL, parametros);
		
		if(tareas != null && tareas.size() > 0){
			return true;
		}
		else{
			return false;
		}
	}

	public Collection<TareasPendientes> obtenerTareasPendientesRol(Dao dao,String idAplicacion, String codRol) {
	
		Object [] parametros = new Object[2];
		int nParametros = 0;
		
		parametros[nParametros++] = idAplicacion;
		parametros[nParametros++] = codRol;
		
		Collection<TareasPendientes> tareas = dao.ejecutarConsultaParametros(CONSULTA_OBTENER_PENDIENTES_POR_ROL, parametros);
			
		return tareas;
	}

	/**
	 * Builds the text that replaces <CONDICIONGRUPOS>: each role has its single quotes doubled,
	 * the roles are joined by UtilMiscelaneo.arrayToString with ', ', and the result is wrapped in
	 * quotes. With that join, [A, O'B] becomes 'A', 'O''B'. A null or empty list yields '', so the
	 * IN clause still holds one element.
	 */
	private String rolesSeparadosPorComa(List roles){
		String resultado = "";
		
		if (roles == null || roles.isEmpty()) return "''";
		
		// Las comillas simples se duplican para que cada rol quede como literal dentro de la consulta
		Object[] rolesEscapados = roles.toArray();
		// The escaping works on the array from toArray, which is a new array, so the caller's List
		// keeps its original elements. Null elements stay null.
		for (int i = 0; i < rolesEscapados.length; i++) {
			if (rolesEscapados[i] != null) {
				rolesEscapados[i] = rolesEscapados[i].toString().replace("'", "''");
			}
		}
		
		resultado = UtilMiscelaneo.arrayToString(rolesEscapados,"', '");
		
		return ("'" + resultado + "'");
	}
	
	/**
	 * The query text differs for each distinct role list, because the roles are spliced into it
	 * rather than bound.
	 */
	public Collection<TareasPendientes> obtenerTareasPendientesRoles(Dao dao,String idAplicacion, List roles) {
		
		String consulta;
		Object [] parametros = new Object[1];
		int nParametros = 0;
		
		String cadenaRoles = this.rolesSeparadosPorComa(roles);

		consulta = CONSULTA_OBTENER_PENDIENTES_POR_ROLES.replace("<CONDICIONGRUPOS>", cadenaRoles);
		
		parametros[nParametros++] = idAplicacion;
		
		
		Collection<TareasPendientes> tareas = dao.ejecutarConsultaParametros(consulta, parametros);
			
		return tareas;
	}
	
	public Collection<TareasPendientes> obtenerTareasPendientesRolesOUsuario(Dao dao,String idAplicacion, List roles, String usuarioId) {
		
		String consulta;
		Object [] parametros = new Object[2];
		int nParametros = 0;
		
		String cadenaRoles = this.rolesSeparadosPorComa(roles);

		consulta = CONSULTA_OBTENER_PENDIENTES_POR_ROLES_O_USUARIO.replace("<CONDICIONGRUPOS>", cadenaRoles);
		
		parametros[nParametros++] = idAplicacion;
		parametros[nParametros++] = usuarioId;
		
		Collection<TareasPendientes> tareas = dao.ejecutarConsultaParametros(consulta, parametros);
			
		return tareas;
	}
	
	public Collection<TareasPendientes> obtenerTareasPendientes(Dao dao,String idAplicacion,String codExpediente) {

		Object [] parametros = new Object[2];
		int nParametros = 0;
		
		parametros[nParametros++] = idAplicacion;
		parametros[nParametros++] = codExpediente;
		
		Collection<TareasPendientes> tareas = dao.ejecutarConsultaParametros(CONSULTA_OBTENER_PENDIENTES_POR_COD_EXPTE, parametros);
			
		return tareas;
	}
	
	public Collection<TareasPendientes> obtenerTareasPendientesUsuario(Dao dao, String aplicacion,String usuarioId) {
		
		Object [] parametros = new Object[2];
		int nParametros = 0;
		
		parametros[nParametros++] = aplicacion;
		parametros[nParametros++] = usuarioId;
		
		Collection<TareasPendientes> tareas = dao.ejecutarConsultaParametros(CONSULTA_OBTENER_PENDIENTES_POR_USUARIO, parametros);
			
		return tareas;
	}
	
	public Collection<TareasPendientes> obtenerPendientesAplicacionUsuarioNoNulo(Dao dao,String idAplicacion) {
		Object [] parametros = new Object[1];
		int nParametros = 0;
		
		parametros[nParametros++] = idAplicacion;
		
		Collection<TareasPendientes> tareas = dao.ejecutarConsultaParametros(CONSULTA_OBTENER_PENDIENTESAPLICACION_USUARIO_NONULO, parametros);
			
		return tareas;
	}
	
	public Collection obtenerPendientesCodExpeYUsuario(Dao dao, String idAplicacion, String codExpediente, String usuarioId){
		Object [] parametros = new Object[3];
		int nParametros = 0;
		
		parametros[nParametros++] = idAplicacion;
		parametros[nParametros++] = codExpediente;
		parametros[nParametros++] = usuarioId;
		
		Collection<TareasPendientes> tareas = dao.ejecutarConsultaParametros(CONSULTA_OBTENER_PENDIENTE_POR_COD_EXPTE_Y_USUARIO, parametros);
			
		return tareas;
	}
	
	/**
	 * Returns true when the task of the case is held by this user, with the same
	 * null-or-empty-means-false rule as estaAsociadaAlRol.
	 */
	public boolean estaAsignadaAlUsuario(Dao dao,String idAplicacion,String idTarea, String codExpediente, String usuarioId) {
		
		Object [] parametros = new Object[4];
		int nParametros = 0;
		
		parametros[nParametros++] = idAplicacion;
		parametros[nParametros++] = idTarea;
		parametros[nParametros++] = codExpediente;
		parametros[nParametros++] = usuarioId;
		
		Collection<TareasPendientes> tareas = dao.ejecutarConsultaParametros(CONSULTA_OBTENER_PENDIENTE_ASIGNADO_USUARIO, parametros);
		
		if(tareas != null && tareas.size() > 0){
			return true;
		}
		else{
			return false;
		}
	}

	/**
	 * Loads the entry by key, sets the user and the given date, and updates it; any earlier user
	 * is overwritten and the role is kept. A missing entry is logged and raised as a
	 * BaseDatosYingoException instead of being created.
	 */
	public void asigna(Dao dao, TareasPendientesId id,String usuario, Calendar fecha) throws BaseDatosYingoException {
		
		TareasPendientes tareaPendiente = this.obtenerTareaPendiente(dao, id);
		
		if(tareaPendiente==null){
			if (logger.isErrorEnabled()) {
				logger.error(" [asigna] La tarea pendiente a asigna es nula" +
						" usuario => " + usuario);
			}
			throw new BaseDatosYingoException("excepcion.databaseYingoException.tareaPendiente");
		}	
		
		tareaPendiente.setTpeUsuario(usuario);
		tareaPendiente.setTpeFechausu(fecha);
		
		dao.actualizaBean(tareaPendiente);
		
	}

	public TareasPendientes obtenerTareaPendiente(Dao dao, TareasPendientesId id) {
		
		TareasPendientes tareaPendiente = (TareasPendientes) dao.obtenerBean(new TareasPendientes(), id);
		
		return tareaPendiente;
	}
	
}
