/*
 * Declares the contract for the pending-task table, where each entry ties a task of a case in an
 * application to a role and optionally to a user. Methods add entries, either at once or with the
 * user date shifted by some seconds, delete one entry or all of a case, assign a user, and query
 * by role, list of roles, user or case. TablaTareasPendientesImpl in this package implements it.
 */
package es.elvoro.yingo.bbdd;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.BaseDatosYingoException;
import es.elvoro.yingo.negocio.TareasPendientes;
import es.elvoro.yingo.negocio.TareasPendientesId;

import java.util.Calendar;
import java.util.Collection;
import java.util.List;


public interface TablaTareasPendientes {
	
	public void anotaTareaPendiente(Dao dao, String idAplicacion,String codexpediente, String tareasiguiente,String rol, String usuarioAsignado) throws BaseDatosYingoException;
	
	public void anotaTareaPendienteConRetraso(Dao dao, String idAplicacion,String codexpediente, String tareasiguiente,String rol, String usuarioAsignado, int segRetraso) throws BaseDatosYingoException;
	
	public void borraTodasPendientesPorCodigo(Dao dao, String idAplicacion, String codExpediente) throws BaseDatosYingoException;
	
	public void borraTareaPendiente(Dao dao, String idAplicacion,String codexpediente, String tareasiguiente) throws BaseDatosYingoException;
	
	public Collection<TareasPendientes> obtenerTareasPendientesRol(Dao dao, String idAplicacion,String codRol);

	/**
	 * Only this query declares BaseDatosYingoException, while the version in
	 * TablaTareasPendientesImpl declares none.
	 */
	public Collection<TareasPendientes> obtenerTareasPendientesUsuario(Dao dao, String idAplicacion,String usuarioId) throws BaseDatosYingoException;
	
	public Collection<TareasPendientes> obtenerTareasPendientes(Dao dao, String idAplicacion,String codExpediente);
	

	public boolean estaAsignadaAlUsuario(Dao dao, String idAplicacion, String idTarea, String codExpediente, String usuarioId);
	
	
	
	public void asigna(Dao dao, TareasPendientesId id, String usuario, Calendar fecha) throws BaseDatosYingoException;
	
	public TareasPendientes obtenerTareaPendiente(Dao dao, TareasPendientesId id);
	
	public boolean estaAsociadaAlRol(Dao dao, String aplicacion, String idTarea, String codExpediente, String codRol);
	
	/**
	 * roles is a raw List, and the implementation calls toString on each non-null element, so the
	 * elements need not be Strings.
	 */
	public Collection<TareasPendientes> obtenerTareasPendientesRoles(Dao dao, String idAplicacion, List roles);
	
	public Collection<TareasPendientes> obtenerTareasPendientesRolesOUsuario(Dao dao, String idAplicacion, List roles, String usuarioId);
	
	
	public Collection<TareasPendientes> obtenerPendientesAplicacionUsuarioNoNulo(Dao dao,String idAplicacion);
	
	/**
	 * Returns a raw Collection, unlike the typed collections of its sibling queries.
	 */
	public Collection obtenerPendientesCodExpeYUsuario(Dao dao,String idAplicacion,String codExpediente,String usuarioId);


	
}
