/*
 * Carries the state of one search from form to results: field values, range values, control
 * parameters, result rows, file results, the field list and the error messages. The string keys
 * declared below name entries of the parametros map, and BarraPaginacionImpl reads three of them
 * to draw its pagination bar. Only campos, parametros and listaErrores start non-null. Every other
 * collection stays null until its setter is called.
 */
package es.elvoro.yingo.busqueda;

import es.elvoro.yingo.campos.ListaCamposBusqueda;
import es.elvoro.yingo.multiidioma.MensajeI18n;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Clase que contiene los elementos necesarios para realizar una búsqueda y mostar un resultado en pantalla.
 */
public class Busqueda {

	
	/* ##################################
	 *     CONSTANTES 
	 */
	public static final String OPERACION = "operacion";
	public static final String TIPO_ORDENACION = "tipoOrdenacion";
	/**
	 * Page size key. The pagination bar parses its value with Integer.valueOf and draws nothing
	 * unless it is above zero.
	 */
	public static final String CUANTOS = "cuantos";
	/**
	 * Record offset of the current page, starting at 0. For example, with cuantos 10, inicio 20 is
	 * drawn as page 3.
	 */
	public static final String INICIO = "inicio";
	public static final String ORDENACION_POR = "ordenacionPor";
	public static final String TODOS = "todos";
	/**
	 * Total record count key. If its value is missing or not a number, the pagination bar returns
	 * an empty string.
	 */
	public static final String NUMERO_TOTAL_DE_REGISTROS = "numeroTotalRegistros";
	public static final String TABLA_DE_BUSQUEDA = "TablaDeBusqueda";

	/* ##################################
	 *     FIN CONSTANTES
	 */

	private boolean generaFichero = false;
	
	/**
	 * Starts as an empty map, so getCampos returns a usable map until a setter replaces it.
	 */
	private Map<String, String> campos = new HashMap<String, String>();
	/**
	 * Has no initializer, so it is null until setCamposRango is called.
	 */
	private Map<String, String> camposRango;
	/**
	 * Each setter here stores the given object itself, not a copy, so later changes by the caller
	 * are seen through this object.
	 */
	private Map<String, String> parametros = new HashMap<String, String>();
	private List<Map<String, Object>> resultado;
	private List<Map<String, String>> resultadoFicheros;
	private ListaCamposBusqueda listaCamposBusqueda;
	private LinkedList<MensajeI18n> listaErrores = new LinkedList<MensajeI18n>();
	
	public Map<String, String> getCampos() {
		return campos;
	}
	public void setCampos(Map<String, String> campos) {
		this.campos = campos;
	}
	public Map<String, String> getParametros() {
		return parametros;
	}
	public void setParametros(Map<String, String> parametros) {
		this.parametros = parametros;
	}
	public List<Map<String, Object>> getResultado() {
		return resultado;
	}
	public void setResultado(List<Map<String, Object>> resultado) {
		this.resultado = resultado;
	}
	public ListaCamposBusqueda getListaCamposBusqueda() {
		return listaCamposBusqueda;
	}
	public void setListaCamposBusqueda(ListaCamposBusqueda listaCamposBusqueda) {
		this.listaCamposBusqueda = listaCamposBusqueda;
	}
	public LinkedList<MensajeI18n> getListaErrores() {
		return listaErrores;
	}
	public void setListaErrores(LinkedList<MensajeI18n> listaErrores) {
		this.listaErrores = listaErrores;
	}
	public boolean getGeneraFichero() {
		return generaFichero;
	}
	public void setGeneraFichero(boolean generaFichero) {
		this.generaFichero = generaFichero;
	}
	public List<Map<String, String>> getResultadoFicheros() {
		return resultadoFicheros;
	}
	public void setResultadoFicheros(List<Map<String, String>> resultadoFicheros) {
		this.resultadoFicheros = resultadoFicheros;
	}
	public Map<String, String> getCamposRango() {
		return camposRango;
	}
	public void setCamposRango(Map<String, String> camposRango) {
		this.camposRango = camposRango;
	}
}
