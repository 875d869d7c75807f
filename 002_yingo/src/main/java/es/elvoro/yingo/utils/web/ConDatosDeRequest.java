/*
 * Exposes a request's host name, IP, session id and user agent.
 */
package es.elvoro.yingo.utils.web;

public interface ConDatosDeRequest {

	public String getNombreHost(); 
	public String getIp();
	public String getIdSesion();
	public String getUserAgent();
	
}
