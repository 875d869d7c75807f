package es.elvoro.yingo.campos.html;

import java.util.Locale;

import org.apache.taglibs.standard.tag.common.core.Util;

public class GeneradorHtmlTextoNoEditable extends GeneradorHtmlText{

    /**
     * Se implementa la interfaz. Lo genera como un input text de solo lectura exceptuando
     * el modo buscar que si sera editable
     */
	 public String getHTML(int tipo, String id, Object value, String codExpediente, Locale locale)	{
    	 switch(tipo)
		 {
    	 	case BUSCA:
    	 		 return "<input type=\"text\" id=\""+id+"\" name=\""+id+"\" size=\""+getSize()+"\" maxlength=\""+getMaxLength()+"\">"; 
    	 	default:
    	 		if (value==null) return "<input type=\"text\" readonly=\"true\" id=\""+id+"\" name=\""+id+"\" size=\""+getSize()+"\" maxlength=\""+getMaxLength()+"\">"; 
    	 		// Hay que escapar los carcters que no se pueden mostrar en HTML directamente (&, <, >, ", ').
    	 		String nuevoValor =  this.getEscapeCaracteresHtml() ? Util.escapeXml(value.toString()) : value.toString(); 
    	 		return "<input type=\"text\" readonly=\"true\" id=\""+id+"\" name=\""+id+"\" size=\""+getSize()+"\" value=\""+nuevoValor+"\" maxlength=\""+getMaxLength()+"\">"; 
		 }
    }
	 
} //end GeneradorHtmlTextoNoEditable
