package es.elvoro.yingo.tareas.enlazadores;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.BaseDatosYingoException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Enlazador que agrupa los siguientes de una lista de enlazadores
 *
 */
public class EnlazadorCompuesto implements Enlazador{

	private List<Enlazador>listaEnlazadores;
	
	/**
	 * Método que te devuelve la lista de siguientes de los enlazadores que haya, si no retorna null
	 */
	public List siguientes(Dao dao, String idAplicacion, String codExpediente)throws BaseDatosYingoException {
		// Results are concatenated in list order; null enlazadores and null or empty results are
		// skipped.
		List res=new ArrayList();
		// listaEnlazadores must be set, or this fails.
		Iterator iter=getListaEnlazadores().iterator();
		while (iter.hasNext()) {
			Enlazador enlazador = (Enlazador) iter.next();
			List listaSiguientes=enlazador!=null?enlazador.siguientes(dao, idAplicacion, codExpediente):null;
			if(listaSiguientes!=null && !listaSiguientes.isEmpty()){
				res.addAll(listaSiguientes);
			}
		}
		// Returns null rather than an empty list when no enlazador gives any next task.
		return (!res.isEmpty())?res:null;
	}

	public List<Enlazador> getListaEnlazadores() {
		return listaEnlazadores;
	}

	public void setListaEnlazadores(List<Enlazador> listaEnlazadores) {
		this.listaEnlazadores = listaEnlazadores;
	}
	

}
