/*
 * Exception type for web-layer failures. Every constructor forwards to YingoException, which holds
 * the message key and parameters and logs on creation.
 */
package es.elvoro.yingo.excepciones;

public class WebYingoException extends YingoException {
    
    //~ Static fields/initializers =============================

    private static final long serialVersionUID = -4973294672608044527L;

    //~ Constructors ===========================================
    
    public WebYingoException() {
        super();
    }
    
    public WebYingoException(String mensaje) {
        super(mensaje);
    }
    
    /**
     * The parameters are kept for obtenerMensajeI18n and appear in the log line via
     * Arrays.toString.
     */
    public WebYingoException(String mensaje, Object[] parametros) {
        super(mensaje, parametros);
    }
    
    public WebYingoException(Throwable cause) {
        super(cause);
    }
    
    public WebYingoException(String mensaje, Throwable cause) {
        super(mensaje, cause);
    }
    
    public WebYingoException(String mensaje, Object[] parametros, Throwable cause) {
        super(mensaje, parametros, cause);
    }



}
