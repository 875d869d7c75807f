package es.elvoro.yingo.campos.validadores;

import es.elvoro.yingo.multiidioma.MensajeI18n;

/**
 * Valida un campo para comprobar que el valor introducido es un si o un no.
 *
 */
public class ValidadorCampoSIoNO extends ValidadorCampoPermiteVacioAbstracto{

	private final static String CLAVEERROR = "validacion.yingo.sino";
	
	/* (non-Javadoc)
	 * @see es.elvoro.yingo.campos.validadores.ValidadorCampoPermiteVacioAbstracto#validaCampo(java.lang.Object)
	 */
	@Override
	public MensajeI18n validaCampo(Object valor) {
		// Case-insensitive, so "si", "Si" and "NO" pass. Surrounding spaces or an accented "sí"
		// fail.
		if(!((String)valor).toUpperCase().equals("SI")&&!((String)valor).toUpperCase().equals("NO")){					
			return new MensajeI18n(CLAVEERROR, new Object[]{valor});
		}
		return null;
	}

}
