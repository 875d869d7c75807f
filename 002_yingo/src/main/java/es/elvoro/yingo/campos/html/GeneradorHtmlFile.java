/*
 * Extends the simple file field so display mode offers three links instead of one: show the stored
 * file, open its details and go to the file check form. Modify and new modes are inherited
 * unchanged.
 */
package es.elvoro.yingo.campos.html;

import java.util.Locale;

public class GeneradorHtmlFile extends GeneradorHtmlFileSimple {


	/**
	 * Message keys for the two extra link labels; either can be replaced through its setter.
	 */
	private String claveI18nComprobarFichero = "literal.yingo.comprueba";
	private String claveI18nDetalleFichero = "literal.yingo.detalle";

	/**
	 * A null value renders nothing. The same URL-ready value feeds both JavaScript calls, and
	 * detalleFichero also receives the field id. The check link always goes to the fixed relative
	 * URL comprobarFichero.form, whatever the value.
	 */
	@Override
	protected String getHTMLMuestra(String id, Object value, Locale locale) {
	
		if (value != null) {
			
			String valor = obtenerValorParaUrl( value );
				
			StringBuilder html = new StringBuilder("");
			
			String muestra = traducir(getClaveI18nMuestraFichero(), locale);
			String detalle = traducir(getClaveI18nDetalleFichero(), locale);
			String comprueba = traducir(getClaveI18nComprobarFichero(), locale);
			
			
			html.append( "<a href=\"javaScript:mostrarFicheroReal('"+valor+"')\">"+muestra+"</a> " );
			html.append( "<a href=\"javaScript:detalleFichero('"+id+"'"+",'"+valor+"')\">"+detalle+"</a> " );
			html.append( "<a href=\"comprobarFichero.form\">"+comprueba+"</a>" );

			return html.toString();
		}
		else{
			return "";
		}
	}

	public String getClaveI18nComprobarFichero() {
		return claveI18nComprobarFichero;
	}

	public void setClaveI18nComprobarFichero(String claveI18nComprobarFichero) {
		this.claveI18nComprobarFichero = claveI18nComprobarFichero;
	}

	public String getClaveI18nDetalleFichero() {
		return claveI18nDetalleFichero;
	}

	public void setClaveI18nDetalleFichero(String claveI18nDetalleFichero) {
		this.claveI18nDetalleFichero = claveI18nDetalleFichero;
	}


	
}
