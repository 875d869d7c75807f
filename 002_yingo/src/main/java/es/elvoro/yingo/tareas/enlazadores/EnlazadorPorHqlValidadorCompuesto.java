package es.elvoro.yingo.tareas.enlazadores;

import es.elvoro.yingo.campos.validadores.ValidadorCampo;

/**
 * En función de si el valor obtenido pasa el {@link ValidadorCampo}, se llama a otro enlazador<BR>
 *
 */
public class EnlazadorPorHqlValidadorCompuesto extends EnlazadorPorHqlAbstracto {
	private ValidadorCampo validadorCampo;
	private Enlazador enlazadorSiPasaValidacion;
	
	@Override
	protected Enlazador obtenerEnlazadorPorValor(String valor) {
		// Only a null result from valida counts as passing. With no validator, or any other
		// result, no linker is chained.
		return getValidadorCampo()!=null && getValidadorCampo().valida(valor)==null ? getEnlazadorSiPasaValidacion() : null;
	}
	
	//GETTERS AND SETTERS

	public Enlazador getEnlazadorSiPasaValidacion() {
		return enlazadorSiPasaValidacion;
	}

	public void setEnlazadorSiPasaValidacion(Enlazador enlazadorSiPasaValidacion) {
		this.enlazadorSiPasaValidacion = enlazadorSiPasaValidacion;
	}

	public ValidadorCampo getValidadorCampo() {
		return validadorCampo;
	}

	public void setValidadorCampo(ValidadorCampo validadorCampo) {
		this.validadorCampo = validadorCampo;
	}

	
	
}
