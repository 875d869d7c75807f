/*
 * Draws a multi-line text field sized by the configurable cols and rows strings, which default to
 * 50 and 4. MUESTRA gives a read-only textarea and MODIFICA an editable one, both holding the
 * XML-escaped value. BUSCA uses a single-line text input instead, and any other tipo gives an
 * empty editable textarea.
 */
package es.elvoro.yingo.campos.html;

import java.util.Locale;

import org.apache.taglibs.standard.tag.common.core.Util;

public class GeneradorHtmlTextArea implements GeneradorHtml
{
		private String cols="50";
		private String rows="4";

		public String getHTML(int tipo, String id, Object value, String codExpediente, Locale locale)
		{
		switch(tipo)
		{
			case MUESTRA:
				if (value==null) return "<TEXTAREA id=\""+id+"\" readonly=\"true\" name=\""+id+"\" cols=\""+cols+"\" rows=\""+rows+"\"></TEXTAREA>\n"; 
				// Util.escapeXml turns characters such as &, < and quotes into entities so the
				// value shows literally inside the textarea.
				return "<TEXTAREA id=\""+id+"\" readonly=\"true\" name=\""+id+"\" cols=\""+cols+"\" rows=\""+rows+"\">"+Util.escapeXml(value.toString())+"</TEXTAREA>\n"; 
			case MODIFICA:
				if (value==null) return "<TEXTAREA id=\""+id+"\" name=\""+id+"\" cols=\""+cols+"\" rows=\""+rows+"\"></TEXTAREA>\n"; 
				return "<TEXTAREA id=\""+id+"\" name=\""+id+"\" cols=\""+cols+"\" rows=\""+rows+"\">"+Util.escapeXml(value.toString())+"</TEXTAREA>\n"; 
			case BUSCA:
				return "<input id=\""+id+"\" type=\"text\" name=\""+id+"\">";
			default:
				// The value is ignored here, so these modes always start empty.
				return "<TEXTAREA id=\""+id+"\" name=\""+id+"\" cols=\""+cols+"\" rows=\""+rows+"\"></TEXTAREA>\n"; 
	
		}
		}

		public String getCols() {
			return cols;
		}

		public void setCols(String cols) {
			this.cols = cols;
		}

		public String getRows() {
			return rows;
		}

		public void setRows(String rows) {
			this.rows = rows;
		}

} //end class
