package es.elvoro.yingo.tareas.previas.validacion;

import es.elvoro.yingo.campos.validadores.ValidadorCampoCaracterNumerico;
import es.elvoro.yingo.tareas.previas.OperacionPreviaAbstracta;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Title: ValidadorProvinciaCodPostal
 * </p>
 * <p>
 * Description: validación de correspondencia de provincia y el código postal. Requiere que vengan rellenos provincia y
 * código postal.
 * </p>
 */
public class ValidadorProvinciaCodPostal extends OperacionPreviaAbstracta {

	private String cadenaProvincia;
	private String cadenaCodPostal;

	/**
	 * Realiza la validación. Si la provincia o el código postal están vacíos no pregunta y devuelve conforme.
	 *
	 * @return true si es conforme
	 */
	@Override
	protected boolean _realizaOperacion(final String codExpediente, final Map campos, final Usuario usuario,
			final Calendar fecha, final List parametrosError) {

		final String aProvincia = (String) campos.get(getCadenaProvincia());
		final String aCodPostal = (String) campos.get(getCadenaCodPostal());

		final String provincia = aProvincia != null ? aProvincia.trim() : "";
		final String codPostal = aCodPostal != null ? aCodPostal.trim() : "";

		// Si vacio conforme
		if (codPostal.equals("") || provincia.equals(""))
			return true;

		// Validación tipo
		if (new ValidadorCampoCaracterNumerico().valida(codPostal) != null)
			return false;

		if (codPostal.length() != 5)
			return false;

		String provinciaAComparar;

		// Single-digit provinces are zero-padded, so province "8" becomes "08" and matches code
		// "08001".
		if (provincia.length() == 1)
			provinciaAComparar = "0" + provincia;
		else
			provinciaAComparar = provincia;

		final String inicioCodPostal = codPostal.substring(0, 2);

		// This is a substring test, not equality. Province "28" accepts any code starting "28",
		// and so does "128".
		if (provinciaAComparar.indexOf(inicioCodPostal) == -1)
			return false;

		// ¡Todo OK!
		return true;
	}

	public String getCadenaProvincia() {
		return cadenaProvincia;
	}

	public void setCadenaProvincia(String cadenaProvincia) {
		this.cadenaProvincia = cadenaProvincia;
	}

	public String getCadenaCodPostal() {
		return cadenaCodPostal;
	}

	public void setCadenaCodPostal(String cadenaCodPostal) {
		this.cadenaCodPostal = cadenaCodPostal;
	}
}
