/*
 * Initializer that adds nothing: the given output map is returned unchanged.
 */
package es.elvoro.yingo.tareas.iniciador;

import es.elvoro.yingo.usuarios.Usuario;

import java.util.HashMap;

public class IniciadorTareaImpl extends IniciadorAbstracto{
	
	@Override
	public HashMap<String,String> obtenerDatos(Usuario usuario,String idAplicacion,String codExpediente,HashMap<String,String> datosSalida) {
		return datosSalida;
	}

}
