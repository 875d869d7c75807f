package es.elvoro.yingo.bbdd;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.BaseDatosYingoException;
import es.elvoro.yingo.negocio.TareasRealizadas;

import java.util.Calendar;
import java.util.Collection;

/**
 * Record of which user completed which task on an expediente within an application. Every method
 * receives the Dao to use rather than holding one, so the caller chooses the session and
 * transaction. A record is keyed by application, expediente code, task id and date, so the date is
 * what separates repeated completions of the same task. Only the insert and the bulk delete
 * declare BaseDatosYingoException.
 */
public interface TablaTareasRealizadas {


	/**
 * [anotaTareaRealizada Anota en la BBDD que una tarea ha sido realizada por un usuario]*/
	public void anotaTareaRealizada(Dao dao,
			String idAplicacion, 
			String codexpediente, 
			String idTarea,
			String idUsuario,
			Calendar fecha) 
	throws BaseDatosYingoException;


	/**
 * [obtenerTareasRealizadas Obtiene todas las tareas realizadas para 
 * un expediente].*/
	public Collection<TareasRealizadas> obtenerTareasRealizadas(Dao dao, 
			String aplicacion, 
			String codExpediente);


	/**
 * [obtenerTareasRealizadasUsuario Obtiene las tareas que ha realizado el usuario]*/
	public Collection<TareasRealizadas> obtenerTareasRealizadasUsuario(Dao dao, 
			String aplicacion, 
			String usuario);

	
	/**
 * [borraTodasRealizadasPorCodigo Borra todo el historial para 
 * un determinado expediente]*/
	public void borraTodasRealizadasPorCodigo(Dao dao, 
			String aplicacion, 
			String codExpediente) 
	throws BaseDatosYingoException;

	/**
 * [obtenerHistoricoTareaRealizada Obtiene el historial de una tarea para un codigo de expediente concreto].*/
	public Collection<TareasRealizadas> obtenerHistoricoTareaRealizada(Dao dao,
			String aplicacion, String codExpediente, String idTarea);

	/**
 * [obtenerTareaRealizada Obtiene la tarea realizada que corresponde a la clave primaria (aplicacion, codExpediente, idTarea, fecha)].*/
	public TareasRealizadas obtenerTareaRealizada(Dao dao, String aplicacion,
			String codExpediente, String idTarea, Calendar fecha);
	
	/**
 * [obtenerUltimaTareaCodExpedienteUsuario Obtiene la ultima tarea realizada que corresponde a (aplicacion, codExpediente, idTarea, usuario)].*/
	
	
	public TareasRealizadas obtenerUltimaTareaCodExpedienteUsuario(Dao dao, String aplicacion,
			String codExpediente, String idTarea, String usuarioId) ;

	/**
 * [obtenerTareasCodExpedienteUsuario Obtiene las ultimas tareas realizadas que corresponden al codigo del expediente y al idUsuario].*/
	
	public Collection<TareasRealizadas> obtenerTareasCodExpedienteUsuario(Dao dao, String aplicacion,
			String codExpediente, String usuarioId) ;


}
