package es.elvoro.yingo.firma;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.negocio.TareasRealizadas;
import es.elvoro.yingo.tareas.Tarea;

import java.util.Map;

/**
 * Servicio encargado de realizar las firmas y la comprobación de las mismas.
 * 
 */
public interface ServicioFirmador {

	/**
	 * Este método recibe una cadena como parámetro y devuelve la firma de dicha cadena.
	 * 
	 * @param cadena
	 *            la cadena de la que se quiere obtener la firma
	 * @return String con la firma de la cadena pasada como parámetro
	 */
	public String firma(String cadena) throws Exception;

	/**
	 * Este método recibe como parámetros una cadena y su firma y devuelve si la cadena ha sido firmada con dicha firma.
	 * 
	 * @param cadena
	 *            la cadena firmada
	 * @param firma
	 *            la firma de la cadena
	 * @return true si la cadena ha sido firmada con dicha firma
	 */
	public boolean comprueba(String cadena, String firma);

	/**
	 * Este método recibe una cadena como parámetro y comprueba su firma.
	 * 
	 * @param cadena
	 *            la cadena a comprobar
	 * @return resultado de la comprobación
	 */
	public boolean comprueba(String cadena);

	/**
	 * Este método recibe un conjunto de datos y la tarea en curso para generar el XML que se firma.
	 * 
	 * @param datos
	 *            objeto Map que contiene los datos
	 * @param tarea
	 *            objeto con los datos de la tarea
	 * @return cadena xml del formulario a firmar.
	 */
	public String generarCadenaFirmaSolicitud(Map datos, Tarea tarea) throws Exception;

	/**
	 * Este método recibe un conjunto de datos y las tareas realizadas del expediente para generar el XML que se firma
	 * 
	 * @param tareasRealizadas
	 *            objeto con los datos de las tareas realizadas
	 * @param dao
	 *            objeto DAO para la recuperación de datos de la base de datos
	 * @param idAplicacion
	 *            identificador del tipo del expediente
	 * @return cadena xml con el justificante del expediente a firmar.
	 */
	public String generarCadenaFirmaJustificante(TareasRealizadas tareasRealizadas,
			Dao dao, String idAplicacion) throws Exception;

}
