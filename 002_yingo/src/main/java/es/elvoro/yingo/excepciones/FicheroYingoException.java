/*
 * Exception type for file failures. Every constructor hands its arguments to the matching
 * YingoException constructor, which keeps the key and parameters and writes the creation log line.
 */
package es.elvoro.yingo.excepciones;

public class FicheroYingoException extends YingoException {
    
    //~ Static fields/initializers =============================

    private static final long serialVersionUID = -4973294672608044527L;

    //~ Constructors ===========================================
    
    public FicheroYingoException() {
        super();
    }
    
    public FicheroYingoException(String mensaje) {
        super(mensaje);
    }
    
    public FicheroYingoException(String mensaje, Object[] parametros) {
        super(mensaje, parametros);
    }
    
    public FicheroYingoException(Throwable cause) {
        // Built from a cause alone, getMessage() returns the cause's toString(), so that text
        // becomes the message key.
        super(cause);
    }
    
    public FicheroYingoException(String mensaje, Throwable cause) {
        super(mensaje, cause);
    }
    
    public FicheroYingoException(String mensaje, Object[] parametros, Throwable cause) {
        super(mensaje, parametros, cause);
    }



}
