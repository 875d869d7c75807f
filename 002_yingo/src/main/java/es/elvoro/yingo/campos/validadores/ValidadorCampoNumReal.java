package es.elvoro.yingo.campos.validadores;

import es.elvoro.yingo.multiidioma.MensajeI18n;

/**
 * Valida si es un numero real. Existe la posibilidad de definir el
 * numero minimo y maximo que se quiere que tenga el campo.
 * 
 */
public class ValidadorCampoNumReal extends ValidadorCampoPermiteVacioAbstracto {
	
	// Clave de error cuando no sea el minimo definido
	private final static String CLAVEERRORMINIMO="validacion.yingo.formato.minimo";
	
	// Clave de error cuando sea mayor al maximo definido
	private final static String CLAVEERRORMAXIMO="validacion.yingo.formato.maximo";
	
	// Clave de error cuando no es numero real
	private final static String CLAVEERRORFORMATO="validacion.yingo.formato.numeroReal";
		
	//Variable con el valor minimo por defecto.
	private double valorMin=-Double.MAX_VALUE;
	
	//Variable con el valor maximo por defecto.
	private double valorMax=Double.MAX_VALUE;
	
		
	/**
	 * Valida el campo numero real
	 * 
	 * @param valor el objeto a validar. Debe ser un String
	 * @return MensajeI18n si no hay error valdra null, en caso de error el mensaje de error.
	 */
	@Override
	public MensajeI18n validaCampo(Object valor) 
	{
		try
		{
			// parseDouble accepts surrounding whitespace and exponents ("1e3" is 1000), but not a
			// comma as decimal separator.
			double numero=Double.parseDouble((String)valor);
			if(Double.isNaN(numero))
				return new MensajeI18n(CLAVEERRORFORMATO, new Object[]{valor});
			
			// Both bounds are inclusive. The default minimum is -Double.MAX_VALUE, the most
			// negative finite double. "Infinity" exceeds the default maximum and gets the maximum
			// error.
			if(numero<valorMin)				
				return new MensajeI18n(CLAVEERRORMINIMO, new Object[]{valor});
			if(numero>valorMax)
				return new MensajeI18n(CLAVEERRORMAXIMO, new Object[]{valor});
			
			return null;			
			
		}catch(NumberFormatException ne){
			return new MensajeI18n(CLAVEERRORFORMATO, new Object[]{valor});
		}		
	}

	public double getValorMin() {
		return valorMin;
	}

	public void setValorMin(double valorMin) {
		this.valorMin = valorMin;
	}

	public double getValorMax() {
		return valorMax;
	}

	public void setValorMax(double valorMax) {
		this.valorMax = valorMax;
	}
}
