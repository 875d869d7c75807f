/*
 * Returns the expediente number passed through UtilMiscelaneo.strPad with a configurable length
 * and fill character and nothing added.
 */
package es.elvoro.yingo.aplicacion.generadorescodigo;

import es.elvoro.yingo.utils.UtilMiscelaneo;

public class GeneradorCodigosRellenaHastaLongitud implements GeneradorCodigos {

	private int longitud;
	private char relleno;
	
	/**
	 * Defaults: length 5 and fill character '0'.
	 */
	public GeneradorCodigosRellenaHastaLongitud() {
		setLongitud(5);
		setRelleno('0');
	}
	
	public String getCodigo(String numExpediente) {
		// Crea el c√≥digo en si
		String num = UtilMiscelaneo.strPad(numExpediente, getLongitud(), getRelleno(), true);
		return num;
	}

	public int getLongitud() {
		return longitud;
	}

	public void setLongitud(int longitud) {
		this.longitud = longitud;
	}

	public char getRelleno() {
		return relleno;
	}

	public void setRelleno(char relleno) {
		this.relleno = relleno;
	}
}
