/*
 * Builds a code from the current date and the expediente number: year, separator, two-digit month,
 * separator, two-digit day, separator, then the number passed through UtilMiscelaneo.strPad. Each
 * of the three separators can be null, in which case it is simply omitted, and the date is read
 * afresh on every call.
 */
package es.elvoro.yingo.aplicacion.generadorescodigo;

import es.elvoro.yingo.utils.UtilMiscelaneo;

import java.util.Calendar;

public class GeneradorCodigosAnyoMesDia implements GeneradorCodigos {
	
	private int longitudRelleno;
	private String cadenaSeparadorAnio;
	private String cadenaSeparadorMes;
	private String cadenaSeparadorDia;
	private char caracterRelleno;
	
	
	/**
	 * Defaults give the shape year "/" month "/" day "-" number, with the number handled at length
	 * 5 and fill '0'.
	 */
	public GeneradorCodigosAnyoMesDia() {
		setCadenaSeparadorAnio("/");
		setCadenaSeparadorMes("/");
		setCadenaSeparadorDia("-");
		setCaracterRelleno('0');
		setLongitudRelleno(5);
	}
	
	public String getCodigo(String numExpediente) {
		StringBuilder builder = new StringBuilder();
		
		// Crea el código en si
		String numExpCeros = UtilMiscelaneo.strPad(numExpediente, getLongitudRelleno(), getCaracterRelleno(), true);
		// Calendar uses the default time zone and locale, so the date parts depend on the running
		// machine.
		Calendar calendar =  Calendar.getInstance();
		
		builder.append(calendar.get(Calendar.YEAR));
		builder.append(getCadenaSeparadorAnio() != null ? getCadenaSeparadorAnio() : "" );
		// Calendar.MONTH counts from zero, so 1 is added: the third month reads as 2 internally
		// and is written as "03".
		builder.append(UtilMiscelaneo.strPad(calendar.get(Calendar.MONTH) + 1, 2, '0', true));
		builder.append(getCadenaSeparadorMes() != null ? getCadenaSeparadorMes() : "" );
		// Days are also forced to two digits with '0', so the fifth day becomes "05".
		builder.append(UtilMiscelaneo.strPad(calendar.get(Calendar.DAY_OF_MONTH), 2, '0', true));
		builder.append(getCadenaSeparadorDia() != null ? getCadenaSeparadorDia() : "" );
		builder.append(numExpCeros);
		
		return builder.toString();
	}
	
	public String getCadenaSeparadorAnio() {
		return cadenaSeparadorAnio;
	}
	
	public void setCadenaSeparadorAnio(String cadenaSeparadorAnio) {
		this.cadenaSeparadorAnio = cadenaSeparadorAnio;
	}
	
	public String getCadenaSeparadorDia() {
		return cadenaSeparadorDia;
	}
	
	public void setCadenaSeparadorDia(String cadenaSeparadorDia) {
		this.cadenaSeparadorDia = cadenaSeparadorDia;
	}
	
	public String getCadenaSeparadorMes() {
		return cadenaSeparadorMes;
	}
	
	public void setCadenaSeparadorMes(String cadenaSeparadorMes) {
		this.cadenaSeparadorMes = cadenaSeparadorMes;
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
