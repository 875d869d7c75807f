/*
 * Abstract serializable base whose map view is built by passing the instance itself to
 * UtilMiscelaneo.cargarPropiedades.
 */
package es.elvoro.yingo.utils.maps;

import es.elvoro.yingo.utils.UtilMiscelaneo;

import java.io.Serializable;
import java.util.Map;

public abstract class CargarPropiedades implements DatosEnMap, Serializable {

	public Map<String, Object> getResultadoEnMap() {
		Map<String, Object> res = UtilMiscelaneo.cargarPropiedades(this);
		return res;
	}
}
