/*
 * Plazo that rejects every date: estaEnPlazo never returns null, so callers always get an
 * out-of-term message whatever the file code or date.
 */
package es.elvoro.yingo.tareas.plazos;

import es.elvoro.yingo.multiidioma.MensajeI18n;

import java.util.Calendar;

public class NuncaEnPlazo implements Plazo {

	private String mensaje = null;
	
	@Override
	public MensajeI18n estaEnPlazo(String codExpediente, Calendar fecha) {
		String fueraPlazo = getMensaje() != null ? getMensaje() : "excepcion.yingo.fueraPlazo";
		return new MensajeI18n(fueraPlazo);
	}

	public String getMensaje() {
		return mensaje;
	}

	public void setMensaje(String mensaje) {
		this.mensaje = mensaje;
	}
	
}
