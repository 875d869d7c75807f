/*
 * Holds a title and the Listador of entries grouped under it; ListadorHqlCodValorEtiquetas fills
 * one per run of consecutive rows sharing a title, wrapping their CodVal list in a ListadorSimple.
 */
package es.elvoro.yingo.campos.listadores;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Listado que permite generar etiquetas.
 */
public class ListadorEtiquetasImpl implements ListadorEtiquetas {
	
	protected final Log logger = LogFactory.getLog(getClass());
	private String titulo;
	private Listador listaetiquetas;
	
	public Listador getListaetiquetas() {
		return listaetiquetas;
	}
	
	public void setListaetiquetas(Listador listaetiquetas) {
		this.listaetiquetas = listaetiquetas;
	}
	
	public String getTitulo() {
		return titulo;
	}
	
	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}
	
	
}
