/*
 * Modify-mode variant that offers only the show link and the hidden value input, dropping the
 * delete link. Display and new modes come from GeneradorHtmlFile and GeneradorHtmlFileSimple.
 */
package es.elvoro.yingo.campos.html;

import java.util.Locale;

public class GeneradorHtmlFileSoloEnlaceDescargar extends GeneradorHtmlFile {
	
	@Override
	protected String getHTMLModifica(String id, Object value, Locale locale) {
		
		if (value != null) {

			String valor = obtenerValorParaUrl( value );

			
			StringBuilder html = new StringBuilder("");
			String muestra = traducir(getClaveI18nMuestraFichero(), locale);
			
			html.append( "<a href=\"javaScript:mostrarFicheroTemporal( '"+valor +"' )\">"+muestra+"</a> " );
			html.append( "<input id=\""+id +"\" type=\"hidden\" name=\""+id +"\"  value=\"" +escaparAtributo(value.toString()) +"\"  >");

			return html.toString();			
			
		}else{
			return getHTMLNuevo(id, value, locale);
		}
				
		
	}

	/**
	 * A separate copy is needed because the parent's escaping helper is private and so not visible
	 * here.
	 */
	private static String escaparAtributo(String texto) {
		return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
			.replace("\"", "&quot;").replace("'", "&#39;");
	}

}
