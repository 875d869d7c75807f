package es.elvoro.yingo.campos.tipo;

import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.multiidioma.MensajeI18n;
import es.elvoro.yingo.utils.UtilConversion;

import java.util.Calendar;
import java.util.Date;

/**
 * Implementación para tipo date. Los superAtributos del metadato han de ser dd = día, mm = mes, yyyy = year,
 * separado por el 'signo' especificado (entre las letras se ha de poner caracter especial como separador por ejm: -, /, ...).
 * OJO NO son como en sql q están en minúsculas.
 */
public class TipoDate extends TipoAbstracto {

	/**
	 * Construir la función de cast al realizar una consulta relacionada con el tipo de campo
	 * @param idCampo
	 * @param operador
	 * @return String funcion construída
	 */
	public String construirFuncionCast(String idCampo, String operador) {
		// Plain text replacement of every occurrence, in this order, so text inserted by one step
		// is seen by the next. funcionCast and mascaraBbDd must be set.
		String funcion = this.getFuncionCast();
		funcion = funcion.replace("idCampo", idCampo);
		funcion = funcion.replace("mascara", this.getMascaraBbDd());
		funcion = funcion.replace("[operador]", operador);
		
		return funcion;
	}

	/**
	 * {@inheritDoc}
	 */
	public MensajeI18n validaMiTipo(String valor) {
		// Null and empty count as valid, so this type never rejects a missing value.
		if (valor == null || valor.equalsIgnoreCase("")) {
			return null;
		}

		MensajeI18n mensajeI18n = null;
		// A null result and a thrown exception are reported alike, with the key and the parameters
		// {valor, mascaraJava}.
		try {
			if (UtilConversion.convertirStringToDate(valor, this.getMascaraJava()) == null) {
				Object[] parametros = { valor, this.getMascaraJava() };
				mensajeI18n = new MensajeI18n("validacion.yingo.campoFecha.noValido", parametros);
			}
		} catch (Exception e) {
			Object[] parametros = { valor, this.getMascaraJava() };
			mensajeI18n = new MensajeI18n("validacion.yingo.campoFecha.noValido", parametros);
		}

		return mensajeI18n;
	}

	/**
	 * {@inheritDoc}
	 */
	public String convierteATipoString(Object valor) throws YingoException {
		// Formatting needs a mask, so a missing one is a definition error rather than a null
		// result.
		if (this.getMascaraJava() == null || this.getMascaraJava().equalsIgnoreCase("")) {
			throw new YingoException("excepcion.yingoException.definicionTipo");
		}

		// Calendar is tested before Date; any other type, including null, yields null.
		if (valor instanceof Calendar) {
			Calendar miCalendar = (Calendar) valor;
			return UtilConversion.convertirCalendarToString(miCalendar, this.getMascaraJava());
		} else if (valor instanceof Date) {
			Date miDate = (Date) valor;
			return UtilConversion.convertirDateToString(miDate, this.getMascaraJava());
		} else {
			return null;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public Object convertirAlTipo(String valor) throws YingoException {

		// Null or empty input passes validation and is handed to convertirStringToCalendar as is.
		MensajeI18n error = validaMiTipo(valor);

		Calendar dato = null;
		if (error != null) {
			Object[] parametros = { valor, this.getMascaraJava() };
			throw new YingoException("validacion.yingo.campoFecha.noValido", parametros);
		} else {
			try {
				dato = UtilConversion.convertirStringToCalendar(valor, this.getMascaraJava());
			} catch (Exception e) {
				Object[] parametros = { valor, this.getMascaraJava() };
				throw new YingoException("validacion.yingo.campoFecha.noValido", parametros);
			}
		}
		// The result is a Calendar, not a Date.
		return dato;
	}
}
