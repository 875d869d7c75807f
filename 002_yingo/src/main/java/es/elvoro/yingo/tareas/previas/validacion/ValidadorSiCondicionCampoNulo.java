package es.elvoro.yingo.tareas.previas.validacion;

/** 
 * <p>
 * Title: ValidadorSiCondicionCampoNulo
 * </p>
 * <p>
 * Description: Si los otros campos tienen sus valores fijos, la validación pasa cuando el valor del campo está vacío
 * </p>
 */

public class ValidadorSiCondicionCampoNulo extends ValidadorSiCondicionCampoNoNulo {

	/**
	 * @param valor
	 * @return true si el valor está vacío
	 */
	@Override
	protected boolean condicionValor(final String valor) {
		// Passes when the trimmed value is empty, including missing or non-String fields.
		return (!super.condicionValor(valor)); 
	}
}
