package es.elvoro.yingo.busqueda;

import es.elvoro.yingo.campos.ListaCampos;

import java.util.List;
import java.util.Locale;

/**
 * Interfaz dónde se definen los metodos para obtener los campos de las búsquedas de una aplicación 
 * y el menu html con los distintos tipos de búsqueda.
 */
public interface TipoBusquedaAplicacion {

	/**
	 * Metodo que construye un menu simple con los diferentes tipos de búsquedas.
	 * Si la selección coincide con el identificador de un tipo de búsqueda, ese elemento se marca
	 * como seleccionado; puede ser null, en cuyo caso no se marca ninguno.
	 * 
	 * @param tipoBusquedas el objeto que define los atributos para la construcción del menu.
	 * @param seleccion el identificador de la selección que se desea mostrar como la seleccionado.
	 * @param locale el idioma de los textos del menu.
	 * @return el html del menu generado.
	 */
	String obtenerMenu(TipoBusquedaAplicacion tipoBusquedas, String seleccion, Locale locale);

	/**
	 * Obtiene La lista de los campos que se van a utilizar como busqueda en la jsp.
	 * 
	 * @return la lista de los campos de busqueda.
	 */
	List<ListaCampos> getCamposBusqueda();
	/**
	 * Obtiene la lista de los campos que se van a utilizar como resultados.
	 * 
	 * @return la lista de los campos de resultados.
	 */
	ListaCampos getCamposResultadoBusqueda();
}
