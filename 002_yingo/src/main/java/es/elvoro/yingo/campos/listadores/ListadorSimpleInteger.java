/*
 * Serves a preset Integer list regardless of the expediente code passed; getList returns null
 * until setList is called.
 */
package es.elvoro.yingo.campos.listadores;

import java.util.List;

/**
 * Clase: ListadorSimpleInteger 
 */
public class ListadorSimpleInteger implements Listador {
	private List<Integer> list;
	@SuppressWarnings("unchecked")
	public List getList(String codExpediente) throws Exception {
		return list;
	}
	
	public void setList(List<Integer> list) {
		this.list = list;
	}
	
}
