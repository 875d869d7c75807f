/*
 * Renders a hyperlink as HTML, wrapped between configurable prefix and suffix markup that defaults
 * to a span. getHTML picks a path by value type. A String, or any other non-Map object through
 * toString, becomes both the href suffix and the fallback link text. A Map may supply its own link
 * text, href and query arguments. On both paths the link text is looked up through the Spring
 * ApplicationContext's messages, with the key itself as fallback, so the context must be injected
 * before rendering; a null value renders nothing.
 */
package es.elvoro.yingo.campos.html;

import es.elvoro.yingo.utils.UtilMiscelaneo;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class GeneradorHtmlEnlace implements GeneradorHtml, ApplicationContextAware{
	
	
	/**
	 * Supplies the message lookup that turns link text keys into localized text; Spring sets it
	 * through setApplicationContext.
	 */
	private ApplicationContext applicationContext;
	private String href;
	private String textoEnlaceDefecto;
	private String target;
	/**
	 * Markup placed around every anchor produced; both default to an opening and closing span and
	 * can be replaced, for example with empty strings to emit the bare anchor.
	 */
	private String etiquetasHtmlPreEnlace = "<span>"; // por defecto
	private String etiquetasHtmlPosEnlace = "</span>"; // por defecto
	
		
	/**
	 * Dispatches on the value's runtime type only; the tipo, id and codExpediente arguments are
	 * not used by either path.
	 */
	public String getHTML(int tipo, String id, Object value, String codExpediente, Locale locale) throws Exception {
		
		if(value == null)
			return "";
		
		// Si es una cadena de caracteres
		if((value instanceof String))
			return obtenerEnlaceDesdeString((String)value, locale);
		// Si es un mapa con valores
		else if((value instanceof Map))
			return obtenerEnlaceDesdeMap((Map)value, locale);
		else
			return obtenerEnlaceDesdeString(value.toString(), locale);
		
	}
	
	
	/**
	 * The configured default text wins over the value as link text, and either way it is looked up
	 * as a message key with itself as fallback, so an untranslated value shows as typed. Only the
	 * value part of the URL is escaped; the configured href prefix is emitted as given. Example:
	 * href "ficha?id=", value "a&b", no default text and no matching message gives <span><a
	 * href="ficha?id=a&amp;b">a&amp;b</a></span>.
	 */
	private String obtenerEnlaceDesdeString(String valorString, Locale locale){
		
		String textoEnlace = ( (getTextoEnlaceDefecto() != null)?getTextoEnlaceDefecto():valorString );
		
		textoEnlace = escaparAtributo(getApplicationContext().getMessage(textoEnlace,new Object[0],textoEnlace, locale));
			
		String resultado;
		
		if(target != null){
			resultado = getEtiquetasHtmlPreEnlace() +"<a target=\""+target +"\" href=\"" + getHref() + escaparAtributo(valorString) 
			+ "\">" + textoEnlace + "</a>"+getEtiquetasHtmlPosEnlace();
		}
		else{
			resultado = getEtiquetasHtmlPreEnlace() +"<a href=\"" + getHref() + escaparAtributo(valorString) 
			+ "\">" + textoEnlace + "</a>"+getEtiquetasHtmlPosEnlace();	
		}
		
		return resultado;
	}
	
	
	/**
	 * Reads the keys textoEnlace (String), href (String) and argumentosMap (a Map of String names
	 * to values). Without a default text or a String textoEnlace entry the link is omitted and an
	 * empty string is returned.
	 */
	private String obtenerEnlaceDesdeMap(Map valorMap, Locale locale){
		
		String textoEnlace = ( (getTextoEnlaceDefecto() != null)?getTextoEnlaceDefecto():null );
		
		if(textoEnlace == null)
			textoEnlace = ( (valorMap.get("textoEnlace") instanceof String)?(String)valorMap.get("textoEnlace"):null );

		//no debemos ni dibujarlo
		if(textoEnlace == null) return "";
		
		Map argumentosMap = ( (valorMap.get("argumentosMap") != null)?(Map)valorMap.get("argumentosMap"):null );
		
		// A per-value href overrides the configured one; if both are absent the URL starts empty,
		// so only the query arguments appear.
		String href =  ( (valorMap.get("href") != null)?(String)valorMap.get("href"):getHref() ); 

		if(href == null )
			href = "";
		
		Iterator iter = (argumentosMap != null ? argumentosMap.keySet().iterator() : null);
		
		StringBuilder cadenaEnlace = new StringBuilder(href);
		
		// Each argument is added through UtilMiscelaneo.anadirParametroUrl in the map's iteration
		// order; toString is called on every value, so a null argument value throws
		// NullPointerException.
		while((iter != null) && iter.hasNext()){
			
			String argumento = (String)iter.next();
			
			String valor = argumentosMap.get(argumento).toString();

			UtilMiscelaneo.anadirParametroUrl(cadenaEnlace, argumento, valor);
			
		}			
			
		
		textoEnlace = escaparAtributo(getApplicationContext().getMessage(textoEnlace,new Object[0],textoEnlace, locale));
			
		String resultado;
		
		if(target != null){
			// Unlike the String path, the whole assembled URL, prefix included, is escaped as an
			// attribute value.
			resultado = getEtiquetasHtmlPreEnlace() +"<a target=\""+target +"\" href=\"" + escaparAtributo(cadenaEnlace.toString())
			+ "\">" + textoEnlace + "</a>"+getEtiquetasHtmlPosEnlace();
		}
		else{
			resultado = getEtiquetasHtmlPreEnlace() +"<a href=\"" + escaparAtributo(cadenaEnlace.toString()) 
			+ "\">" + textoEnlace + "</a>"+getEtiquetasHtmlPosEnlace();	
		}
		
		return resultado;
	}

	/**
	 * Replaces the five HTML-special characters so text cannot close a quoted attribute or open a
	 * tag; & goes first so entities made by later steps are not escaped twice, e.g. 5<"6" becomes
	 * 5&lt;&quot;6&quot;.
	 */
	private static String escaparAtributo(String texto) {
		return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
			.replace("\"", "&quot;").replace("'", "&#39;");
	}

	
	public ApplicationContext getApplicationContext() {
		return applicationContext;
	}

	public void setApplicationContext(ApplicationContext applicationContext) {
		this.applicationContext = applicationContext;
	}


	public String getHref() {
		return href;
	}


	public void setHref(String href) {
		this.href = href;
	}


	public String getTarget() {
		return target;
	}


	public void setTarget(String target) {
		this.target = target;
	}


	public String getTextoEnlaceDefecto() {
		return textoEnlaceDefecto;
	}


	public void setTextoEnlaceDefecto(String textoEnlaceDefecto) {
		this.textoEnlaceDefecto = textoEnlaceDefecto;
	}


	public String getEtiquetasHtmlPosEnlace() {
		return etiquetasHtmlPosEnlace;
	}


	public void setEtiquetasHtmlPosEnlace(String etiquetasHtmlPosEnlace) {
		this.etiquetasHtmlPosEnlace = etiquetasHtmlPosEnlace;
	}


	public String getEtiquetasHtmlPreEnlace() {
		return etiquetasHtmlPreEnlace;
	}


	public void setEtiquetasHtmlPreEnlace(String etiquetasHtmlPreEnlace) {
		this.etiquetasHtmlPreEnlace = etiquetasHtmlPreEnlace;
	}

}
