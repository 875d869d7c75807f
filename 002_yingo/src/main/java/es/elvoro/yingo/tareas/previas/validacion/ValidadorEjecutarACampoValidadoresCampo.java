/*
 * Runs a configured chain of field validators on one field's value from the map and stops at the
 * first validator that returns a message. On that failure it adds two entries to the error
 * parameter list and reports failure: a message built from the field's description, then the
 * validator's own message. The field id is resolved before anything else, so a missing field or id
 * throws an exception even when the map or the validator list is null. The constructor presets the
 * error code used when the operation fails.
 */
package es.elvoro.yingo.tareas.previas.validacion;

import es.elvoro.yingo.campos.Campo;
import es.elvoro.yingo.campos.validadores.ValidadorCampo;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.multiidioma.MensajeI18n;
import es.elvoro.yingo.tareas.previas.OperacionPreviaAbstracta;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <code>ValidadorEjecutarACampoValidadoresCampo</code>
 */
public class ValidadorEjecutarACampoValidadoresCampo extends OperacionPreviaAbstracta {

	private Campo campo;
	private List<ValidadorCampo> listaValidadoresCampo;

	public ValidadorEjecutarACampoValidadoresCampo() {
		super();
		setCodigoError("validacion.yingo.errorParametros");
	}

	/**
	 * Ejecuta los validadores sobre el campo y acumula los posibles resultados de validación (mensajes) de la
	 * ejecución de los validadores.
	 *
	 * @throws Exception
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected boolean _realizaOperacion(final String codExpediente, final Map campos, final Usuario usuario,
			final Calendar fecha, final List parametrosError) throws Exception {
		final String idCampo = obtenerIdCampo();
		// A null map is treated as a null value, which is still passed to each validator.
		final Object valor = campos != null ? campos.get(idCampo) : null;
		final Iterator<ValidadorCampo> iterator = getListaValidadoresCampo() != null ? getListaValidadoresCampo()
				.iterator() : null;
		MensajeI18n resulValidacion;
		boolean resultado = true;

		// A null validator list means no checks and a pass, and null entries in the list are
		// skipped.
		while (iterator != null && resultado && iterator.hasNext()) {
			final ValidadorCampo validadorCampo = iterator.next();
			resulValidacion = validadorCampo != null ? validadorCampo.valida(valor) : null;

			if (resulValidacion != null) {
				resultado = false;
				anadirMensajeI18nAError(resulValidacion, parametrosError);
			}
		}

		return resultado;
	}

	/**
	 * @param resulValidacion
	 */
	@SuppressWarnings("unchecked")
	private void anadirMensajeI18nAError(final MensajeI18n resulValidacion, final List parametrosError) {
		// The description message is added before the validator's message, so the two stay paired
		// in that order in the list.
		final MensajeI18n desMensajeI18n = new MensajeI18n(getCampo().getDescripcion());
		parametrosError.add(desMensajeI18n);
		parametrosError.add(resulValidacion);
	}

	/**
	 * Obtiene el id del campo a validar; lanza una excepción si no hay campo o no tiene id.
	 * 
	 * @return
	 * @throws YingoException
	 */
	private String obtenerIdCampo() throws YingoException {
		final String idCampo = getCampo() != null ? getCampo().getId() : null;
		if (idCampo == null) {
			throw new YingoException("excepcion.yingo.operacionCampo");
		}
		return idCampo;
	}

	public Campo getCampo() {
		return campo;
	}

	public void setCampo(Campo campo) {
		this.campo = campo;
	}

	public List<ValidadorCampo> getListaValidadoresCampo() {
		return listaValidadoresCampo;
	}

	public void setListaValidadoresCampo(List<ValidadorCampo> listaValidadoresCampo) {
		this.listaValidadoresCampo = listaValidadoresCampo;
	}

}
