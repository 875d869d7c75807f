package es.elvoro.yingo.aplicacion.generadorescodigo;

/**
 * Builds the code shown for an expediente from its number.
 */
public interface GeneradorCodigos {
	/** Genera c√≥digo a partir de un numero de expediente */
	public abstract String getCodigo(String numExpediente);
}
