package es.elvoro.yingo.campos.tipo;

import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.multiidioma.MensajeI18n;

/**
 * Clase abstracta que agrupa la funcionalidad de los tipos de campo, exceptuando el validar los tipos.
 * 
 */
public abstract class TipoAbstracto implements Tipo {
	/**
	 * Template with the literal markers idCampo, mascara and [operador], which subclasses replace
	 * in construirFuncionCast.
	 */
	private String funcionCast;

	/**
	 * Pattern passed to UtilConversion for conversions on the Java side; TipoDate refuses to
	 * format without it.
	 */
	private String mascaraJava;

	/**
	 * Text substituted for the mascara marker in the cast template.
	 */
	private String mascaraBbDd;

	/**
	 * {@inheritDoc}
	 */
	public String getFuncionCast() {
		return funcionCast;
	}

	/**
	 * Setter de la función de cast del tipo.
	 * 
	 * @param newFuncionCast
	 * 
	 */
	public void setFuncionCast(String newFuncionCast) {
		funcionCast = newFuncionCast;
	}

	/**
	 * {@inheritDoc}
	 */
	public abstract String construirFuncionCast(String idCampo, String operador);
	
	/**
	 * {@inheritDoc}
	 */
	public String getMascaraJava() {
		return mascaraJava;
	}

	/**
	 * Setter de la máscara que define el tipo en java.
	 * 
	 * @param newMascaraJava
	 */
	public void setMascaraJava(String newMascaraJava) {
		mascaraJava = newMascaraJava;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getMascaraBbDd() {
		return mascaraBbDd;
	}

	/**
	 * Setter de la máscara que define el tipo en BbDd.
	 * 
	 * @param newMascaraBbDd
	 */
	public void setMascaraBbDd(String newMascaraBbDd) {
		mascaraBbDd = newMascaraBbDd;
	}

	/**
	 * {@inheritDoc}
	 */
	public abstract MensajeI18n validaMiTipo(String valor);

	/**
	 * {@inheritDoc}
	 */
	public abstract String convierteATipoString(Object valor) throws YingoException;
}
