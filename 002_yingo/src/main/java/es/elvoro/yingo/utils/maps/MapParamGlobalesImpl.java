/*
 * Global parameters looked up by key in a map. Lookup returns null for an unknown key and also
 * when no map has been set.
 */
package es.elvoro.yingo.utils.maps;

import java.util.Map;

/**
 * Parámetros globales configurados en un map.
 */
public class MapParamGlobalesImpl implements MapParamGlobales {

	private Map<String, Object> lista;

	public Map<String, Object> getLista() {
		return lista;
	}

	public void setLista(Map<String, Object> lista) {
		this.lista = lista;
	}

	public Object getValor(String key) {
		return lista != null ? lista.get(key) : null;
	}
}
