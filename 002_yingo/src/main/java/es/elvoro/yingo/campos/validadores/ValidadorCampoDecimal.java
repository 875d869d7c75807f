package es.elvoro.yingo.campos.validadores;

import es.elvoro.yingo.multiidioma.MensajeI18n;

/**
 * Valida la expresión de un tipo decimal dada una serie de parámetros. Un
 * número decimal no limita las posiciones decimales sean estas todas con valor
 * 0. Parametrización: separadorDecimales: Separador de posiciones decimales.
 * Es el caracter elegido para establecer la separación de las posiciones
 * enteras de las decimales. posDecimales: Nª de posiciones decimales. Nª total de
 * dígitos que tendrá la parte decimal. El valor que se establece es el máximo
 * Excepciones: Los números se examinan agrupados en dos grupos, los números
 * situados a la izquierda del separador decimal y los números situados a la
 * derecha del separador decimal. Grupo izquierda: Si se encuentran números
 * válidos se persiste la validación. Si se encuentran números no válidos se
 * proporciona un mensaje de error normal, relacionado con el tipo de dato que
 * ha de introducir el usuario. Grupo derecha. Según los parámetros que entran
 * por parámetro a esta función, si hay números válidos y su número es el
 * indicado se persiste la validación. 0,45 entraría como correcto. Si se
 * encuentran números no válidos se proporciona indicación del 'error',
 * relacionado con el tipo de negocio, no con el tipo dato propiamente dicho. Se
 * indica en el mensaje el nº de dígitos válidos decimales que ha de introducir
 * el usuario. En definitiva en este verificador se tratan las excepciones que
 * tienen su origen en las entradas de datos en la parte decimal (0,00) con la
 * finalidad de que el mensaje de error en estos casos sea más específico.
 * 
 */

public class ValidadorCampoDecimal extends ValidadorCampoPermiteVacioAbstracto {

	/**
	 * Atributo extrictoConDecimales: (1)
	 * Si esta a false la validación no es extricta, osea que no obliga a que haya
	 * decimales. Si hay decimales comprobará que sea válido. (2) Si está a true valida el decimal
	 * con extremado rigor: obliga a introducir exactamente el número de
	 * dígitos decimales configurado. La propiedad por defecto será false.
	 */

	private String posDecimales;

	private String separadorDecimales;

	/**
	 * ww stands for the separator and the two ñ characters for posDecimales, replaced in
	 * devolverExpresionRegular. With the defaults this becomes ^[0-9]+([,]([0-9]){1,2}|)$: "12"
	 * and "12,5" pass, "12,555" fails.
	 */
	protected String regExp = "^[0-9]+([ww](["
			+ "0-9]){1," + "\u00F1\u00F1}|)$";

	/**
	 * With the defaults this becomes ^[0-9]+[,]([0-9]){2}$: "12,50" passes, "12" and "12,5" fail.
	 */
	protected String regExpExtrictoConDecimales = "^[0-9]+[ww](["
			+ "0-9]){" + "\u00F1\u00F1}$";

	/**
	 * Any number with a separator and at least one decimal digit; used only to pick the message
	 * once the main expression fails.
	 */
	private String regExpSeparadorDecimales = "^[0-9]+[ww][0-9]+$";

	/** Clave donde se encuentra el mensaje de error general. */
	private String claveErrorGeneral;

	/** Clave donde se encuentra el mensaje de error particular
	 * para cuando el número entrado falla en la parte decimal. */
	private String claveError;

	/**
	 * When true, exactly posDecimales digits must follow the separator; when false the decimal
	 * part is optional and may have 1 to posDecimales digits.
	 */
	private boolean extrictoConDecimales;

	public ValidadorCampoDecimal() {
		setSeparadorDecimales(",");
		setPosDecimales("2");
		setClaveError("validacion.yingo.decimal.invalido");
		setClaveErrorGeneral("validacion.yingo.decimal.avisoGeneral");
		setExtrictoConDecimales(false);
	}

	/**
	 * Valida el decimal según el separador y las posiciones decimales configuradas.
	 */
	public MensajeI18n validaCampo(Object valor) {
		// A non-String value is validated through its text form.
		String valorString = valor.toString();
		String regExp=((isExtrictoConDecimales()) ? this.regExpExtrictoConDecimales : this.regExp);
		regExp=devolverExpresionRegular(regExp);
		String regExpSeparadorDecimales=this.devolverExpresionRegular(this.regExpSeparadorDecimales);
		// With the defaults, "12,555" fails the main expression but matches the separator one, so
		// the message carries the allowed count 2. "12.5" matches neither and gets the general
		// message with the value. In strict mode "12" also gets the general message.
		if (!this.valida(valorString, regExp)) {
			// Aqui se detecta que el valor introducido incumple las reglas y por lo tanto ya no se validará.
			if (!(this.valida(valorString, regExpSeparadorDecimales))) {
				// No tiene forma de número con parte decimal: error general de formato.
				return new MensajeI18n(getClaveErrorGeneral(),new Object[] { valor });
			} else {
				// Tiene parte decimal pero no con el número de posiciones permitido.
				return new MensajeI18n(getClaveError(),new Object[] { this.getPosDecimales() });
			}
		} else {
			return null;
		}

	}

	/**
	 * Reemplaza los carácteres ww por el separador de decimales
	 * y ññ por el número de posiciones decimales.
	 * 
	 * @param expresionRegular La expresión regular con los marcadores.
	 * @return La expresión regular resultante.
	 */
	private String devolverExpresionRegular(String expresionRegular) {
		// The separator ends up inside a character class and is passed as a replaceAll
		// replacement, so it must be a single character other than '$' or '\'. posDecimales must
		// be a positive whole number for the ranges to compile.
		return expresionRegular.replaceAll("\u00F1\u00F1",
				this.getPosDecimales()).replaceAll("ww",
				this.getSeparadorDecimales());
	}

	/**
	 * @param valor El valor a comprobar.
	 * @param regExp La expresión regular a cumplir.
	 * @return true si el valor cumple la expresión regular.
	 */
	protected boolean valida(String valor, String regExp) {
		// matches requires the whole string to fit the expression.
		return valor.matches(regExp);
	}

	public String getPosDecimales() {
		return posDecimales;
	}

	public void setPosDecimales(String posDecimales) {
		this.posDecimales = posDecimales;
	}

	public String getSeparadorDecimales() {
		return separadorDecimales;
	}

	public void setSeparadorDecimales(String separadorDecimales) {
		this.separadorDecimales = separadorDecimales;
	}

	/**
	 * @return the claveErrorGeneral
	 */
	public String getClaveErrorGeneral() {
		return claveErrorGeneral;
	}

	/**
	 * @param claveErrorGeneral
	 *            the claveErrorGeneral to set
	 */
	public void setClaveErrorGeneral(String claveErrorGeneral) {
		this.claveErrorGeneral = claveErrorGeneral;
	}

	/**
	 * @return the claveError
	 */
	public String getClaveError() {
		return claveError;
	}

	/**
	 * @param claveError
	 *            the claveError to set
	 */
	public void setClaveError(String claveError) {
		this.claveError = claveError;
	}

	/**
	 * @return the extrictoConDecimales
	 */
	public boolean isExtrictoConDecimales() {
		return extrictoConDecimales;
	}

	/**
	 * @param extrictoConDecimales
	 *            the extrictoConDecimales to set
	 */
	public void setExtrictoConDecimales(boolean extrictoConDecimales) {
		this.extrictoConDecimales = extrictoConDecimales;
	}
}
