package es.elvoro.yingo.campos.validadores;

import es.elvoro.yingo.multiidioma.MensajeI18n;

import java.util.StringTokenizer;

/**
 * Valida un campo para comprobar se puede producir injecion de codigo sql
 * en el campo introducido.
 * 
 */
public class ValidadorCampoSQLInyection extends ValidadorCampoPermiteVacioAbstracto{

	
	private final static String CLAVEERROR="validacion.yingo.formato.sqlInyection";
	
	// Caracteres por los que puede operarse para realizar un codigo sql injection
	private final static String CARACTERESNOPERMITIDOS="' \" -- /* */ # ; % <% %> < > ?"; 
	
    
    
	/*
	 * (non-Javadoc)
	 * @see es.elvoro.yingo.campos.validadores.ValidadorCampoPermiteVacioAbstracto#validaCampo(java.lang.Object)
	 */
	@Override
	public MensajeI18n validaCampo(Object valor) {
		String posibleCadenaSQLInyec = (String)valor;
		// The list is split on spaces into tokens. The value fails if it contains any token, so
		// "O'Brien" or "50%" are rejected.
		StringTokenizer st = new StringTokenizer(CARACTERESNOPERMITIDOS," ");
		
		if (posibleCadenaSQLInyec!=null)
			while(st.hasMoreTokens()){
				if (posibleCadenaSQLInyec.contains(st.nextToken())){
						return new MensajeI18n(CLAVEERROR, new Object[]{posibleCadenaSQLInyec});
				}
			}
		return null;
	}

}
