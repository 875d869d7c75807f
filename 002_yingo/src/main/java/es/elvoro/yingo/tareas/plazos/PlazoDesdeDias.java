/*
 * Accepts a date that falls in a window of numDias days starting at the configured start date. It
 * returns null inside the window, the configured out-of-term key outside it, and a separate error
 * key when parsing or comparing fails, for example on a null fecha.
 */
package es.elvoro.yingo.tareas.plazos;

import es.elvoro.yingo.multiidioma.MensajeI18n;
import es.elvoro.yingo.utils.UtilConversion;

import java.util.Calendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Comprueba si la fecha actual esta dentro de un número de días a partir de una fecha
 * inicial.
 *
 */
public class PlazoDesdeDias extends PlazoAbstracto {
	
	private int numDias;
	
	protected final Log logger = LogFactory.getLog(getClass());

	@Override
	public MensajeI18n estaEnPlazo(String codExpediente, Calendar fecha) {

		try {
			//Obtenemos la fecha inicial y la final.
			Calendar inicioPlazo = UtilConversion.convertirStringToCalendar(getFechaInicioPlazo(), getEsquemaFecha());
			// The start is parsed a second time rather than reusing inicioPlazo, because
			// Calendar.add mutates its object. The end is exclusive, so numDias 10 gives a ten-day
			// window and numDias 0 or less accepts no date.
			Calendar finPlazo = UtilConversion.convertirStringToCalendar(getFechaInicioPlazo(), getEsquemaFecha());
			finPlazo.add(Calendar.DAY_OF_YEAR, getNumDias());
			if (fecha.compareTo(inicioPlazo) >= 0 && fecha.compareTo(finPlazo) < 0){
				return null;
			} else {
				return new MensajeI18n(getMensajeFueraPlazo());
			}
		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error("  [PlazoDesdeDias.estaEnPlazo()] - Error al ejecutar PlazoDesdeDias, código de expediente: "+codExpediente, e);
			}
			return new MensajeI18n("excepcion.yingo.errorPlazo");
		} 
	}

	public int getNumDias() {
		return numDias;
	}

	public void setNumDias(int numDias) {
		this.numDias = numDias;
	}
	
}
