package es.elvoro.yingo.vista;

import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.negocio.TareasPendientes;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contiene todas las operaciones de base de datos que requiere la vista de ejecutar pendiente
 *
 */
public class DatosVistaEjecPendienteImp extends DatosVistaTarPenRolImp{


	@Override
	public Map obtener(Usuario usuario) throws YingoException {
		List<String> roles= obtenerListaRoles(usuario);
		Collection<TareasPendientes> col=null;
		// With no roles the lookup is skipped and null is returned.
		if(roles != null && roles.size()>0){
			col = getBaseDatos().getTablaTareasPendientes().obtenerTareasPendientesRolesOUsuario(getDaoConsultas(), getIdAplicacion(),roles,usuario.getId());
		} 
		
		// Null, never an empty map, signals that there is nothing to show. Results go under the
		// key "datos".
		if(col == null|| col.isEmpty()){
			return null;
		}else{
			//Saco los datos de la tarea pendientes para saber si se puede acceder
			Collection<TareasPendientes> colResultado= filtrarTareas(getDaoConsultas(), usuario, col);
			if(colResultado!= null && colResultado.size()>0){
				//Si hay tareas las devuelvo en el listado para poder mostrarlas
				Map res = new HashMap();
				res.put("datos",colResultado);
                return res;
			}else
				return null;
		}
	}
}
