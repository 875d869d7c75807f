/*
 * Guard initializer: it asks the configured Listador for the records of the case file and stops
 * the task from starting with the error key codigoError when there are none. When records exist,
 * the output map is returned untouched. The key defaults to "excepcion.yingo.noHayRegistros" and
 * can be replaced through the setter.
 */
package es.elvoro.yingo.tareas.iniciador;

import es.elvoro.yingo.campos.listadores.Listador;
import es.elvoro.yingo.excepciones.TareaYingoException;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IniciadorValidaPorListador extends IniciadorAbstracto {
    Listador listador;
    String codigoError;

    public IniciadorValidaPorListador () {
        setCodigoError("excepcion.yingo.noHayRegistros");
    }

	@Override
	public Map<String, String> obtenerDatos(Usuario usuario, String idAplicacion, String codExpediente, HashMap<String, String> datosSalida) throws TareaYingoException {
		try {
			return _obtenerDatos(usuario, idAplicacion, codExpediente, datosSalida);
		} catch (Exception e) {
			if (logger.isErrorEnabled()) logger.error("[obtenerDatos] Error al obtener los datos del cargador", e);
			// A TareaYingoException keeps its own key. Any other exception is wrapped under
			// codigoError.
			throw e instanceof TareaYingoException? (TareaYingoException) e:  new TareaYingoException(getCodigoError(), e);
		}
	}
	
	private Map<String, String> _obtenerDatos(Usuario usuario, String idAplicacion, String codExpediente, HashMap<String, String> datosSalida) throws Exception {
		// With no listador set, the list counts as null, so the start fails the same way as with
		// an empty result.
		List lista = getListador() != null? getListador().getList (codExpediente) : null;
		if (lista == null || lista.isEmpty ()) throw new TareaYingoException(getCodigoError());
		return datosSalida;
	}

    public String getCodigoError() {
        return codigoError;
    }

    public void setCodigoError(String codigoError) {
        this.codigoError = codigoError;
    }
    
    public Listador getListador() {
		return listador;
	}
    
    public void setListador(Listador listador) {
		this.listador = listador;
	}
}
