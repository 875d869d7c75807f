/*
 * Contract for a replaceable string-keyed parameter map with single-key lookup.
 */
package es.elvoro.yingo.utils.maps;

import java.util.Map;

public interface MapParamGlobales {

	public Map<String, Object> getLista();

	public void setLista(Map<String, Object> lista);

	public Object getValor(String key);

}
