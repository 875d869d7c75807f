package es.elvoro.yingo.campos.html;

import es.elvoro.yingo.utils.UtilConversion;
import es.elvoro.yingo.utils.web.FuncionesJstl;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.taglibs.standard.tag.common.core.Util;

/**
 * Clase: GeneradorHtmlTextoNoEditableParrafo
 */
public class GeneradorHtmlTextoNoEditableParrafo implements GeneradorHtml {
	
	private String size = "20", maxLength = "20";
	private String esquema ;
	private boolean escapeCaracteresHtml;
	private boolean saltosLineaPorBr;
	protected final Log logger = LogFactory.getLog(getClass());
	
	public GeneradorHtmlTextoNoEditableParrafo() {
		setSaltosLineaPorBr(true);
		setEscapeCaracteresHtml(false);
	}
	
	
	/**
	 * getHTML
	 */
	public String getHTML(int tipo, String id, Object avalue,
						  String codExpediente, Locale locale) throws Exception {
		Object value;
		
		switch (tipo) {
		case BUSCA:
			return "<input type=\"text\" id=\"" + id + "\" name=\"" + id
					+ "\" size=\"" + size + "\" maxlength=\"" + maxLength + "\">";
			
		default:
			value = avalue != null ? avalue : "";
			if (esquema != null) {
				value = pasarDeFechaAString(value);
			}
			
			//PASO 1: Los valores siempre podemos escapar caracteres HTML
			String texto = value.toString();
			String valor = isEscapeCaracteresHtml() ? Util.escapeXml(texto) : texto;
			//PASO 2: Hay que dibujar BR para los cambios de linea o no
			String valorMostrar = isSaltosLineaPorBr() ? FuncionesJstl.nl2br(valor) : valor;
			//PASO 3: Generar String en HTML.
			return "<p>" + valorMostrar + "</p>"
					+ "<input type=\"hidden\" id=\"" + id + "\" name=\"" + id
					+ "\" value=\"" + Util.escapeXml(texto) + "\" >";
		}
	}
	
	/**
	 * <p>
	 * Convierte value de fecha a String, teniendo en cuenta el esquema.
	 * </p>
	 */
	protected Object pasarDeFechaAString(Object value) throws Exception {
		try {
			if (value instanceof Calendar) {
				
				return UtilConversion.convertirCalendarToString((Calendar) value, getEsquema());
			}
			else if(!(value instanceof Date)) {
				return value;
			}
			return UtilConversion.convertirDateToString((Date) value, getEsquema());
			
		} catch (Exception e) {
			
			if (logger.isErrorEnabled()) {
				logger.error(" [pasarDeFechaAStsing] - Error al trasformar la fecha", e);
			}
			throw e;
		} 
	}
	
	/**
	 * <p>
	 * Devuleve si el texto se escapa los caracteres HTML
	 * </p> 
	 */
	public boolean isEscapeCaracteresHtml() {
		return escapeCaracteresHtml;
	}
	
	/**
	 * <p>
	 * Configura si el texto se escapa los caracteres HTML
	 * </p> 
	 */
	public void setEscapeCaracteresHtml(boolean escapeCaracteresHtml) {
		this.escapeCaracteresHtml = escapeCaracteresHtml;
	}
	
	/**
	 * <p>
	 * Devuelve el esquema para pasar a Texto.
	 * </p>
	 * @return el esquema
	 */
	public String getEsquema() {
		return esquema;
	}
	
	/**
	 * <p>
	 * Configura el esquema.
	 * </p>
	 * @param esquema el esquema a configurar
	 */
	public void setEsquema(String esquema) {
		this.esquema = esquema;
	}
	
	/**
	 * <p>
	 * Devuelve el Max Length
	 * </p>
	 *
	 * @return maxLength
	 */
	public String getMaxLength() {
		return maxLength;
	}
	
	/**
	 * <p>
	 * Configura el Max Length
	 * </p>
	 *
	 * @param maxLength maxLength
	 */
	public void setMaxLength(String maxLength) {
		this.maxLength = maxLength;
	}
	
	/**
	 * <p>
	 * Devuelve el Size
	 * </p>
	 *
	 * @return size
	 */
	public String getSize() {
		return size;
	}
	
	/**
	 * <p>
	 * Configura el Size
	 * </p>
	 *
	 * @param size size
	 */
	public void setSize(String size) {
		this.size = size;
	}
	
	/**
	 * @return true/false para dibujar los saltos de linea
	 */
	public boolean isSaltosLineaPorBr() {
		return saltosLineaPorBr;
	}
	
	
	/**
	 * @param dibujarSaltosLineaPorBr Configura true/false para dibujar los saltos de linea
	 */
	public void setSaltosLineaPorBr(boolean dibujarSaltosLineaPorBr) {
		this.saltosLineaPorBr = dibujarSaltosLineaPorBr;
	}
	
}
