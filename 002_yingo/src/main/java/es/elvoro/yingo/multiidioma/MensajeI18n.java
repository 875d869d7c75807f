package es.elvoro.yingo.multiidioma;

/**
 * La clase {@link MensajeI18n} se usa para traducir los mensajes de la aplicación.
 */

public class MensajeI18n {

	/** Id mensaje. */
	private String clave;

	/** Parámetros del mensaje. */
	private Object[] parametros;

	/**
	 * Indica si el mensaje debe ser traducido. Si el mensaje ya viene traducido, la aplicación lo presenta tal cual sin
	 * hacer traducción alguna.
	 */
	private boolean traducirMensaje = true;

	/**
	 * Instancia un nuevo objeto {@link MensajeI18n}.
	 */
	public MensajeI18n() {

	}

	/**
	 * Instancia un nuevo objeto {@link MensajeI18n}.
	 * 
	 * @param claveMsg
	 *            el id del mensaje
	 * @param paramMsg
	 *            los parámetros del mensaje
	 */
	public MensajeI18n(String claveMsg, Object[] paramMsg) {
		clave = claveMsg;
		// The array is kept as passed, so later changes by the caller show in this message.
		parametros = paramMsg;
	}

	/**
	 * Instantiates a new {@link MensajeI18n}.
	 * 
	 * @param claveMsg
	 *            the id mensaje
	 */
	public MensajeI18n(String claveMsg) {
		clave = claveMsg;
		// A null parameter array means the message takes no parameters.
		parametros = null;
	}

	/**
	 * Gets the id mensaje.
	 * 
	 * @return the id mensaje
	 */
	public String getClave() {
		return clave;
	}

	/**
	 * Gets the parametros.
	 * 
	 * @return the parametros
	 */
	public Object[] getParametros() {
		// Returns the stored array itself, which is null when built with the key-only constructor.
		return parametros;
	}

	/**
	 * Sets the id mensaje.
	 * 
	 * @param idMsg
	 *            the new id mensaje
	 */
	public void setClave(String idMsg) {
		clave = idMsg;
	}

	/**
	 * Sets the parametros.
	 * 
	 * @param param
	 *            the new parametros
	 */
	public void setParametros(Object[] param) {
		parametros = param;
	}

	/**
	 * @return the traducirMensaje
	 */
	public boolean isTraducirMensaje() {
		return traducirMensaje;
	}

	/**
	 * @param traducirMensaje
	 *            the traducirMensaje to set
	 */
	public void setTraducirMensaje(boolean traducirMensaje) {
		// false means the key is shown as already translated text.
		this.traducirMensaje = traducirMensaje;
	}

}
