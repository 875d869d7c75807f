/*
 * Warning-level exception type. All constructors forward to YingoException, which stores the key
 * and parameters and logs at error level when created.
 */
package es.elvoro.yingo.excepciones;

public class WarningYingoException extends YingoException {
    
    //~ Static fields/initializers =============================

    private static final long serialVersionUID = -4973294672608044527L;

    //~ Constructors ===========================================
    
    public WarningYingoException() {
        // The no-argument form leaves the message null and parametros an empty array. It is the
        // only constructor that writes no log line.
        super();
    }
    
    public WarningYingoException(String mensaje) {
        super(mensaje);
    }
    
    public WarningYingoException(String mensaje, Object[] parametros) {
        super(mensaje, parametros);
    }
    
    public WarningYingoException(Throwable cause) {
        super(cause);
    }
    
    public WarningYingoException(String mensaje, Throwable cause) {
        super(mensaje, cause);
    }
    
    public WarningYingoException(String mensaje, Object[] parametros, Throwable cause) {
        super(mensaje, parametros, cause);
    }



}
