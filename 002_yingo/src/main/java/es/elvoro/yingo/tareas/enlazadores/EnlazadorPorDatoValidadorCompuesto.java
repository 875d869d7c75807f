/*
 * Routes to one configured linker when the latest value of the configured field passes a
 * validator, and to the default linker otherwise.
 */
package es.elvoro.yingo.tareas.enlazadores;

import es.elvoro.yingo.campos.validadores.ValidadorCampo;

/**
 * Clase para búsquedas de enlazadores por datos que pasen validaciones
 */
public class EnlazadorPorDatoValidadorCompuesto extends EnlazadorPorDatoCompuestoAbstracto{

	private ValidadorCampo validadorCampo;
	private Enlazador enlazadorSiPasaValidacion;
	/* (non-Javadoc)
	 * @see es.elvoro.yingo.tareas.enlazadores.EnlazadorCompuestoAbstracto#obtenerEnlazadorPorValor(java.lang.String)
	 */
	@Override
	protected Enlazador obtenerEnlazadorPorValor(String valor) {
		// The validator signals success by returning null. With no validator set, or with any
		// non-null result, this returns null and the parent falls back to its default linker.
		return (getValidadorCampo()!=null && getValidadorCampo().valida(valor)==null)?
				getEnlazadorSiPasaValidacion():
					null;
	}
	public ValidadorCampo getValidadorCampo() {
		return validadorCampo;
	}
	public void setValidadorCampo(ValidadorCampo validadorCampo) {
		this.validadorCampo = validadorCampo;
	}
	
	public Enlazador getEnlazadorSiPasaValidacion() {
		return enlazadorSiPasaValidacion;
	}
	public void setEnlazadorSiPasaValidacion(Enlazador enlazadorSiPasaValidacion) {
		this.enlazadorSiPasaValidacion = enlazadorSiPasaValidacion;
	}

	
}
