package es.elvoro.yingo.tareas.previas.validacion;

/**
 * <p>
 * Title: ValidadorSiCondicionCampoValorFijo
 * </p>
 * <p>
 * Description: Si los otros campos tienen sus valores fijos, la validación pasa cuando el valor del campo es igual
 * a la propiedad valorFijoCampo
 * </p>
 */

public class ValidadorSiCondicionCampoValorFijo  extends ValidadorSiCondicionCampoNoNulo {
	
	private String valorFijoCampo;
	
	
	/**
	 * Devuelve TRUE si el campo tiene el valorFijo
	 * @param valor
	 * @return
	 */

	@Override
	protected boolean condicionValor(final String valor) {
		// The value is already trimmed, so surrounding spaces in the field are ignored. A null
		// valorFijoCampo never matches.
		return (valor.equals(getValorFijoCampo()));
	}

	public String getValorFijoCampo() {
		return valorFijoCampo;
	}


	public void setValorFijoCampo(String valorFijoCampo) {
		this.valorFijoCampo = valorFijoCampo;
	}

}
