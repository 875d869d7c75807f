/*
 * Signature-related exception that adds nothing to YingoException. Each constructor hands its
 * arguments to the matching superclass constructor, so message keys, parameters and logging behave
 * as in the parent.
 */
package es.elvoro.yingo.excepciones;

public class FirmaYingoException extends YingoException {

	private static final long serialVersionUID = 8259125689603074041L;

	public FirmaYingoException() {
		super();
	}

	public FirmaYingoException(String message, Object[] parametros) {
		super(message, parametros);
	}

	public FirmaYingoException(String message, Throwable cause) {
		super(message, cause);
	}

	public FirmaYingoException(String message) {
		super(message);
	}

	public FirmaYingoException(Throwable cause) {
		super(cause);
	}

	public FirmaYingoException(String message, Object[] parametros, Throwable cause) {
		super(message, parametros, cause);
	}
}
