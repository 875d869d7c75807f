package es.elvoro.yingo.vista;

import es.elvoro.yingo.excepciones.TareaYingoException;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Map;

/**
 * Returns the view data for showing one task's form on one case.
 */
public interface DatosVistaMuestraForm
{
	/**
	 * Método en el que se obtendrán los datos de vista
	 * 
	 * @param codExpediente
	 * @param idTarea
	 * @param usuario
	 * @return datos de la vista
	 * @throws TareaYingoException 
	 */
	public Map obtener (
			String codExpediente, 
			String idTarea,
			Usuario usuario) throws TareaYingoException;

}
