package es.elvoro.yingo.wscliente;

/**
 * Interfaz que deben cumplir los clientes de WebServices
 */
public interface ClienteWs {
	/**
	 * @return La uri del WebService
	 */
	public String getUri();

	
	/**
	 * @param uri La uri del WebService
	 */
	public void setUri(String uri);
}
