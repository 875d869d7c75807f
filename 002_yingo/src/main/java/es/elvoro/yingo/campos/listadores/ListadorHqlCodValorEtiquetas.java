package es.elvoro.yingo.campos.listadores;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Clase: ListadorHqlCodValorEtiquetas
 */
public class ListadorHqlCodValorEtiquetas extends ListadorHqlCodValor {
	
	private String atributoTituloEtiqueta;
	
	
	protected List crearLista(Collection coleccionObjetos) throws Exception {
		List listadoresEtiquetas = new ArrayList();
		List listadores = new ArrayList();
		Iterator iter = coleccionObjetos != null ? coleccionObjetos.iterator() : null;
		String titEtiquetaActual = null;
		
		while ((iter != null) && iter.hasNext()) {
			Object objeto = iter.next();
			if( objeto != null ) {
				Object valEtiqueta = obtenerPropiedad(objeto, getAtributoTituloEtiqueta());
				String titEtiqueta = valEtiqueta != null ? valEtiqueta.toString() : "";
				
				if( titEtiquetaActual == null ) {
					titEtiquetaActual = titEtiqueta;
				}
				if( !titEtiqueta.equals(titEtiquetaActual)) {
					// Pongo el listado actual en un contenedor
					ListadorEtiquetasImpl lei = new ListadorEtiquetasImpl();
					ListadorSimple ls = new ListadorSimple();
					ls.setList(listadores);
					lei.setListaetiquetas(ls);
					lei.setTitulo(titEtiquetaActual);
					
					listadoresEtiquetas.add(lei);
					titEtiquetaActual = titEtiqueta;
					listadores = new ArrayList();
				}
				listadores.add( crearObjetoCodVal(objeto) );
			}
		}
		if( coleccionObjetos != null && !coleccionObjetos.isEmpty()) {
			// Pongo el último listado actual en un contenedor
			ListadorEtiquetasImpl lei = new ListadorEtiquetasImpl();
			ListadorSimple ls = new ListadorSimple();
			ls.setList(listadores);
			lei.setListaetiquetas(ls);
			lei.setTitulo(titEtiquetaActual);
			
			listadoresEtiquetas.add(lei);
		}
		return listadoresEtiquetas;
	}
	
	
	/**
	 * Retorna el atributo que almacena el título de la etiqueta en el Objeto de la lista de datos
	 * @return Atributo en el que esta guardado el título de la etiqueta
	 */
	public String getAtributoTituloEtiqueta() {
		return atributoTituloEtiqueta;
	}
	
	/**
	 * Configura el atributo que almacena el título de la etiqueta en el Objeto de la lista de datos
	 * @param atributoTituloEtiqueta Atributo en el que esta guardado el título de la etiqueta
	 */
	public void setAtributoTituloEtiqueta(String atributoTituloEtiqueta) {
		this.atributoTituloEtiqueta = atributoTituloEtiqueta;
	}
}
