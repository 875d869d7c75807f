/*
 * Contract for types exposing their data as a string-keyed map.
 */
package es.elvoro.yingo.utils.maps;

import java.util.Map;

public interface DatosEnMap {

	public Map<String, Object> getResultadoEnMap();

}
