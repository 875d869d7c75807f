package es.elvoro.yingo.tareas.previas.validacion;

import es.elvoro.yingo.tareas.previas.OperacionPreviaAbstracta;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Chequea si el valor de un campo está informado
 * </p>
 *
 * Si todos los otros campos tienen sus valores fijos, devuelve TRUE cuando el campo cadenaCampo tiene un valor
 * informado. Si alguno de los otros campos no tiene su valor fijo, no se valida y devuelve TRUE.
 */
public class ValidadorSiCondicionCampoNoNulo extends OperacionPreviaAbstracta {

	private String cadenaCampo;
	private Map<String, String> valoresFijosOtrosCampos;

	@Override
	protected boolean _realizaOperacion(final String codExpediente, final Map campos, final Usuario usuario,
			final Calendar fecha, final List parametrosError) {

		// Veo si debo aplicar la operación o no.
		if (getValoresFijosOtrosCampos() == null || getValoresFijosOtrosCampos().isEmpty())
			return true;

		// compruebo que los otros campos tengan sus valores fijos
		boolean condicionParaValidar = true;

		for (final String clave : getValoresFijosOtrosCampos().keySet()) {
			final String valorCampo = (String) campos.get(clave);
			final String valorFijo = getValoresFijosOtrosCampos().get(clave);

			// Comparison is exact and case-sensitive. A null field value never matches.
			if (!condicionListaCampos(valorCampo, valorFijo)) {
				condicionParaValidar = false;
				break;
			}
		}

		if (!condicionParaValidar)
			return true;

		// A missing or non-String value becomes "". Because values are trimmed, condicionValor
		// never receives null.
		final String valor = campos.get(getCadenaCampo()) != null && campos.get(getCadenaCampo()) instanceof String ? ((String) campos
				.get(getCadenaCampo())).trim() : "";
		return condicionValor(valor);
	}

	/**
	 * Compara el valor de un campo de la lista de campos validar con un valor fijo Si el valor es igual al valorFijo
	 * realiza la validación
	 * 
	 * @param valorCampo
	 * @param valorFijo
	 * @return
	 */
	protected boolean condicionListaCampos(final String valorCampo, final String valorFijo) {
		return (valorCampo != null && valorCampo.equals(valorFijo));
	}

	/**
	 * Devuelve TRUE si el valor no está vacío
	 *
	 * @param valor
	 * @return
	 */
	protected boolean condicionValor(final String valor) {
		return (!valor.trim().equals(""));
	}

	public String getCadenaCampo() {
		return cadenaCampo;
	}

	public void setCadenaCampo(String cadenaCampo) {
		this.cadenaCampo = cadenaCampo;
	}

	public Map<String, String> getValoresFijosOtrosCampos() {
		return valoresFijosOtrosCampos;
	}

	public void setValoresFijosOtrosCampos(final Map<String, String> valoresFijosOtrosCampos) {
		this.valoresFijosOtrosCampos = valoresFijosOtrosCampos;
	}
}
