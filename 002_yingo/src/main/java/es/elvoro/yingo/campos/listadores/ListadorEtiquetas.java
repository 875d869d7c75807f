package es.elvoro.yingo.campos.listadores;

/**
 * Listado de valores agrupados bajo un título de etiqueta.
 */
public interface ListadorEtiquetas {
	
	public String getTitulo();
	
	public Listador getListaetiquetas();
	
}
