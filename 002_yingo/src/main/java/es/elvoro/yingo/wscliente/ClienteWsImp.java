package es.elvoro.yingo.wscliente;

import es.elvoro.yingo.usuarios.Usuario;
import es.elvoro.yingo.webservices.WebServices;

import java.net.MalformedURLException;
import java.util.Map;

import org.codehaus.xfire.client.XFireProxyFactory;
import org.codehaus.xfire.service.Service;
import org.codehaus.xfire.service.binding.ObjectServiceFactory;

/**
 * Implementación de los accesos a los webservices
 */
public class ClienteWsImp implements ClienteWs, WebServices {
	/** Webservice instanciado		*/
	private WebServices webServices;

	/** URI del webservice			*/
	protected String uri;


	/** 
	 * @see es.elvoro.yingo.webservices.WebServices#ejecutaTarea(java.lang.String, java.lang.String, java.util.Map, es.elvoro.yingo.usuarios.Usuario)
	 */
	public Map<String, String> ejecutaTarea(String idAplicacion, String idTarea, Map<String, String> atributos, Usuario usuario) throws Exception {
		return obtenerWebServices().ejecutaTarea(idAplicacion, idTarea, atributos, usuario);
	}
	
	
	/**
	 * Obtiene/crea el webservice
	 * 
	 * @return El webservice
	 * 
	 * @throws MalformedURLException 
	 */
	private WebServices obtenerWebServices() throws MalformedURLException {
		if (webServices == null) {
			Service serviceModel = new ObjectServiceFactory().create(WebServices.class);
			webServices = (WebServices)new XFireProxyFactory().create(serviceModel, getUri());
		}
		return webServices;
	}
	
	
	/**
	 * @return La URI del webservice
	 */
	public String getUri() {
		return uri;
	}
	
	
	/**
	 * @param uri La URI del webservice
	 */
	public void setUri(String uri) {
		this.uri = uri;
		webServices = null;
	}
}
