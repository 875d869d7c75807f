/*
 * Builds a user's completed-task view data by querying the completed-task table for this
 * application and user id. It returns null when nothing is found; otherwise it returns a map
 * holding the tasks under "datos".
 */
package es.elvoro.yingo.vista;

import es.elvoro.yingo.bbdd.TablaTareasRealizadas;
import es.elvoro.yingo.negocio.TareasRealizadas;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class DatosVistaTarRealizadasImp extends DatosVistaAbstracto implements DatosVistaTarRealizadas {

	public Map obtener (Usuario usuario) {
		TablaTareasRealizadas ttRealizadas = getBaseDatos().getTablaTareasRealizadas();
		Collection<TareasRealizadas> tareasRealizadas = ttRealizadas.obtenerTareasRealizadasUsuario(getDaoConsultas(), getIdAplicacion(), usuario.getId());
		if (tareasRealizadas == null || tareasRealizadas.isEmpty()) {
			return null;
		}
		HashMap res = new HashMap();
		res.put("datos", tareasRealizadas);
		return res;
	}
}
