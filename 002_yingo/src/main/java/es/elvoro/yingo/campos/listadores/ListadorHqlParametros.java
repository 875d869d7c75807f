package es.elvoro.yingo.campos.listadores;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Clase: ListadorHqlParametros
 * Se puede pasar parametros a la consulta HQL 
 * NOTA: El parametro "Codigo del expediente" esta siempre el primero
 */
public class ListadorHqlParametros extends ListadorHql {
	
	/** Lista de parametros a pasar en la consulta HQL. */
	private List<Object> parametros;
	
	@Override
	protected List _getList(String codExpediente) throws Exception {
		
		// Generar parametros
		List<Object> parametrosConsulta = new ArrayList<Object>();
		parametrosConsulta.add(0, codExpediente);
		parametrosConsulta.addAll(1, parametros);
		
		// Ejecutar la consulta
		Collection coleccionObjetos = getDaoConsultas().ejecutarConsultaParametros(getConsultaHQL(),
				parametrosConsulta.toArray());
		return crearLista(coleccionObjetos);
	}

	public List<Object> getParametros() {
		return parametros;
	}

	public void setParametros(List<Object> parametros) {
		this.parametros = parametros;
	}	
}
