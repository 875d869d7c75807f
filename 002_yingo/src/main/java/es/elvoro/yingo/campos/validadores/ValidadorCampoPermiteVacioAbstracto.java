package es.elvoro.yingo.campos.validadores;

import es.elvoro.yingo.multiidioma.MensajeI18n;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Clase abstracta para validar campos que si estan vacios 
 * se les debe permitir que no sea obligatorio rellenarlos
 *
 */
public abstract class ValidadorCampoPermiteVacioAbstracto implements ValidadorCampo {

	/**
	 * Logger named after the concrete subclass, through getClass().
	 */
	protected final Log logger = LogFactory.getLog(getClass());
	
	public MensajeI18n valida(Object valor) {
		// Null and "" are taken as not filled in and pass without calling validaCampo. A
		// whitespace-only string is not empty and is validated.
		return((valor != null) && !valor.equals("")) ? validaCampo(valor) : null;
	}

	

	/**
	 * Funcion utilizada para validar el campo.
	 * 
	 * @param valor {@link Object} campo a validar
	 * @return {@link MensajeI18n} o null en caso se superar la/s validaciones
	 */
	protected abstract MensajeI18n validaCampo(Object valor);
}
