/*
 * Declares the contract for storing and reading the field values of a case (codExpediente) within
 * an application. It covers writing a parameter map, reading a single, latest or historical value,
 * listing values filtered by task, user or date, and deleting them. Every method takes the Dao to
 * use as its first argument, so the caller chooses the Dao for each call.
 */
package es.elvoro.yingo.bbdd;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.BaseDatosYingoException;
import es.elvoro.yingo.negocio.Datos;
import es.elvoro.yingo.negocio.DatosId;
import es.elvoro.yingo.tareas.Tarea;

import java.util.Calendar;
import java.util.Collection;
import java.util.Map;

public interface TablaDatos {

	public String introducirDatos(Dao dao,  String idAplicacion, Map<String, String> parametros, Calendar fechaActual,Tarea tareaActual) throws BaseDatosYingoException;

	public String obtenerValorCampo(Dao dao,String idAplicacion, String codExpediente, String idCampo, Calendar segundos) throws BaseDatosYingoException;

	public Collection<Datos> obtenerValoresHistoricosDeUnCampo(Dao dao, String idAplicacion, String codExpediente, String idCampo) throws BaseDatosYingoException;
	
	public Collection<Datos> obtenerValoresHistoricosDeUnCampoOrdenado(Dao dao, String idAplicacion, String codExpediente, String idCampo) throws BaseDatosYingoException;
	
	public Datos obtenerUltimoValorCampo(Dao dao,String idAplicacion, String codExpediente, String idCampo) throws BaseDatosYingoException;
	
	/**
	 * From here on, the argument order is codExpediente before idAplicacion, the reverse of the
	 * methods above. Both are Strings, so swapping them still compiles without warning.
	 */
	public Map obtenerMapDatos(Dao dao,String codExpediente, String idAplicacion);
	
	public Map obtenerMapDatosFecha(Dao dao,String codExpediente,Calendar fecha,String idAplicacion);
	
	public Datos obtenerDato(Dao dao,DatosId datosId);
	
	public Collection<Datos> obtenerListaDatos(Dao dao,String codExpediente, String idAplicacion);
	
	public Collection<Datos> obtenerListaDatosUltimaTareaUsuario(Dao dao,String codExpediente, String idAplicacion,String idTareaId, String usuario);
	
	public Collection<Datos> obtenerListaDatosTareaUsuario(Dao dao,String codExpediente, String idAplicacion,String idTareaId, String usuario);
	
	public Collection<Datos> obtenerListaDatosTarea(Dao dao,String codExpediente, String idAplicacion,String idTarea);
	
	public Collection<Datos> obtenerListaDatosUltimaTarea(Dao dao,String codExpediente, String idAplicacion,String idTarea);
	
	public Collection<Datos> obtenerListaDatosDeUnaFecha(Dao dao, String codExpediente, String idAplicacion, Calendar fecha);
	
	/**
	 * Only these three delete methods and the value lookups above declare BaseDatosYingoException.
	 * The map and list lookups declare no checked exception.
	 */
	public void borrarListaDatosDeUnaFecha(Dao dao,String codExpediente, String idAplicacion,Calendar fecha) throws BaseDatosYingoException;
	
	public void borrarDatosDeUnExpediente(Dao dao, String codExpediente,String idAplicacion) throws BaseDatosYingoException;
	
	public void borrarListaDatosProporcionada(Dao dao,Collection<Datos> collection) throws BaseDatosYingoException;
	
	
	
	
}
