package es.elvoro.yingo.campos.validadores;

import es.elvoro.yingo.multiidioma.MensajeI18n;
import es.elvoro.yingo.utils.UtilConversion;

import java.util.Calendar;

/**
 * Comprueba que la fecha es mayor a la fecha actual
 *
 */
public class ValidadorCampoFechaMayorActual extends ValidadorCampoFecha {

	
	private final static String CLAVEERROR = "validacion.yingo.fecha.validaMayor";
	
	/**
	 * Constructor de la clase
	 */
	public ValidadorCampoFechaMayorActual(){
		setEsquema("dd/MM/yyyy");
		setCodigoError(CLAVEERROR);
	}
	

	
	/*
	 * (non-Javadoc)
	 * @see es.elvoro.yingo.campos.validadores.ValidadorCampoFecha#validaCampo(java.lang.Object)
	 */
	@Override
	public MensajeI18n validaCampo(Object valor) {
		// The format check of the parent runs first. Any message from it is returned unchanged.
		MensajeI18n miMensajeI18n = super.validaCampo(valor);
				
		if (miMensajeI18n != null)
			return miMensajeI18n;

		String sfecha= (String) valor;
		Calendar calendar= UtilConversion.convertirStringToCalendar(sfecha, getEsquema());
		return validaFecha(calendar, sfecha);
	}
	
	
	/**
	 * Valida que la fecha genere un error cuando se detecte que la fecha que se 
	 * le pasa es menor o igual a la actual.
	 * 
	 * @param calendar Calendar fecha a validar
	 * @param sfecha Fecha en formato String. (Debido al mensaje de error)
	 * @return MensajeI18n mensaje de error o null en caso de no generar un error
	 */
	protected MensajeI18n validaFecha(Calendar calendar, String sfecha) {
		// Today is formatted and reparsed with the same pattern, so both sides of the comparison
		// carry only the fields of the pattern. Compared with the raw current time, today's date
		// would always count as earlier.
		String cadenaCalendarActual= UtilConversion.convertirCalendarToString(Calendar.getInstance(), this.getEsquema());
		Calendar calendarActual= UtilConversion.convertirStringToCalendar(cadenaCalendarActual, this.getEsquema());

		// A null calendar (a date the converter could not read) fails. A date equal to today also
		// fails, so only dates strictly after today pass.
		if (calendar == null || calendarActual.after(calendar) || calendarActual.equals(calendar)) {
			Object[] parametros={sfecha};
			return new MensajeI18n(getCodigoError(), parametros);
		}
		return null;
	}

}
