package es.elvoro.yingo.campos.html;

import java.util.Locale;

/**
 * Un campo de este tipo nace para mostrar sin poder modificar un java.util.Calendar
 * o un java.util.Date, pero formateado con el esquema de un GeneradorHtmlTextFecha
 *
 */
public class GeneradorHtmlTextFechaNoEditable extends GeneradorHtmlTextFecha {

	@Override
	public String getHTML(int tipo, String id, Object value,
			String codExpediente, Locale locale) throws Exception {
		//para dibujar este HTML formateo normalmente, pero sin dar la posilidad de 
		//modificar
		Object valor = (value != null) ? pasarDeFechaAString(value): null;
		return super.getHTML(MUESTRA, id, valor, codExpediente, locale);
		
	}

}
