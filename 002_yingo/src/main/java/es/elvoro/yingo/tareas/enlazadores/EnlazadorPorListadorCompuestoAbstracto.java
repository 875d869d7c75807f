package es.elvoro.yingo.tareas.enlazadores;

import es.elvoro.yingo.campos.listadores.Listador;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.BaseDatosYingoException;

import java.util.List;

/**
 * Obtiene el valor con el primer elemento devuelto por un {@link Listador}<BR>
 * En función del valor devuelto, se ejecuta otro enlazador <BR>
 *
 */
public abstract class EnlazadorPorListadorCompuestoAbstracto extends EnlazadorCompuestoAbstracto {
	private Listador listador;
	

	
	@Override
	protected String obtenerValor(Dao dao,
			String idAplicacion, String codExpediente) throws BaseDatosYingoException {
		try
		{
			// Only the first element is used. A null listador, a null or empty list, or a null
			// first element all give a null value.
			List listaRes = getListador()!=null ? getListador().getList(codExpediente) : null;
			return listaRes!=null && !listaRes.isEmpty() ? (listaRes.get(0)!=null ? listaRes.get(0).toString() : null) : null;
		}
		catch(Exception e)
		{
			if (logger.isErrorEnabled()) logger.error("Error al obtener el valor del listador", e);
			// A BaseDatosYingoException is rethrown as it is. Any other failure is wrapped, so
			// this method throws only that type.
			throw e instanceof BaseDatosYingoException ? (BaseDatosYingoException)e : new BaseDatosYingoException("excepcion.yingo.enlazadorListador",e);
		}
		
		
		
	}
	

	//GETTERS AND SETTERS

	

	public Listador getListador() {
		return listador;
	}



	public void setListador(Listador listador) {
		this.listador = listador;
	}



}
