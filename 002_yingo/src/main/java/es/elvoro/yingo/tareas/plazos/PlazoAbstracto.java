/*
 * Shared configuration for date-window Plazo implementations: subclasses parse fechaInicioPlazo
 * with esquemaFecha and return mensajeFueraPlazo when the date falls outside the window.
 */
package es.elvoro.yingo.tareas.plazos;

import es.elvoro.yingo.multiidioma.MensajeI18n;

import java.util.Calendar;

public abstract class PlazoAbstracto implements Plazo {		
	/**
	 * Pattern handed to the string-to-Calendar conversion; fechaInicioPlazo and any other
	 * configured date string must be written in it.
	 */
	private String esquemaFecha = "dd/MM/yyyy";
	private String fechaInicioPlazo;
	private String mensajeFueraPlazo = "excepcion.yingo.fueraPlazo";
	
	public PlazoAbstracto() {}
	
	@Override
	public abstract MensajeI18n estaEnPlazo(String codExpediente, Calendar fecha);

	public String getEsquemaFecha() {
		return esquemaFecha;
	}

	public void setEsquemaFecha(String esquemaFecha) {
		this.esquemaFecha = esquemaFecha;
	}

	public String getFechaInicioPlazo() {
		return fechaInicioPlazo;
	}

	public void setFechaInicioPlazo(String fechaInicioPlazo) {
		this.fechaInicioPlazo = fechaInicioPlazo;
	}

	public String getMensajeFueraPlazo() {
		return mensajeFueraPlazo;
	}

	public void setMensajeFueraPlazo(String mensajeFueraPlazo) {
		this.mensajeFueraPlazo = mensajeFueraPlazo;
	}
	
}
