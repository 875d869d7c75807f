/*
 * Checks a string's length against longitud under up to three accepted relations: equal, less or
 * greater. Passing any enabled relation is enough. A failure lists every relation tried and shows
 * the value, cut to 40 characters.
 */
package es.elvoro.yingo.campos.validadores;

import es.elvoro.yingo.multiidioma.MensajeI18n;

/**
 * Valida la longitud de la cadena
 *
 */
public class ValidadorCampoLongitudCadena extends ValidadorCampoPermiteVacioAbstracto{

	/**
	 * Variable para indicar la longitud de la cadena
	 */
	private Integer longitud;

	private final static String CLAVEERROR = "validacion.yingo.longitudCadena";
	
	
	private boolean menor;
	private boolean mayor;
	private boolean igual;
	
	
	public ValidadorCampoLongitudCadena(){
		setMenor(false);
		setMayor(false);
		setIgual(true);
	}

	
	/*
	 * (non-Javadoc)
	 * @see es.elvoro.yingo.campos.validadores.ValidadorCampoPermiteVacioAbstracto#validaCampo(java.lang.Object)
	 */
	@Override
	public MensajeI18n validaCampo(Object valor) {
		String cadena= (String) valor;
	
		// Without a length every value fails, with an empty relation text.
		if (getLongitud() == null) {
			Object[] parametros= {cadena, "", getLongitud()};
			return(new MensajeI18n(CLAVEERROR, parametros));
		}
			
		return validaLongitud(cadena);
	}
	
	
	/**
	 * Tried in order =, <, >, stopping at the first that passes. Example: longitud 5 with igual
	 * and menor on, "abcdefg" (7) fails both, giving "'=', '<'".
	 */
	private MensajeI18n validaLongitud(String cadena) {
		MensajeI18n miMensajeI18n = null;
		
		String mensaje= "";
		boolean pasaValidacion= false;
		
		if (isIgual()) {
			pasaValidacion= (cadena.length() == getLongitud()); 
			if (!pasaValidacion)
				mensaje += "'='";
		}
		
		if (!pasaValidacion && isMenor()) {
			pasaValidacion=  (cadena.length() < getLongitud());
			if (!pasaValidacion)
				mensaje += mensaje.equals("") ? "'<'" : ", '<'";  
		}

		if (!pasaValidacion && isMayor()) {
			pasaValidacion=  (cadena.length() > getLongitud());
			if (!pasaValidacion)
				mensaje += mensaje.equals("") ? "'>'" : ", '>'";  
		}

		// With all three flags off the relation text stays empty and the value passes.
		if (!pasaValidacion && !mensaje.equals("")) {
			
			String cadenaMensaje= cadena;
			// A value of 41 or more characters shows its first 40 plus "..."; 40 or fewer are
			// shown whole.
			if (cadena.length() >= 41)
				cadenaMensaje= cadena.substring(0, 40) + "...";				
		
			Object[] parametros= {cadenaMensaje, mensaje, getLongitud()};
			miMensajeI18n= new MensajeI18n(CLAVEERROR, parametros);
		}
		return miMensajeI18n;
	}
	
	
	public Integer getLongitud() {
		return longitud;
	}

	public void setLongitud(Integer longitud) {
		this.longitud = longitud;
	}

	public boolean isIgual() {
		return igual;
	}

	public void setIgual(boolean igual) {
		this.igual = igual;
	}

	public boolean isMayor() {
		return mayor;
	}

	public void setMayor(boolean mayor) {
		this.mayor = mayor;
	}

	public boolean isMenor() {
		return menor;
	}

	public void setMenor(boolean menor) {
		this.menor = menor;
	}

}
