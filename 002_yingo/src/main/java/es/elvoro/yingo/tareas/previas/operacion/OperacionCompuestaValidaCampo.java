/*
 * Picks the next previous operation by validating one form field: obtenerOperacion reads the value
 * stored in campos under the configured field's id, and obtenerOperacionDesdeValor hands that
 * value to the validator, yielding the configured follow-up operation only when validation passes
 * and null otherwise.
 */
package es.elvoro.yingo.tareas.previas.operacion;

import es.elvoro.yingo.campos.Campo;
import es.elvoro.yingo.campos.validadores.ValidadorCampo;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.multiidioma.MensajeI18n;
import es.elvoro.yingo.tareas.previas.OperacionPrevia;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Calendar;
import java.util.Map;

public class OperacionCompuestaValidaCampo extends OperacionCompuesta{
	
	private Campo campo;

	private ValidadorCampo validadorCampo;
	
	private OperacionPrevia siPasaValidacion;


	@Override
	protected OperacionPrevia obtenerOperacion(String codExpediente, Map campos,
			Usuario usuario, Calendar fecha) throws Exception {
		// Throws YingoException when no field or no field id is configured, so a missing setup
		// fails before any validation runs.
		String idCampo = obtenerIdCampo();
		// A null campos map gives a null value, which is still passed to the validator.
		Object valorCampo = (idCampo!=null && campos!=null)?campos.get(idCampo):null;

		return obtenerOperacionDesdeValor(valorCampo);
	}


	/**
	 * A null message from valida counts as passing; any returned message, or an absent validator,
	 * yields null instead of the follow-up operation.
	 */
	protected OperacionPrevia obtenerOperacionDesdeValor(Object valorCampo) {
		if (getValidadorCampo() == null){
			return null;
		}
		MensajeI18n mensajeI18n = getValidadorCampo().valida(valorCampo);
		return (mensajeI18n == null)?getSiPasaValidacion():null;
	}


	protected String obtenerIdCampo()
			throws YingoException {
		String idCampo = (getCampo()!=null)?getCampo().getId():null;
		if (idCampo == null){
			throw new YingoException("exception.yingo.operacionCampo");
		}
		return idCampo;
	}



	//Set y Gets

	public Campo getCampo() {
		return campo;
	}

	public void setCampo(Campo campo) {
		this.campo = campo;
	}

	public ValidadorCampo getValidadorCampo() {
		return validadorCampo;
	}

	public void setValidadorCampo(ValidadorCampo validadorCampo) {
		this.validadorCampo = validadorCampo;
	}

	public OperacionPrevia getSiPasaValidacion() {
		return siPasaValidacion;
	}

	public void setSiPasaValidacion(OperacionPrevia siPasaValidacion) {
		this.siPasaValidacion = siPasaValidacion;
	}




}
