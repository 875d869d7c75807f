/*
 * Unchecked counterpart of YingoException: it holds the same message key plus parameter state and
 * logs the same way on creation, but it extends RuntimeException, so callers need not declare it.
 * Every constructor except the no-argument one writes an error log entry under a logger named
 * after the concrete class. obtenerMensajeI18n pairs getMessage() with the stored parameters for
 * display.
 */
package es.elvoro.yingo.excepciones;

import es.elvoro.yingo.multiidioma.MensajeI18n;

import java.util.Arrays;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TiempoEjecucionYingoException extends RuntimeException 
	implements ExcepcionConMensajeI18n {

	private static final long serialVersionUID = 5525542707226729423L;
	
    /**
     * The logger is built from getClass(), so a subclass logs under its own name. Field
     * initializers run once super() returns, which is why the constructor bodies can already use
     * it.
     */
    protected final Log logger = LogFactory.getLog(getClass());
    
	/**
	 * Parametros variables que seran pasados al mensaje para internacionalizar.
	 */
	protected Object[] parametros = new Object[0];
	
	
	//~ Metodos ================================================
	
	public TiempoEjecucionYingoException() {
		super();
	}
	
	public TiempoEjecucionYingoException(String variableResource) {
		super(variableResource);
        if (logger.isErrorEnabled()) {
        	logger.error("  [" + getClass().getName()
                    + "] - Constructor message. Mensaje"
                    + " => " + variableResource);
        }    
	}
	
	public TiempoEjecucionYingoException(String variableResource, Object[] parametros) {
		super(variableResource);
		// Stores the caller's array itself. Passing null leaves parametros null, and
		// Arrays.toString then logs it as "null".
		this.parametros = parametros;
        if (logger.isErrorEnabled()) {
        	logger.error("  [" + getClass().getName()
                    + "] - Constructor mensaje, parametros. " 
                    + " Mensaje" + " => " + variableResource
                    + ", parametros = > " + Arrays.toString(parametros));
        }  
	}
	
	/**
	 * Throwable(Throwable) sets the message to the cause's toString(), for example
	 * "java.io.IOException: disk full". That text is what obtenerMensajeI18n later uses as the
	 * key.
	 */
	public TiempoEjecucionYingoException(Throwable ex) {
		super(ex);
        if (logger.isErrorEnabled()) {
        	logger.error("  [" + getClass().getName()
                    + "] - Constructor cause. Throwable"
                    + " => " + ex.getClass().getName() +
                ", Mensaje Throwable = > " + ex.getMessage(), ex);
        }  
	}
	
	public TiempoEjecucionYingoException(String variableResource, Throwable ex) {
		super(variableResource, ex);
        if (logger.isErrorEnabled()) {
        	logger.error("  [" + getClass().getName()
                    + "] - Constructor message, cause. Mensaje"
                    + " => " + variableResource
                    + ", Throwable => " + ex.getClass().getName() +
                ", Mensaje Throwable = > " + ex.getMessage(), ex);
        }  
	}
	
	public TiempoEjecucionYingoException(String variableResource, Object[] parametros, Throwable ex) {
		super(variableResource, ex);
		this.parametros = parametros;
        // Unlike the other logging constructors, this call has no isErrorEnabled guard and does
        // not pass ex to the logger, so no stack trace is written.
        logger.error("  [" + getClass().getName()
                    + "] - Constructor message, cause. Mensaje"
                    + " => " + variableResource
                    + ", parametros = > " + Arrays.toString(parametros)
                    + ", Throwable => " + ex.getClass().getName() +
                ", Mensaje Throwable = > " + ex.getMessage());          
	}
	
	/**
	 * Devuelve el mensaje de error internacionalizado para mostrar al usuario.
	 * 
	 * @return MensajeI18n
	 */
	public MensajeI18n obtenerMensajeI18n() {
		// A new MensajeI18n is built on each call. When no parameters were given at construction,
		// the array passed is the empty default, not null.
		return new MensajeI18n(getMessage(), parametros);
	}

    /**
     * Obtiene los parametros variables que seran pasados al mensaje para internacionalizar.
     * 
     * @return Object[]
     */
    public Object[] getParametros() {
        // Returns the stored array itself, so a caller's edits change what later MensajeI18n
        // constructions are passed.
        return this.parametros;
    }

}
