/*
 * Returns a preset list, ignoring the expediente code; getList gives null until setList is called.
 */
package es.elvoro.yingo.campos.listadores;

import java.util.List;

/**
 * Clase: ListadorSimple
 */
public class ListadorSimple implements Listador {
	private List list;

	public List getList(String codExpediente) {
		return list;
	}

	public void setList(List list) {
		this.list = list;
	}
}
