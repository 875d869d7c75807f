/*
 * Lets the inherited text field show dates. Before delegating to the parent getHTML, a Calendar or
 * Date value is formatted with the esquema pattern through UtilConversion. With no esquema, or
 * with any other value type, the value passes through unchanged, and null stays null.
 */
package es.elvoro.yingo.campos.html;

import es.elvoro.yingo.utils.UtilConversion;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Mejora el convertidor Default ofreciendo más utilidades en cuanto a formateo de fechas. Un
 * campo de este tipo puede almacenar un java.util.Date o un java.util.Calendar
 *
 */
public class GeneradorHtmlTextFecha extends GeneradorHtmlText {

	private String esquema;
	
	@Override
	public String getHTML(int tipo, String id, Object value,
			String codExpediente, Locale locale) throws Exception {
		Object valor = (value != null) ? pasarDeFechaAString(value): null;
		return super.getHTML(tipo, id, valor, codExpediente, locale);
	} 
	
	/**
	 * Protected so that subclasses such as GeneradorHtmlTextFechaNoEditable reuse the same
	 * conversion before drawing.
	 */
	protected Object pasarDeFechaAString(Object value) throws Exception{
		try{
			if( getEsquema() != null && value instanceof Calendar){
				return UtilConversion.convertirCalendarToString((Calendar)value, 
										getEsquema());
			}else if( getEsquema() != null && value instanceof Date){
				return UtilConversion.convertirDateToString((Date)value, 
										getEsquema());
			}else{
				return value;
			}
		}catch(Exception e){
			// Conversion failures are logged and rethrown, so getHTML fails instead of drawing an
			// unformatted date.
			if (logger.isErrorEnabled())
				logger.error(" [pasarDeFechaAStsing] - Error al trasformar la fecha",e);
			throw e;
		}
	}

	public String getEsquema() {
		return esquema;
	}

	public void setEsquema(String esquema) {
		this.esquema = esquema;
	}
	
}
