/*
 * Draws a fixed, non-editable paragraph whose text comes from the textoFijo property; getHTML
 * ignores the value, tipo and id. The trimmed text is treated as a Spring message key for the
 * locale and falls back to itself when no message exists. dibujarTextoFijo is the overridable step
 * that wraps the result, as the bold variant does.
 */
package es.elvoro.yingo.campos.html;

import java.util.Locale;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Genera un campo, no editable, de texto fijo.
 *
 */
public class GeneradorHtmlTextoFijo implements GeneradorHtml, ApplicationContextAware,
NoDibujarLabelDescripcionCampo {

    protected ApplicationContext applicationContext;

	/** Texto que se mostrara */
	private String textoFijo;

    /**
     * Se implementa la interfaz. Genera el texto fijo, traducido, como un parrafo HTML
     */
    public String getHTML(int tipo, String id, Object value, String codExpediente, Locale locale) throws Exception
    {
	        // A null or all-blank textoFijo skips the message lookup and yields an empty
	        // paragraph.
	        String textoFijo =  (this.getTextoFijo()==null) ? "" : this.getTextoFijo().trim();
	        textoFijo =  (!textoFijo.equals("")) ?
	        							getApplicationContext().getMessage(textoFijo,
	        														  null,
	        														  textoFijo,
	        														  locale)
	        										 :
	        										 textoFijo;
	        
	        return   dibujarTextoFijo(textoFijo);
	}

    /**
     * Subclasses override only this wrapping step; the text arrives already trimmed and
     * translated.
     */
    protected String dibujarTextoFijo(String textoFijo){
    	return "<p>"+textoFijo+"</p>";
    }

	public ApplicationContext getApplicationContext() {
		return applicationContext;
	}

	public void setApplicationContext(ApplicationContext applicationContext) {
		this.applicationContext = applicationContext;
	}

	public String getTextoFijo() {
		return textoFijo;
	}

	public void setTextoFijo(String textoFijo) {
		this.textoFijo = textoFijo;
	}

} //end GeneradorHtmlTextoFijo
