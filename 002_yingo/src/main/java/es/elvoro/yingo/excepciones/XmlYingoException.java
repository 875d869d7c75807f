/*
 * Exception type for XML failures. Every constructor forwards to YingoException, so key storage,
 * parameters and creation logging all happen there.
 */
package es.elvoro.yingo.excepciones;

public class XmlYingoException extends YingoException {
    
    //~ Static fields/initializers =============================

    private static final long serialVersionUID = -4973294672608044527L;

    //~ Constructors ===========================================
    
    public XmlYingoException() {
        super();
    }
    
    public XmlYingoException(String mensaje) {
        super(mensaje);
    }
    
    public XmlYingoException(String mensaje, Object[] parametros) {
        super(mensaje, parametros);
    }
    
    /**
     * With only a cause, the logged line and later message key both come from the cause's class
     * name and message.
     */
    public XmlYingoException(Throwable cause) {
        super(cause);
    }
    
    public XmlYingoException(String mensaje, Throwable cause) {
        super(mensaje, cause);
    }
    
    public XmlYingoException(String mensaje, Object[] parametros, Throwable cause) {
        super(mensaje, parametros, cause);
    }
    
}
