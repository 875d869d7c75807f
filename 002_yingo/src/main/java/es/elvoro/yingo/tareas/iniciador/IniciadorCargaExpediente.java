package es.elvoro.yingo.tareas.iniciador;

import es.elvoro.yingo.bbdd.BaseDatos;
import es.elvoro.yingo.bbdd.TablaDatos;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.TareaYingoException;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.HashMap;
import java.util.Map;

/**
 * Clase especializada de iniciado para tareas que no necesita obtener datos previos.
 * Carga los datos del expediente indicado por codExpediente y los asigna a la nueva tarea.
 */
public class IniciadorCargaExpediente extends IniciadorAbstracto{		

	/** DAO de acceso a la base de datos. **/
	private Dao daoConsultas;	
	
	/** Objeto para acceso a bases de datos **/
	private BaseDatos baseDatos;
	
	/**
	 * File-type values are loaded exactly as stored. They are neither copied to temporary storage
	 * nor checked by hash here.
	 */
	public Map<String, String> obtenerDatos(final Usuario usuario, final String idAplicacion, final String codExpediente, 
			final HashMap<String, String> datosSalida) throws TareaYingoException{
		
		// A null or blank expediente returns only the session data.
		if (codExpediente == null || codExpediente.trim().equals("")) {
			return datosSalida;
		}
		
		// obtenemos la tabla datos.
		TablaDatos tablaDatos = getBaseDatos().getTablaDatos();

		// obtenemos el mapa de datos del expediente
		Map datosExpediente = tablaDatos.obtenerMapDatos(getDaoConsultas(),
				codExpediente, idAplicacion);		

		// Expediente values replace session entries that have the same key. The raw Map is added
		// to the map without type checks.
		datosSalida.putAll(datosExpediente);
		
		return datosSalida;
	}

	
	/**
	 * Devuelve el objeto de la clase BaseDatos, que proporciona acceso a la base de datos de yingo.
	 * @return El objeto de la clase BaseDatos
	 */
	public BaseDatos getBaseDatos() {
		return baseDatos;
	}


	/**
	 * Establece el objeto BaseDatos que proporciona acceso a la base de datos de yingo.
	 * @param baseDatos : El objeto BaseDatos
	 */
	public void setBaseDatos(BaseDatos baseDatos) {
		this.baseDatos = baseDatos;
	}


	/**
	 * Obtiene el DAO para realizar consultas de datos.
	 * @return El DAO
	 */
	public Dao getDaoConsultas() {
		return daoConsultas;
	}


	/**
	 * Establece el DAO para poder realizar consultas sobre datos.
	 * @param daoConsultas El DAO
	 */
	public void setDaoConsultas(Dao daoConsultas) {
		this.daoConsultas = daoConsultas;
	}

}
