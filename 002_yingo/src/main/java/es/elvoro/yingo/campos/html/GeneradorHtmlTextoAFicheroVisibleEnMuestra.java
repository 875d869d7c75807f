package es.elvoro.yingo.campos.html;

import es.elvoro.yingo.campos.CampoImpl;

import java.util.Locale;

import org.apache.taglibs.standard.tag.common.core.Util;

/**
 * Es como el 'GeneradorHtmlTextoAFichero' con la diferencia de que en modo muestra 
 * muestra el fichero que está en el formulario con todos los demás campos del formulario.
 * 
 *
 */
public class GeneradorHtmlTextoAFicheroVisibleEnMuestra  extends GeneradorHtmlFile
											   implements NoDibujarLabelDescripcionCampo,
											   			  NoDibujarDivCampo {

	private String literalDescripcion = "";
	
	private String getDescripcion(Locale idioma){
		return getApplicationContext().getMessage(literalDescripcion, null,literalDescripcion, idioma);
	}
	
	public String getHTML(int tipo, String id, 
						  Object value, String codExpediente,
						  Locale locale) {
		
		switch(tipo){
			case MUESTRA:
				if(value!=null){
					String htmlMuestra = super.getHTMLMuestra(id, value, locale);
					return CampoImpl.getHTML( getDescripcion(locale), htmlMuestra);
				}
				return "";
			default:
				return "<input type=\"hidden\" id=\""+id+"\" name=\""+id+"\" value=\""+((value != null) ? Util.escapeXml(value.toString()) : "")+"\">";
				
		}		
	}
	
	//getters & setters
	public String getLiteralDescripcion() {
		return literalDescripcion;
	}
	public void setLiteralDescripcion(String literalDescripcion) {
		this.literalDescripcion = literalDescripcion;
	}


	
}
