package es.elvoro.yingo.context;

/**
 * Objeto Intraface de la clase que sera sensible al aplicacion a la que pertenezca.
 * La aplicacion esta definida de la forma '<idAplicacion>.<nombreBean>'
 */
public interface IdAplicacionAware {
	
	/**
	 * Metodo get del identificador de la aplicacion.
	 * @return String con el identificador de la aplicacion.
	 */
	public String getIdAplicacion();
	
	/**
	 * Metodo set del identificador de la aplicacion.
	 * @param idAplicacion String con el nuevo identificador de la 
	 * aplicacion.
	 */
	public void setIdAplicacion(String idAplicacion);
}
