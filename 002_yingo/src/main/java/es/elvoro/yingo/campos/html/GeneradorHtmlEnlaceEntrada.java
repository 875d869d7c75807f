/*
 * Renders one anchor whose visible text is a fixed, translated label and whose href is the
 * configured prefix followed by the field value, with optional target and onclick attributes. The
 * label is resolved through the injected Spring ApplicationContext, and the anchor is wrapped in
 * configurable prefix and suffix markup defaulting to a span. Only the escaped value varies
 * between calls; tipo, id and codExpediente are ignored.
 */
package es.elvoro.yingo.campos.html;

import java.util.Locale;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class GeneradorHtmlEnlaceEntrada implements GeneradorHtml, DibujarEnMuestraSiempre, NoDibujarLabelDescripcionCampo, ApplicationContextAware{
	
	
	private ApplicationContext applicationContext;
	private String href;
	private String textoEnlace;
	private String target;
	private String etiquetasHtmlPreEnlace = "<span>"; // por defecto
	private String etiquetasHtmlPosEnlace = "</span>"; // por defecto
	/**
	 * Raw JavaScript placed in an onclick attribute; while it is null no onclick attribute is
	 * written.
	 */
	private String onclick = null;
	
		
	public String getHTML(int tipo, String id, Object value, String codExpediente, Locale locale) throws Exception {
		
		
		
		
		String textoEnlace = recuperarTextoEnlace(locale);
		String valorString = recuperarValor(value);
		
		
		
		// Optional attributes are built as space-padded fragments so they can be concatenated
		// unconditionally; the extra whitespace inside the tag does not change the HTML.
		String evento = "";
		if(onclick != null)
			evento = " onclick=\"" + onclick+"\" ";
		
		
		String t = "";
		if(target != null)
			t = " target=\""+target +"\" ";
		

		
		// With href "doc?f=", value "x.pdf" and no target or onclick this yields <span><a
		// href="doc?f=x.pdf">label</a></span>.
		String resultado = getEtiquetasHtmlPreEnlace() +"<a "+t+"  href=\"" + getHref() + escaparAtributo(valorString) 
		+ "\"" + evento + ">" + textoEnlace + "</a>"+getEtiquetasHtmlPosEnlace();
		
		return resultado;
	}
	
	/**
	 * Anything other than a String, including null, yields an empty suffix, so the link then
	 * points at the configured href alone.
	 */
	private String recuperarValor(Object value){
		
		if(value != null && value instanceof String) 
			return (String)value; 
		else
			return "";
		
	}

	private static String escaparAtributo(String texto) {
		return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
			.replace("\"", "&quot;").replace("'", "&#39;");
	}
	
	/**
	 * A null or empty textoEnlace falls back to the key literal.yingo.muestra; in both cases the
	 * key doubles as the default message when no translation exists.
	 */
	private String recuperarTextoEnlace(Locale locale){
		
		String textoEnlace;
		
		if(getTextoEnlace() != null && !getTextoEnlace().equals(""))
			textoEnlace = getApplicationContext().getMessage(getTextoEnlace(),new Object[0],getTextoEnlace(), locale);
		else // por defecto
			textoEnlace = getApplicationContext().getMessage("literal.yingo.muestra",new Object[0],"literal.yingo.muestra", locale);
		
		return textoEnlace;
		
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


	public String getTextoEnlace() {
		return textoEnlace;
	}


	public void setTextoEnlace(String textoEnlace) {
		this.textoEnlace = textoEnlace;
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

	public String getOnclick() {
		return onclick;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

}
