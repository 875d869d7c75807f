/*
 * Security exception type whose constructors delegate to YingoException for storing the key and
 * parameters and for logging.
 */
package es.elvoro.yingo.excepciones;

public class SeguridadYingoException extends YingoException {
    
    //~ Static fields/initializers =============================

    private static final long serialVersionUID = -4973294672608044527L;

    //~ Constructors ===========================================
    
    public SeguridadYingoException() {
        super();
    }
    
    public SeguridadYingoException(String mensaje) {
        super(mensaje);
    }
    
    public SeguridadYingoException(String mensaje, Object[] parametros) {
        super(mensaje, parametros);
    }
    
    /**
     * This constructor calls the two-argument superclass constructor and assigns parametros
     * afterwards. The stored state ends up the same, but the creation log line omits the
     * parameters and is written only when error logging is enabled.
     */
    public SeguridadYingoException(String mensaje, Object[] parametros, Throwable cause) {
        super(mensaje, cause);
        this.parametros = parametros;
    }
    
    public SeguridadYingoException(Throwable cause) {
        super(cause);
    }
    
    public SeguridadYingoException(String mensaje, Throwable cause) {
        super(mensaje, cause);
    }
}
