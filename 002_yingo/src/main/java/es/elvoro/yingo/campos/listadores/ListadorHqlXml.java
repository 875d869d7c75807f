package es.elvoro.yingo.campos.listadores;

import java.util.Collection;
import java.util.List;

/**
 * Clase que obtiene unos datos procedentes de un origen XML con la consulta HQL.
 */
public class ListadorHqlXml extends ListadorHql {
	/*
	 * Métodos sobrecargados:
	 */
	/**
	 * Realiza la consulta.
	 *
	 * @param codExpediente Código del expediente
	 * @return Lista
	 */
	
	@SuppressWarnings("unchecked")
	protected List _getList(String codExpediente) throws Exception {
		Object[] parametros = {codExpediente};
		Collection coleccionObjetos = getDaoConsultas().getConsultaXML(getConsultaHQL(), parametros);
		return crearLista(coleccionObjetos);
	}
	
}
