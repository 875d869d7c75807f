/*
 * Derives the routing value from a configured HQL query whose only parameter is the expedient
 * code. Subclasses map that value to a linker.
 */
package es.elvoro.yingo.tareas.enlazadores;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.BaseDatosYingoException;

import java.util.Collection;

/**
 * Clase para ejecutar una HQl
 *
 */
public abstract class EnlazadorPorHqlAbstracto extends EnlazadorCompuestoAbstracto {

	private String consultaHQL;

	/* (non-Javadoc)
	 * @see es.elvoro.yingo.tareas.enlazadores.EnlazadorCompuestoAbstracto#obtenerValor(es.elvoro.yingo.dao.Dao, java.lang.String, java.lang.String)
	 */
	@Override
	protected String obtenerValor(Dao dao, String idAplicacion,String codExpediente)throws BaseDatosYingoException {
		Object[] parametros={codExpediente};
		Collection coleccionObjetos=dao.ejecutarConsultaParametros(getConsultaHQL(), parametros);
		// The first row's toString is the value. No rows or a null collection gives null, which
		// the parent then passes to obtenerEnlazadorPorValor.
		return (coleccionObjetos!=null && !coleccionObjetos.isEmpty())?
				coleccionObjetos.iterator().next().toString():
					null;
	}

	public String getConsultaHQL() {
		return consultaHQL;
	}

	public void setConsultaHQL(String consultaHQL) {
		this.consultaHQL = consultaHQL;
	}

	

}
