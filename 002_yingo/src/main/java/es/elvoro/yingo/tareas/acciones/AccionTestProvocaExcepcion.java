package es.elvoro.yingo.tareas.acciones;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Map;

/**
 * Solo para testear el código de nueva instancia de tareas, no tiene otro uso.
 */
public class AccionTestProvocaExcepcion implements Accion {

	/**
	 * Always throws, whatever the input, so that handling of a failing action can be tested.
	 */
	public void doAccion(Dao dao, String idTarea, String codexpediente, Map<String, String> datos, Usuario usuario) throws YingoException {
		//SOLO PARA TESTEAR
		// USAR SOLO PARA TESTAR... LUEGO HABRÁ QUE QUITAR !!!
		throw new YingoException("EXCEPCION PROVOCADA PARA TESTEAR CODIGO. QUITAR DESPUES DEL TESTEO !!!! ");
	}

}
