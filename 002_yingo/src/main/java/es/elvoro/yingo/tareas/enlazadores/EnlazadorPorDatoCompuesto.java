/*
 * Data-driven linker that looks up the expedient's latest field value in a configured
 * value-to-linker map.
 */
package es.elvoro.yingo.tareas.enlazadores;

import java.util.Map;

public class EnlazadorPorDatoCompuesto extends EnlazadorPorDatoCompuestoAbstracto {

	private Map<String, Enlazador>mapValorEnlazador;

	@Override
	protected Enlazador obtenerEnlazadorPorValor(String valor) {
		// A null value, a missing map or an unmapped value gives null, so the parent uses its
		// default linker.
		return (valor!=null && getMapValorEnlazador()!=null)?
				getMapValorEnlazador().get(valor):
					null;
	}

	public Map<String, Enlazador> getMapValorEnlazador() {
		return mapValorEnlazador;
	}

	public void setMapValorEnlazador(Map<String, Enlazador> mapValorEnlazador) {
		this.mapValorEnlazador = mapValorEnlazador;
	}
	
	
}
