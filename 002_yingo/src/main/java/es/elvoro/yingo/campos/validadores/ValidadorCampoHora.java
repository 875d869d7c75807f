package es.elvoro.yingo.campos.validadores;

import es.elvoro.yingo.multiidioma.MensajeI18n;

/**
 * Valida el campo hora
 *
 */
public class ValidadorCampoHora extends ValidadorCampoPermiteVacioAbstracto{

	/*
	 * Variable con el esquema del campo hora.
	 */
	private String esquema = "HH:MM";
	
	private final static String CLAVEERROR = "validacion.yingo.hora.valida";

		
	/*
	 * (non-Javadoc)
	 * @see es.elvoro.yingo.campos.validadores.ValidadorCampoPermiteVacioAbstracto#validaCampo(java.lang.Object)
	 */
	@Override
	public MensajeI18n validaCampo(Object valor) {
		
		String shora= (String) valor;
		Object[] parametros={shora, getEsquema()};
		
		// Any exception ends in the same error, for example a value shorter than 5 characters or
		// non-digit hours.
		try 
		{
			// Compruebo que la longitud no sea superior a 5
			if (shora.length() > 5)
				return new MensajeI18n(CLAVEERROR, parametros);
			
			// Hago un substring de la hora, de minutos
			String h= shora.substring(0,2);
			// The character between hours and minutes is not inspected.
			String m= shora.substring(3,5);
			
			// Accepts hours up to 23 and minutes up to 59, e.g. "23:59" passes and "24:00" fails.
			if ((Integer.parseInt(h) >= 0) && (Integer.parseInt(h) <= 23) && (Integer.parseInt(m) >= 0) && (Integer.parseInt(m) <= 59))
				return null;
			else
				return new MensajeI18n(CLAVEERROR, parametros);
		
		} 
		catch (Exception e) 
		{
			return new MensajeI18n(CLAVEERROR, parametros);
		}
	}

	public String getEsquema() {
		return esquema;
	}

	public void setEsquema(String esquema) {
		this.esquema = esquema;
	}
	
}
