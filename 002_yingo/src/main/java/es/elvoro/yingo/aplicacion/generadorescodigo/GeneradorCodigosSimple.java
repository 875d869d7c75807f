/*
 * Returns the expediente number unchanged as the code.
 */
package es.elvoro.yingo.aplicacion.generadorescodigo;

public class GeneradorCodigosSimple implements GeneradorCodigos {
	public String getCodigo(String numExpediente) { 
		return numExpediente;
	}
}
