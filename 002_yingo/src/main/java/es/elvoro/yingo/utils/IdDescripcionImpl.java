package es.elvoro.yingo.utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Toda tabla basada en ids y descripción deberá heredar de está clase para
 * implementar la interfaz IdDescripcion y así ser devueltas por el Web Service
 * Los ids deberán mantener su misma nomenclatura en cada tabla para evitar
 * conflictos en las interfaces
 * 
 */
public class IdDescripcionImpl implements ApplicationContextAware,
		IdDescripcion {
	protected ApplicationContext applicationContext;

	protected String id;
	private Map descripcion;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Obtenemos el valor de la descripción directamente, no utilizamos idiomas.
	 * Usaremos directamente el valor por defecto es_ES
	 * 
	 */
	public String getDescripcion() {
		return descripcion != null ? (String) descripcion.get(IDIOMA_DEFECTO)
				: null;
	}

	/**
	 * Obtenemos el valor la descripcion
	 */
	public String getDescripcion(String _idioma) {
		String valor = descripcion != null ? (String) descripcion.get(_idioma)
				: null;
		if (valor == null) {
			valor = descripcion != null ? (String) descripcion
					.get(IDIOMA_DEFECTO) : "";
		}
		return valor;
	}

	/**
	 * Obtenemos el valor la descripcion
	 */
	public String getDescripcion(Locale idioma) {
		String valor = descripcion != null ? (String) descripcion.get(idioma
				.toString()) : null;
		if (valor == null) {
			valor = descripcion != null ? (String) descripcion
					.get(IDIOMA_DEFECTO) : "";
		}

		return getApplicationContext().getMessage(valor, null, valor, idioma);
	}

	public void setDescripcion(String _descripcion) {
		if (this.descripcion == null)
			this.descripcion = new HashMap();

		this.descripcion.put(IDIOMA_DEFECTO, _descripcion);
	}

	public void setDescripcionTraducida(Map _descripcion) {

		this.descripcion = _descripcion;
	}

	public void setApplicationContext(ApplicationContext _applicationContext)
			throws BeansException {
		this.applicationContext = _applicationContext;

	}

	public ApplicationContext getApplicationContext() {
		return applicationContext;
	}

}
