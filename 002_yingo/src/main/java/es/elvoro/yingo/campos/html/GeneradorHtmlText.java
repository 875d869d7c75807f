package es.elvoro.yingo.campos.html;

import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.taglibs.standard.tag.common.core.Util;

/**
 * Generador por defecto de los campos: un input text.
 */
public class GeneradorHtmlText implements GeneradorHtml {

	private String size = "20", maxLength = "20";
	private boolean escapeCaracteresHtml = true;
	protected final Log logger = LogFactory.getLog(getClass());

	/**
	 * Se implementa la interfaz. Vacío al crear o buscar, con el valor al modificar y de solo
	 * lectura al mostrar.
	 */
	public String getHTML(int tipo, String id, Object value, String codExpediente, Locale locale) throws Exception {
		String inicio = "<input type=\"text\" id=\"" + id + "\" name=\"" + id + "\" size=\"" + getSize() + "\" maxlength=\"" + getMaxLength() + "\"";
		switch (tipo) {
		case MUESTRA:
			return inicio + " readonly=\"true\"" + valor(value) + ">";
		case MODIFICA:
			return inicio + valor(value) + ">";
		default:
			return inicio + ">";
		}
	}

	private String valor(Object value) {
		if (value == null) return "";
		// Hay que escapar los carcters que no se pueden mostrar en HTML directamente (&, <, >, ", ').
		return " value=\"" + (getEscapeCaracteresHtml() ? Util.escapeXml(value.toString()) : value.toString()) + "\"";
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(String maxLength) {
		this.maxLength = maxLength;
	}

	public boolean getEscapeCaracteresHtml() {
		return escapeCaracteresHtml;
	}

	public void setEscapeCaracteresHtml(boolean escapeCaracteresHtml) {
		this.escapeCaracteresHtml = escapeCaracteresHtml;
	}
}
