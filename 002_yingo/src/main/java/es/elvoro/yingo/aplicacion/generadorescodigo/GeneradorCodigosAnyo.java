/*
 * Builds a code from the current year, a separator and the expediente number passed through
 * UtilMiscelaneo.strPad with a configurable length and fill character.
 */
package es.elvoro.yingo.aplicacion.generadorescodigo;

import es.elvoro.yingo.utils.UtilMiscelaneo;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class GeneradorCodigosAnyo implements GeneradorCodigos {
	
	private int longitudRelleno;
	private String cadenaSeparadorAnio;
	private char caracterRelleno;
	
    /**
     * Defaults: length 5, separator "/", fill character '0'.
     */
    public GeneradorCodigosAnyo() {
		setLongitudRelleno(5);
		setCadenaSeparadorAnio("/");
		setCaracterRelleno('0');
    }
	
	public String getCodigo(String numExpediente) {
		// Crea el código en si
		String numExpCeros = UtilMiscelaneo.strPad(numExpediente, getLongitudRelleno(), getCaracterRelleno(), true);
		// The year is read on every call, so the same number yields different codes in different
		// years.
		Calendar calendar =  new GregorianCalendar();
		// A null separator is treated as empty; plain concatenation would otherwise insert the
		// text "null".
		String cadenaSeparadorAnio = getCadenaSeparadorAnio() != null ? getCadenaSeparadorAnio() : "";
		return calendar.get(Calendar.YEAR) + cadenaSeparadorAnio + numExpCeros;
	}
	
	public String getCadenaSeparadorAnio() {
		return cadenaSeparadorAnio;
	}
	
	public void setCadenaSeparadorAnio(String cadenaSeparadorAnio) {
		this.cadenaSeparadorAnio = cadenaSeparadorAnio;
	}
	
	public char getCaracterRelleno() {
		return caracterRelleno;
	}
	
	public void setCaracterRelleno(char caracterRelleno) {
		this.caracterRelleno = caracterRelleno;
	}

	public int getLongitudRelleno() {
		return longitudRelleno;
	}

	public void setLongitudRelleno(int longitudRelleno) {
		this.longitudRelleno = longitudRelleno;
	}
}
