package es.elvoro.yingo.vista;

import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Map;

public interface DatosVistaTarPenRol
{
	/**
	 * Método en el que se obtendrán los datos de vista
	 * 
	 * @param usuario
	 * @return datos de la vista
	 * @throws YingoException 
	 */
	public Map obtener (
			Usuario usuario) throws YingoException;
}
