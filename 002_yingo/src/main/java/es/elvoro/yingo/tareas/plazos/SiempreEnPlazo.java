/*
 * Plazo that accepts every date: estaEnPlazo always returns null, the in-term result.
 */
package es.elvoro.yingo.tareas.plazos;

import es.elvoro.yingo.multiidioma.MensajeI18n;

import java.util.Calendar;

public class SiempreEnPlazo implements Plazo {
	
	public SiempreEnPlazo(){}

	@Override
	public MensajeI18n estaEnPlazo(String codExpediente, Calendar fecha) {
		return null;
	}
	
	
}
