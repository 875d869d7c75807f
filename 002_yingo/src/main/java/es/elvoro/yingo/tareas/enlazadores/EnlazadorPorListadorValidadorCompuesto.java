package es.elvoro.yingo.tareas.enlazadores;

import es.elvoro.yingo.campos.validadores.ValidadorCampo;

/*
 * Se obtiene el valor del listador<BR>
 * Si pasa la validación, se llama al enlazadorSiPasaValidacion<BR>
 * sino, no hay enlazador
 */
public class EnlazadorPorListadorValidadorCompuesto extends EnlazadorPorListadorCompuestoAbstracto {
	private ValidadorCampo validadorCampo;
	private Enlazador enlazadorSiPasaValidacion;
	
	@Override
	protected Enlazador obtenerEnlazadorPorValor(String valor) {
		// Same rule as the HQL variant: only a null result from valida selects
		// enlazadorSiPasaValidacion, and no validator means no linker.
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
