/*
 * Template for list-based checks. validaCampo fetches the list through obtenerListaValores and
 * lets the subclass decide through comprobarErrorValorEnLista whether the value is rejected. A
 * rejection yields a message whose only parameter is the value.
 */
package es.elvoro.yingo.campos.validadores;

import es.elvoro.yingo.multiidioma.MensajeI18n;

import java.util.List;

/**
 * Clase abstracta para validar el valor introducido en el campo 
 * contra una lista de valores.
 * 
 *
 */
public abstract class ValidadorCampoListaValoresAbstracto extends ValidadorCampoPermiteVacioAbstracto {
	

	/**
	 * Subclasses set this key in their constructors; it is read when each message is built.
	 */
	String codigoError;
	
	/*  (non-Javadoc)
	 * @see es.elvoro.yingo.campos.validadores.ValidadorCampoPermiteVacioAbstracto#validaCampo(java.lang.Object)
	 */
	@Override
	protected MensajeI18n validaCampo(Object valor) {

		try {
			List listaVal= obtenerListaValores();
			return comprobarErrorValorEnLista(valor, listaVal) ? obtenerMensajeI18n(valor) : null;
		} catch (Exception e) {
			if (logger.isErrorEnabled())
				logger.error(" [validaCampo] Error al validar el campo: ", e);
			return(obtenerMensajeI18n(valor));
		}
	}


	protected abstract List obtenerListaValores() throws Exception;
	
	/**
	 * Returns true when the value must be rejected; the list arrives as fetched, so it may be
	 * null.
	 */
	protected abstract boolean comprobarErrorValorEnLista(Object valor, List listaVal);
	
	
	private MensajeI18n obtenerMensajeI18n(Object valor) {
		Object[] parametro= {valor};	
		return(new MensajeI18n(getCodigoError(), parametro));
	} 

	
	public String getCodigoError() {
		return codigoError;
	}
	

	public void setCodigoError(String codigoError) {
		this.codigoError = codigoError;
	}
}
