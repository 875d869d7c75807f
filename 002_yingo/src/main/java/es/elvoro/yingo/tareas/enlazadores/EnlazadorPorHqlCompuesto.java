package es.elvoro.yingo.tareas.enlazadores;

import java.util.Map;

/**
 * En función del valor obtenido, se llama a otro enlazador<BR>
 * ATENCION: En los mapValorEnlazador el valor asociado a cada clave puede ser un enlazador<BR>
 * o null. Si el valor no está en el mapa, no hay enlazador.<BR>
 *
 */
public class EnlazadorPorHqlCompuesto extends EnlazadorPorHqlAbstracto {
	private Map<String,Enlazador> mapValorEnlazador;

	
	@Override
	protected Enlazador obtenerEnlazadorPorValor(String valor) {
		// A null value or a missing map gives no linker, and a key mapped to null behaves the same
		// as a key that is absent.
		return valor!=null && getMapValorEnlazador()!=null ? getMapValorEnlazador().get(valor) : null;
	}
	
	//GETTERS AND SETTERS
	public Map<String, Enlazador> getMapValorEnlazador() {
		return mapValorEnlazador;
	}


	public void setMapValorEnlazador(
			Map<String, Enlazador> mapValorEnlazador) {
		this.mapValorEnlazador = mapValorEnlazador;
	}
	
	
}
