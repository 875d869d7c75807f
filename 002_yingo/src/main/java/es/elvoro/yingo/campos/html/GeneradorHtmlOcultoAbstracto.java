/*
 * Base for hidden form fields. Subclasses decide in getHTML which value to draw and delegate to
 * obtenerCampoOculto, which builds the input element. Whether the value is translated first
 * depends on traducirValor, which is false unless set.
 */
package es.elvoro.yingo.campos.html;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public abstract class GeneradorHtmlOcultoAbstracto implements EsGeneradorHtmOculto, GeneradorHtml,
	NoDibujarLabelDescripcionCampo, NoDibujarDivCampo, ApplicationContextAware {

	protected ApplicationContext applicationContext;
	
	private boolean traducirValor;

	@Override
	public abstract String getHTML(int tipo, String id, Object value, String codExpediente, Locale locale) throws Exception;

	/**
	 * Null becomes an empty value, and blank values skip translation. A value with no message
	 * keeps its text, since it is its own default. The result is escaped and followed by a
	 * newline, e.g. id cp and value a"b give <input type="hidden" id="cp" name="cp"
	 * value="a&quot;b">.
	 */
	protected String obtenerCampoOculto(String id, Object valor, Locale locale) throws UnsupportedEncodingException{
		
		String valorString = (valor != null? valor.toString(): "");
		
		if(isTraducirValor() && !valorString.trim().equals("")){
			valorString = getApplicationContext().getMessage(valorString,new Object[0],valorString, locale);
		}		

		String t = "<input type=\"hidden\" id=\"" + id +"\" name=\"" + id +"\"  ";

		t += "value=\""+ escaparAtributo(valorString) +"\">\n" ;		
		
		return t;
	}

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

	public boolean isTraducirValor() {
		return traducirValor;
	}

	public void setTraducirValor(boolean traducirValor) {
		this.traducirValor = traducirValor;
	}
}
