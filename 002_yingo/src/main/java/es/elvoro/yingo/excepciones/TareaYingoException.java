/*
 * Exception type for task failures. Its constructors only forward to YingoException, which holds
 * the message key, the optional parameter array and the error logging done at creation.
 */
package es.elvoro.yingo.excepciones;

public class TareaYingoException extends YingoException {
    
    //~ Static fields/initializers =============================

    private static final long serialVersionUID = -4973294672608044527L;

    //~ Constructors ===========================================
    
    public TareaYingoException() {
        super();
    }
    
    public TareaYingoException(String mensaje) {
        super(mensaje);
    }
    
    public TareaYingoException(String mensaje, Object[] parametros) {
        super(mensaje, parametros);
    }
    
    public TareaYingoException(Throwable cause) {
        super(cause);
    }
    
    public TareaYingoException(String mensaje, Throwable cause) {
        super(mensaje, cause);
    }
    
    /**
     * This goes through the superclass constructor that calls logger.error without an
     * isErrorEnabled check and without passing the cause, so no stack trace is logged.
     */
    public TareaYingoException(String mensaje, Object[] parametros, Throwable cause) {
        super(mensaje, parametros, cause);
    }



}
