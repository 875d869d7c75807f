/*
 * Draws a file upload field in a shape chosen by tipo. Display mode gives a download link, modify
 * mode gives show and delete links plus a hidden input with the current value, and every other
 * mode gives a plain file input. Link labels come from message keys translated through the
 * injected ApplicationContext, falling back to the key itself. The builders are protected so
 * subclasses can replace single modes while keeping the switch in getHTML.
 */
package es.elvoro.yingo.campos.html;

import es.elvoro.yingo.utils.UtilMiscelaneo;

import java.util.Locale;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Esta clase dibuja un campo de tipo file.
 */
public class GeneradorHtmlFileSimple implements GeneradorHtml,EsGeneradorHtmFile,ApplicationContextAware {

	private ApplicationContext applicationContext;
	/**
	 * Default message keys for the link labels; each has a setter so configuration can swap the
	 * key.
	 */
	private String claveI18nMuestraFichero = "literal.yingo.muestra";
	private String claveI18nEliminarFichero = "literal.yingo.eliminar";
	private String claveI18nDescargarFichero = "literal.yingo.descargar";

	/**
	 * BUSCA and any unknown tipo both produce the empty file input; codExpediente is not used in
	 * any mode.
	 */
	public String getHTML(int tipo, String id, Object value, String codExpediente, Locale locale) {

		switch (tipo){
		case MUESTRA:
			return getHTMLMuestra(id,value,locale);
		case MODIFICA:
			return getHTMLModifica(id,value,locale);
		case BUSCA:
			return getHTMLNuevo(id,value,locale);
		default:
			return getHTMLNuevo(id,value,locale);
		}

	}

	/**
	 * Backslashes are doubled first because the result sits inside a single-quoted JavaScript
	 * string, where a lone backslash starts an escape: dir\f.txt becomes dir\\f.txt before
	 * UtilMiscelaneo.obtenerValorParaUrl processes it. value must not be null; every caller here
	 * checks this first.
	 */
	protected String obtenerValorParaUrl( Object value ){
		
		String valor = null;
	      
        valor = value.toString().replace("\\", "\\\\");
        valor = UtilMiscelaneo.obtenerValorParaUrl(valor);
        
        return valor;
	}

	/**
	 * Display mode labels its single link with the download key, not the show key, and calls
	 * mostrarFicheroReal with the URL-ready value.
	 */
	protected String getHTMLMuestra(String id, Object value, Locale locale) {


		if (value != null) {

			String valor = obtenerValorParaUrl( value );

			StringBuilder html = new StringBuilder("");
			String muestra = traducir(getClaveI18nDescargarFichero(), locale);
			html.append( "<a href=\"javaScript:mostrarFicheroReal('"+valor+"')\">"+muestra+"</a> " );
			return html.toString();
		}
		else{
			return "";
		}

	}

	/**
	 * Without a value there is nothing to show or delete, so the upload input is drawn instead.
	 * The hidden input repeats the raw value, escaped as an attribute rather than URL-processed,
	 * so the current file is posted back with the form.
	 */
	protected String getHTMLModifica(String id, Object value, Locale locale) {
		
		if (value != null) {

			String valor = obtenerValorParaUrl( value );

			
			StringBuilder html = new StringBuilder("");
			String muestra = traducir(getClaveI18nMuestraFichero(), locale);
			String eliminar = traducir(getClaveI18nEliminarFichero(), locale);
			
			html.append( "<a href=\"javaScript:mostrarFicheroTemporal( '"+valor +"' )\">"+muestra+"</a> " );
			html.append( "<a href=\"javaScript:borrarFichero( '"+id +"' )\">"+eliminar+"</a> " );
			html.append( "<input id=\""+id +"\" type=\"hidden\" name=\""+id +"\"  value=\"" +escaparAtributo(value.toString()) +"\"  >");

			return html.toString();			
			
		}else{
			return getHTMLNuevo(id, value, locale);
		}
				
		
	}

	/**
	 * The field id serves as both the element id and the form parameter name; cargarFichero() runs
	 * whenever a file is chosen.
	 */
	protected String getHTMLNuevo(String id, Object value, Locale locale) {
		String dibujo = "<input id=\""+id+"\" type=\"file\" onchange=\"cargarFichero()\" name=\""+id+"\">";
		return dibujo;
	}

	protected String getHTMLBuscar(String id, Object value, Locale locale) {

		String dibujo = "";// TODO: No se como se debe hacer!!!
		return dibujo;

	}
	
	/**
	 * Passing the key as the default message makes a missing translation show the key instead of
	 * throwing.
	 */
	protected String traducir(String clave, Locale locale){
		return getApplicationContext().getMessage(clave,new Object[0],clave, locale);
	}

	private static String escaparAtributo(String texto) {
		return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
			.replace("\"", "&quot;").replace("'", "&#39;");
	}

	public String getClaveI18nEliminarFichero() {
		return claveI18nEliminarFichero;
	}

	public void setClaveI18nEliminarFichero(String claveI18nEliminarFichero) {
		this.claveI18nEliminarFichero = claveI18nEliminarFichero;
	}

	public String getClaveI18nMuestraFichero() {
		return claveI18nMuestraFichero;
	}

	public void setClaveI18nMuestraFichero(String claveI18nMuestraFichero) {
		this.claveI18nMuestraFichero = claveI18nMuestraFichero;
	}

	public ApplicationContext getApplicationContext() {
		return applicationContext;
	}

	public void setApplicationContext(ApplicationContext applicationContext) {
		this.applicationContext = applicationContext;
	}

	public String getClaveI18nDescargarFichero() {
		return claveI18nDescargarFichero;
	}

	public void setClaveI18nDescargarFichero(String claveI18nDescargarFichero) {
		this.claveI18nDescargarFichero = claveI18nDescargarFichero;
	}

}
