package es.elvoro.yingo.campos.validadores;

import es.elvoro.yingo.multiidioma.MensajeI18n;
import es.elvoro.yingo.utils.UtilConversion;

import java.util.Calendar;

/**
 * Comprueba que la fecha es menor a la fecha actual
 *
 */
public class ValidadorCampoFechaMenorActual extends ValidadorCampoFechaMayorActual {

	
	private final static String CLAVEERROR = "validacion.yingo.fecha.validaMenor";
	
	
	private boolean comprobarSiFechaIgualActualError;
	
	
	/**
	 * Constructor de la clase
	 */
	public ValidadorCampoFechaMenorActual(){
		// The superclass constructor runs first and sets the pattern and its own key. This line
		// replaces that key.
		setCodigoError(CLAVEERROR);
		// By default today's date is also an error. Set this to false to accept today.
		setComprobarSiFechaIgualActualError(true);
	}

	

	/**
	 * Valida que la fecha genere un error cuando se detecte que la fecha que se 
	 * le pasa es mayor a la actual. Si se comprueba la igualdad, una fecha igual
	 * a la actual tambien genera error.
	 * 
	 * @param calendar Calendar fecha a validar
	 * @param sfecha Fecha en formato String. (Debido al mensaje de error)
	 * @return MensajeI18n mensaje de error o null en caso de no generar un error
	 */
	@Override
	protected MensajeI18n validaFecha(Calendar calendar, String sfecha) {
		// Same truncation of today to the pattern's fields as in the superclass.
		String cadenaCalendarActual= UtilConversion.convertirCalendarToString(Calendar.getInstance(), this.getEsquema());
		Calendar calendarActual= UtilConversion.convertirStringToCalendar(cadenaCalendarActual, this.getEsquema());

		boolean error= false;
		
		// Null (unparseable) and future dates always fail. Equality with today is checked only
		// when the flag is on.
		if (calendar == null || calendarActual.before(calendar)) {
			error= true;
		} else if (isComprobarSiFechaIgualActualError()) {
			error= (calendarActual.equals(calendar));
		}
			
		if (error) {
			Object[] parametros={sfecha};
			return new MensajeI18n(getCodigoError(), parametros);
		}
		
		return null;
	}


	/**
	 * @return the comprobarSiFechaIgualActualError
	 */
	public boolean isComprobarSiFechaIgualActualError() {
		return comprobarSiFechaIgualActualError;
	}


	/**
	 * @param comprobarSiFechaIgualActualError the comprobarSiFechaIgualActualError to set
	 */
	public void setComprobarSiFechaIgualActualError(
			boolean comprobarSiFechaIgualActualError) {
		this.comprobarSiFechaIgualActualError = comprobarSiFechaIgualActualError;
	}
	
}
