/*
 * Accepts a date lying between two configured date strings, both parsed with the same esquemaFecha
 * pattern. Null means in term and the configured key means outside; a separate error key reports a
 * failure such as an unparsable string or a null fecha.
 */
package es.elvoro.yingo.tareas.plazos;

import es.elvoro.yingo.multiidioma.MensajeI18n;
import es.elvoro.yingo.utils.UtilConversion;

import java.util.Calendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *  Comprueba si la fecha actual esta dentro de un período
 *  entre dos fechas.
 *  
 *
 */
public class PlazoDesdeHastaFecha extends PlazoAbstracto {

	private String finalPlazo;

	protected final Log logger = LogFactory.getLog(getClass());

	@Override
	public MensajeI18n estaEnPlazo(String codExpediente, Calendar fecha) {

		try {
			Calendar inicioPlazo = UtilConversion.convertirStringToCalendar(getFechaInicioPlazo(), getEsquemaFecha());
			Calendar finPlazo = UtilConversion.convertirStringToCalendar(getFinalPlazo(), getEsquemaFecha());
			// The start is inclusive and the end exclusive: a date equal to finPlazo is already
			// out of term, and if finalPlazo is not after the start, no date passes.
			if (fecha.compareTo(inicioPlazo) >= 0 && fecha.compareTo(finPlazo) < 0){
				return null;
			} else {
				return new MensajeI18n(getMensajeFueraPlazo());
			}
		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error("  [PlazoDesdeHastaFecha.estaEnPlazo()] - Error al ejecutar PlazoDesdeHastaFecha, código de expediente: "+codExpediente, e);
			}
			return new MensajeI18n("excepcion.yingo.errorPlazo");
		} 
	}

	public String getFinalPlazo() {
		return finalPlazo;
	}

	public void setFinalPlazo(String finalPlazo) {
		this.finalPlazo = finalPlazo;
	}

}
