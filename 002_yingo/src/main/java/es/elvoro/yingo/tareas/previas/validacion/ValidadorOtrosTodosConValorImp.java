package es.elvoro.yingo.tareas.previas.validacion;

import es.elvoro.yingo.campos.Campo;
import es.elvoro.yingo.multiidioma.MensajeI18n;
import es.elvoro.yingo.tareas.previas.OperacionPreviaAbstracta;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Title: ValidadorOtrosTodosConValorImp
 * </p>
 * <p>
 * Description: Valida una condición sobre un campo (campoValidar) cuando todos los otros campos
 * NO están vacios
 * </p>
 */
public abstract class ValidadorOtrosTodosConValorImp extends OperacionPreviaAbstracta {

	private Campo campoValidar;
	private List<Campo> listaOtrosCampos;

	@Override
	protected boolean _realizaOperacion(final String codExpediente, final Map campos, final Usuario usuario,
			final Calendar fecha, final List parametrosError) {

		// Veo si debo aplicar la operación o no.
		if (getListaOtrosCampos() == null || getListaOtrosCampos().isEmpty())
			return true;

		if (campos == null)
			return false;

		// compruebo que todos los otros campos sean distintos de null y de
		// vacio, si no lo son, no aplico la validación
		final Iterator<Campo> iter = getListaOtrosCampos().iterator();
		boolean pasoValidacion = true;

		// Stops at the first null or "" field. Values are not trimmed, so whitespace counts as
		// filled.
		while (pasoValidacion && iter.hasNext()) {
			final Campo clave = iter.next();
			final String valor = (String) campos.get(clave.getId());

			pasoValidacion = valor != null && !valor.equals("");
		}

		if (pasoValidacion) {
			// obtenemos el valor del campo Validar
			final String valor = (String) campos.get(getCampoValidar().getId());
			// The description is added before the condition is checked, so it stays in the
			// parameters even when the check passes.
			parametrosError.add(new MensajeI18n(getCampoValidar().getDescripcion()));

			return validarCondicionCampo(valor);
		} else
			// no lo aplico ¡OK!
			return true;
	}

	protected abstract boolean validarCondicionCampo(String valor);

	public List<Campo> getListaOtrosCampos() {
		return listaOtrosCampos;
	}

	public void setListaOtrosCampos(List<Campo> listaOtrosCampos) {
		this.listaOtrosCampos = listaOtrosCampos;
	}

	public Campo getCampoValidar() {
		return campoValidar;
	}

	public void setCampoValidar(Campo campoValidar) {
		this.campoValidar = campoValidar;
	}
}
