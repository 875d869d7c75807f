package es.elvoro.yingo.context;

import java.io.IOException;

import javax.servlet.ServletContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * 
 * Clase ContextLocation.
 */
public class ContextLocation extends XmlWebApplicationContext {
	
	
	protected final Log logger = LogFactory.getLog(getClass());
	
	/**
	 * {@inheritDoc}
	 */
    protected void loadBeanDefinitions(XmlBeanDefinitionReader miXmlBeanDefinitionReader) throws BeansException, IOException {
    	
    	// Obtenemos el nombre del archivo xml que contiene parametros de configuracion. Se define en la definicion del servlet de spring (web.xml)
    	ServletContext context = getServletContext();
    	// The parameter is read from the servlet context and resolved on the classpath. It is the
    	// only resource handed to the reader here.
    	String xmlConfiguracion = context.getInitParameter("xmlConfiguracion");
    	
    	// Una vez obtenido el nombre de archivo xml con parametros de configuracion 
    	// Definimos un recurso y cargamos los beans
    	if (xmlConfiguracion != null && !xmlConfiguracion.trim().equals("")){
    		Resource miResource = new ClassPathResource(xmlConfiguracion);
    		miXmlBeanDefinitionReader.loadBeanDefinitions(miResource);	
    	}
    	else
    	{
    		// A missing or blank parameter stops the context from starting, through the exception
    		// below.
    		String mensajeError = "No se ha definido el archivo xml de configuracion. Defina el parametro 'xmlConfiguracion' en el contexto del servlet de Spring";
			if (logger.isErrorEnabled()) {
            	logger.error(mensajeError);
			}
			throw new RuntimeException(mensajeError);
    	}
		
    }

    @Override
    protected void postProcessBeanFactory(ConfigurableListableBeanFactory conListableBeanFactory) {
    	// The post processor is registered on the factory, so beans named "<idAplicacion>.<bean>"
    	// get their id after initialization.
    	super.postProcessBeanFactory(conListableBeanFactory);
    	// Concatenamos el BeanPostProcessor para conseguir el idAplicacion del nombre.
    	conListableBeanFactory.addBeanPostProcessor(new BeanProcesadorIdAplicacion());
    }

}
