/*
 * Shared base for generators of multi-valued fields, whose stored value is one string joined by a
 * separator. Subclasses split it with obtenerArrayValor, fetch candidate options through getLista,
 * keep or skip each option with isDibujaOpcion, and may append a detail link with
 * obtenerSalidaHtmlEnlace. The constructor sets a single-space separator and the detail label key.
 * The link itself appears only once urlDetalle is configured, and message lookups need the
 * ApplicationContext injected.
 */
package es.elvoro.yingo.campos.html;

import es.elvoro.yingo.campos.listadores.Listador;
import es.elvoro.yingo.utils.UtilMiscelaneo;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public abstract  class GeneradorHtmlMultipleAbstracto implements GeneradorHtml, ApplicationContextAware {

	/**
	 * The separator is also used as a regular expression when splitting, so characters such as |
	 * or . act as regex operators.
	 */
	private String separador;
	private Listador listador;
	/**
	 * Optional source used instead of listador when rendering read-only.
	 */
	private Listador listadorConsulta;
	
	protected ApplicationContext applicationContext;
	
	// El enlace de detalle es urlDetalle (con CADENA_CODEXPEDIENTE sustituida) seguido del valor
	
	private String urlDetalle;
	private String textoEnlaceDetalle;
	
	/** Constante que indica el parámetro genérico asociado al código de expediente.<br>
	 * por defecto vale &lt;COD_EXPEDIENTE&gt;.
	 */
	public static String CADENA_CODEXPEDIENTE = "<COD_EXPEDIENTE>";
	
	/**
	 * Logger named after the concrete subclass, since getClass() is evaluated per instance.
	 */
	protected final Log logger = LogFactory.getLog(getClass());
	
	
	public GeneradorHtmlMultipleAbstracto(){

		super();

		setSeparador( " " );
		
		//Propiedades declarables
		setTextoEnlaceDetalle("literal.yingo.verDetalle");
	}
	
	
	/**
	 * String.split drops trailing empty strings but keeps inner ones: with the default separator
	 * "a b  c" gives [a, b, , c]. Null or non-String values yield null, and the list from
	 * Arrays.asList is fixed-size.
	 */
	protected List<String> obtenerArrayValor(Object value){
		
		String[] resul = ( (value != null && value instanceof String)?((String)value).split(getSeparador()):null  );
				
				
		return (resul != null ? Arrays.asList(resul) : null);
		
	}
	
	/**
	 * Editable modes draw every option. Read-only mode draws only options found in valores by
	 * equals, so valorActual must be a String to match; an Integer 3 never matches "3". Read-only
	 * with null valores draws nothing.
	 */
	protected boolean isDibujaOpcion(boolean soloLectura, Object valorActual, List<String> valores){
		// Si del valor actual está en los recuperados, se dibuja
		
		boolean dibujar = false;
		
		if(soloLectura && valores == null){
			//No tiene valores
			
		}
		else if(soloLectura){
			if(valores != null && valores.contains(valorActual))
				dibujar = true;
			
		}
		else
			// No es soloLectura ya que es nuevo, buscar o modificar
			dibujar = true;
		
		return dibujar;
		
	}
	
	/**
	 * Read-only mode prefers listadorConsulta when set; with neither source configured the result
	 * is null, not an empty list.
	 */
	protected List getLista(String codExpediente, boolean soloLectura) throws Exception{
		
		Listador listador = (soloLectura && getListadorConsulta() != null? getListadorConsulta():  getListador() );
		
		return (listador != null?listador.getList(codExpediente):null);
		
	}
	
	/**
	 * Appends nothing when urlDetalle is unset. Both the expediente code and the value pass
	 * through UtilMiscelaneo.obtenerValorParaUrl before insertion; valorActual must be non-null
	 * because toString is called on it.
	 */
	protected void obtenerSalidaHtmlEnlace(Object valorActual, Locale locale, String codExpediente, StringBuilder html){
		

		if(getUrlDetalle() == null) return;
		
		String textoEnlace = getApplicationContext().getMessage(getTextoEnlaceDetalle(),new Object[0],getTextoEnlaceDetalle(), locale);
		
		String urlDetalle = getUrlDetalle().replace(CADENA_CODEXPEDIENTE,  UtilMiscelaneo.obtenerValorParaUrl(codExpediente));
		
		html.append( " <a href=\""  + urlDetalle + UtilMiscelaneo.obtenerValorParaUrl(valorActual.toString()) + "\" >" );
		html.append(textoEnlace);
		html.append("</a>");
		
	}
	
	
	/**
	 * Derives a companion element id, e.g. campo becomes campo_separador.
	 */
	protected String obtenerIdCampoSeparador(String id){
		
		return id+"_separador";
		
	}
	
	public static String getCADENA_CODEXPEDIENTE() {
		return CADENA_CODEXPEDIENTE;
	}

	public static void setCADENA_CODEXPEDIENTE(String cadena_codexpediente) {
		CADENA_CODEXPEDIENTE = cadena_codexpediente;
	}

	public ApplicationContext getApplicationContext() {
		return applicationContext;
	}

	public void setApplicationContext(ApplicationContext applicationContext) {
		this.applicationContext = applicationContext;
	}

	public Listador getListador() {
		return listador;
	}

	public void setListador(Listador listador) {
		this.listador = listador;
	}

	public Listador getListadorConsulta() {
		return listadorConsulta;
	}

	public void setListadorConsulta(Listador listadorConsulta) {
		this.listadorConsulta = listadorConsulta;
	}

	public String getSeparador() {
		return separador;
	}

	/**
	 * Turns the two-character sequences backslash-n, backslash-t and backslash-r into real
	 * newline, tab and carriage-return characters, so a separator written as \t in configuration
	 * splits on tabs. Null stays null; if the replacement throws, the raw text is kept and the
	 * error is logged.
	 */
	public void setSeparador( String separador ) {
		
		try{
			
			this.separador = ( separador != null ? 
				separador.replaceAll( "\\\\n", "\n" )
				.replaceAll( "\\\\t", "\t" )
				.replaceAll( "\\\\r", "\r" ) : null );
			
		}catch(Exception e){
			
			if(logger.isErrorEnabled())
				logger.error(" [setSeparador] Se ha produccido un error al procesar el separador, se continua con la misma cadena que se pasa" , e);
			
			this.separador = separador;
		}
	}

	public String getTextoEnlaceDetalle() {
		return textoEnlaceDetalle;
	}

	public void setTextoEnlaceDetalle(String textoEnlaceDetalle) {
		this.textoEnlaceDetalle = textoEnlaceDetalle;
	}

	public String getUrlDetalle() {
		return urlDetalle;
	}

	public void setUrlDetalle(String urlDetalle) {
		this.urlDetalle = urlDetalle;
	}
}
