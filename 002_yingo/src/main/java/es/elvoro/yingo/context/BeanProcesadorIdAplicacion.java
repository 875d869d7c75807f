/*
 * Spring post-processor that, after each bean is initialized, gives an IdAplicacionAware bean with
 * no application id the text before the first dot of its bean name; every other bean passes
 * through unchanged.
 */
package es.elvoro.yingo.context;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;

/**
 * Objeto que agrega el idAplicacion a un bean con la interfaz IdAplicacionAware.
 */
public class BeanProcesadorIdAplicacion implements BeanPostProcessor {

	/**
	 * 
	 * {@inheritDoc}
	 */
	public Object postProcessAfterInitialization(Object objeto, String nombreBean) throws BeansException {
		if (objeto!=null && objeto instanceof IdAplicacionAware) {
			IdAplicacionAware idAplicacionAware = (IdAplicacionAware) objeto;
			// An id that is already set is kept, so the bean name never overrides it.
			if (idAplicacionAware.getIdAplicacion()!=null) {
				return objeto;
			}
			// Only dotted names yield an id: "app.bean" splits into two parts and gives "app",
			// while "bean" gives one part and stays without an id.
			String[] parseo = nombreBean.split("\\.");
			if (parseo!=null && parseo.length >= 2) {
				idAplicacionAware.setIdAplicacion(parseo[0]);
				return objeto;
			}
		} 
		return objeto;
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	public Object postProcessBeforeInitialization(Object objeto, String nombreBean) throws BeansException {
		return objeto;
	}
}
