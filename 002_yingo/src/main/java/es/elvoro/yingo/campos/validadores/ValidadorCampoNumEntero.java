package es.elvoro.yingo.campos.validadores;

import es.elvoro.yingo.multiidioma.MensajeI18n;

import java.text.DecimalFormat;

/**
 * Valida si es un numero y si es entero. Se puede definir el numero minimo y maximo que 
 * puede tomar el campo.
 * 
 */
public class ValidadorCampoNumEntero extends ValidadorCampoPermiteVacioAbstracto {

	// Clave de error cuando no sea el minimo definido
	private final static String CLAVEERRORMINIMO="validacion.yingo.formato.minimo";
	
	// Clave de error cuando sea mayor al maximo definido
	private final static String CLAVEERRORMAXIMO="validacion.yingo.formato.maximo";
	
	// Clave de error cuando no es numero entero
	private final static String CLAVEERRORFORMATO="validacion.yingo.campoEntero.noValido";
				
	//Variable con el valor minimo por defecto.
	private int valorMin=Integer.MIN_VALUE;
	
	//Variable con el valor maximo por defecto.
	private int valorMax=Integer.MAX_VALUE;
	
	/**
	 * Parametro utilizable, en el caso de querer que el campo se valide segun 
	 * un formato determinado.  
	 */
	private String formato;
	
	/*
	 * Texto que se mostrara en caso de obtener un error al pasar el texto a numero entero.
	 */
	private String textoError;
	
	/**
	 * Valida el campo entero
	 * 
	 * @param valor el objeto a validar. Debe ser un String
	 * @return MensajeI18n si no hay error valdra null, en caso de error el mensaje de error.
	 */
	@Override
	public MensajeI18n validaCampo(Object valor) {
		try
		{
			int numero=0;
			
            // Si esta definido el formato
            if (getFormato() != null)
            {
                // DecimalFormat.parse reads the longest valid prefix, so trailing text is ignored:
                // "12abc" gives 12. intValue drops any fraction, so 12.9 gives 12.
                DecimalFormat decimalFormat = new DecimalFormat(getFormato());
                Number number = decimalFormat.parse((String)valor);
                if (number.doubleValue() >= Integer.MAX_VALUE + 1.0 || number.doubleValue() <= Integer.MIN_VALUE - 1.0)
                    throw new NumberFormatException((String)valor);
                numero = number.intValue();
            }
            else 
            	numero=Integer.parseInt((String)valor);
			
			// Both bounds are inclusive. With the default int limits only parseability is checked.
			if(numero<valorMin)				
				return new MensajeI18n(CLAVEERRORMINIMO, new Object[]{valor});
			if(numero>valorMax)
				return new MensajeI18n(CLAVEERRORMAXIMO, new Object[]{valor});
			
			return null;			
			
		}catch(Exception ne){
			// Any exception, including a non-String value or an invalid formato pattern, ends
			// here. When textoError is set it replaces the default key.
			if (getTextoError() == null)
				return new MensajeI18n(CLAVEERRORFORMATO, new Object[]{valor});
			else	
				return new MensajeI18n(getTextoError(), new Object[]{valor});
		}		
	}

    
	/**
	 * Obtiene el formato del campo.
	 * 
	 * @return {@link String}
	 */
    public String getFormato() {
        return this.formato;
    }

    
    /**
     * Se establece el formato del campo
     * 
     * @param formato {@link String}
     */
    public void setFormato(String formato) {
        this.formato = formato;
    }


    public String getTextoError() {
		return textoError;
	}


	public void setTextoError(String textoError) {
		this.textoError = textoError;
	}


	public int getValorMin() {
		return valorMin;
	}


	public void setValorMin(int valorMin) {
		this.valorMin = valorMin;
	}


	public int getValorMax() {
		return valorMax;
	}


	public void setValorMax(int valorMax) {
		this.valorMax = valorMax;
	}
	
    
}
