package es.elvoro.yingo.campos.validadores;

import es.elvoro.yingo.multiidioma.MensajeI18n;
import es.elvoro.yingo.utils.UtilConversion;

import java.util.Calendar;

/**
 * Valida convirtiendo el dato a un Calendar. En caso de error se proporciona el
 * mensaje de error específico para fechas.
 * 
 */
public class ValidadorCampoFecha extends ValidadorCampoPermiteVacioAbstracto {

	/** Esquema por el cual ha de ser validado el valor. */
	private String esquema="dd/MM/yyyy";

	private static final String CLAVEERROR = "validacion.yingo.campoFecha.noValido";

	String codigoError;

	/**
	 * {@inheritDoc}
	 */
	protected MensajeI18n validaCampo(Object valor) {
		// Any value is checked through its text form against esquema, which defaults to
		// dd/MM/yyyy.
		String sfecha = valor.toString();
		if (obtenerCalendar(sfecha)==null) return obtenerMensajeI18n(sfecha);
		return null;
	}

	/**
	 * Obtiene el calendar correspondiente al sfecha.
	 * @param sfecha El valor a convertir a Calendar.
	 * @return El java.util.Calendar correspondiente o null si no se ha podido convertir.
	 */
	protected Calendar obtenerCalendar(String sfecha){
		// A null result is what marks the value invalid; subclasses can override this to change
		// parsing.
		return UtilConversion.convertirStringToCalendar(sfecha, getEsquema());
	}

	/**
	 * Obtiene el mensajeI18n correspondiente al sfecha enviado.
	 * @param sfecha El valor a procesar para generar el mensajeI18n.
	 * @return El objeto mensajeI18n correspondiente.
	 */
	protected MensajeI18n obtenerMensajeI18n(String sfecha){
		Object[] parametros = { sfecha,getEsquema() };
		// codigoError, when set, overrides the default key; the parameters are always {text,
		// esquema}.
		return new MensajeI18n((getCodigoError()!=null)?getCodigoError():CLAVEERROR, parametros);
	}

	public String getCodigoError() {
		return codigoError;
	}

	public void setCodigoError(String codigoError) {
		this.codigoError = codigoError;
	}

	public String getEsquema() {
		return esquema;
	}

	public void setEsquema(String esquema) {
		this.esquema = esquema;
	}
}
