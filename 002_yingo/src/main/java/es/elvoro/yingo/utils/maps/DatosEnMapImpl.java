/*
 * Holds a HashMap given by the caller and serves it through DatosEnMap. The map is stored by
 * reference, so later changes made by the caller show through getResultadoEnMap.
 */
package es.elvoro.yingo.utils.maps;

import java.util.HashMap;
import java.util.Map;

public class DatosEnMapImpl implements DatosEnMap {

	// ///////////
	// Variables
	// ///////////
	private HashMap<String, Object> resultadoEnMap;

	// ///////////
	// Constructor
	// ///////////
	public DatosEnMapImpl(final HashMap<String, Object> resultadoEnMap) {
		this.resultadoEnMap = resultadoEnMap;
	}

	// ///////////
	// Getters & Setters
	// ///////////
	public Map<String, Object> getResultadoEnMap() {
		return resultadoEnMap;
	}

	/**
	 * Returns the map just stored, which allows the call to be chained.
	 */
	public Map<String, Object> setResultadoEnMap(
			HashMap<String, Object> resultadoEnMap) {
		this.resultadoEnMap = resultadoEnMap;
		return this.resultadoEnMap;
	}

}
