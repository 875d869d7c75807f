package es.elvoro.yingo.campos.listadores;

import java.util.List;

/**
 * Los campos encargados de mostrar uno o varios valores, necesitan para desplegarse una lista de valores de tipo CodVal.
 */
public interface Listador {
	/**
	 * Método encargado de obtener la lista asociado a un expediente y campo. Dependiendo de la implementación del método se
	 * obtendrán las opciones/valores asociados al campo, estática o dinámica.
	 *
	 * @param codExpediente
	 *            código del expediente.
	 * @return La lista de opciones en caso de que el listado permita obtenerlas. Null en caso contrario.
	 * @throws Exception
	 *             Si se produce un error en el listado.
	 */
	public List getList(String codExpediente)
		throws Exception;
}
