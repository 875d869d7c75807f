/*
 * Adds a configured map of fixed key/value pairs to the output map. When traducirValores is true
 * and the user holds a certificate, each value is treated as a message key and resolved through
 * the Spring ApplicationContext in that user's locale. Otherwise the values are copied as given.
 * Spring supplies the context through setApplicationContext, because the class implements
 * ApplicationContextAware.
 */
package es.elvoro.yingo.tareas.iniciador;

import es.elvoro.yingo.excepciones.TareaYingoException;
import es.elvoro.yingo.usuarios.Usuario;
import es.elvoro.yingo.usuarios.UsuarioConCertificado;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class IniciadorValoresFijos extends IniciadorAbstracto implements ApplicationContextAware {

	private Map <String, String> datosFijos;
	private boolean traducirValores;
	protected ApplicationContext applicationContext;
	
	/**
	 * Translation is off unless it is switched on in configuration.
	 */
	public IniciadorValoresFijos() {
		setTraducirValores (false);
	}

	@Override
	public Map<String, String> obtenerDatos(Usuario usuario, String idAplicacion, String codExpediente, HashMap<String, String> datosSalida) throws TareaYingoException {
		if (getDatosFijos() != null) {
			// putAll overwrites any key already in datosSalida that has the same name.
			Map<String, String> res = esTraducirMap(usuario) ? traducirValoresMap (usuario) : getDatosFijos();
			datosSalida.putAll(res);
		}
		return datosSalida;
	}
	
	private boolean esTraducirMap (Usuario usuario) {
		return isTraducirValores() 
				&& getDatosFijos() != null && !getDatosFijos().isEmpty()
				&& usuario != null 
				&& usuario instanceof UsuarioConCertificado;
	}
	
	private Map<String, String> traducirValoresMap (Usuario usuario) {
		Locale locale = ((UsuarioConCertificado)usuario).getLocale();
		Map<String, String> res = new HashMap<String, String> ();
		
		for (String clave : getDatosFijos().keySet ()) {
			String valor = getDatosFijos().get(clave);	 
			// The value itself is the default message, so a value with no matching message, such
			// as "hola", stays "hola".
			valor = getApplicationContext().getMessage(valor, new Object[0], valor, locale);
			res.put(clave, valor);
		}
		
		return res;
	}
	
	public Map<String, String> getDatosFijos() {
		return datosFijos;
	}

	public void setDatosFijos(Map<String, String> datosFijos) {
		this.datosFijos = datosFijos;
	}

	public boolean isTraducirValores() {
		return traducirValores;
	}

	public void setTraducirValores(boolean traducirValores) {
		this.traducirValores = traducirValores;
	}

	public ApplicationContext getApplicationContext() {
		return applicationContext;
	}

	public void setApplicationContext(ApplicationContext applicationContext) {
		this.applicationContext = applicationContext;
	}
	
}
