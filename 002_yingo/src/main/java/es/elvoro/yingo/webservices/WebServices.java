package es.elvoro.yingo.webservices;

import es.elvoro.yingo.usuarios.Usuario;

import java.util.Map;

/**
 * Webservices de la aplicación
 */
public interface WebServices {
	/** 
	 * Ejecuta la <code>tarea</code> de un <code>Flujo</code>.
	 * 
	 * @param	idFlujo		Identificador del flujo
	 * @param	idTarea		Identificador de la tarea
	 * @param	datos		Valores de los attributos de contexto
	 * @param	usuario		El usuario que ejecuta la tarea
	 * @return	Valores de los attributos de contexto
	 */	
	public Map<String, String> ejecutaTarea(
			String idFlujo, String idTarea, 
			Map<String, String> datos,
			Usuario usuario
	) throws Exception;
}
