/*
 * Exception type for database failures. Each constructor forwards its arguments to YingoException,
 * which stores the message key and parameters and logs at error level when the exception is built.
 */
package es.elvoro.yingo.excepciones;

public class BaseDatosYingoException extends YingoException {
    
    //~ Static fields/initializers =============================

    private static final long serialVersionUID = -4973294672608044527L;

    //~ Constructors ===========================================
    
    public BaseDatosYingoException() {
        super();
    }
    
    public BaseDatosYingoException(String mensaje) {
        super(mensaje);
    }
    
    /**
     * The key and the array become the MensajeI18n returned by obtenerMensajeI18n. A null array is
     * stored as null rather than left as the empty default.
     */
    public BaseDatosYingoException(String mensaje, Object[] parametros) {
        super(mensaje, parametros);
    }
    
    public BaseDatosYingoException(Throwable cause) {
        super(cause);
    }
    
    public BaseDatosYingoException(String mensaje, Throwable cause) {
        super(mensaje, cause);
    }
    
    public BaseDatosYingoException(String mensaje, Object[] parametros, Throwable cause) {
        super(mensaje, parametros, cause);
    }



}
