package es.elvoro.yingo.tareas.plazos;

import es.elvoro.yingo.multiidioma.MensajeI18n;

import java.util.Calendar;

/**
 * Callers must read null as "in time". Any non-null message means the date is rejected and is the
 * text to show.
 */
public interface Plazo {

	/**
	 * Devuelve null cuando la fecha est&aacute; en plazo y, en caso contrario,
	 * el mensaje de fuera de plazo.
	 * 
	 * @param codExpediente
	 * @param fecha
	 * @return null si est&aacute; en plazo o el mensaje de error si no lo est&aacute;.
	 */
	public MensajeI18n estaEnPlazo(String codExpediente, Calendar fecha);
}
