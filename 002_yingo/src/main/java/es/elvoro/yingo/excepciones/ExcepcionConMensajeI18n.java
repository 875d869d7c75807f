package es.elvoro.yingo.excepciones;

import es.elvoro.yingo.multiidioma.MensajeI18n;

/**
 * Interface para manejar una clase de error especial, que incluya un mensaje
 * internacionalizado.
 *
 */
public interface ExcepcionConMensajeI18n {

	/**
	 * Devuelve el mensaje de error internacionalizado para mostrar al usuario.
	 * 
	 * @return MensajeI18n
	 */
	public MensajeI18n obtenerMensajeI18n();

}
