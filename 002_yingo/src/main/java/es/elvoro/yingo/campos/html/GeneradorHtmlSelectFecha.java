/*
 * Renders a date field as a select whose options come from its own injected listador, or as a
 * read-only text input in the display form. Every option and the current value go through
 * pasarDeFechaAString, and matching compares the resulting strings, so a Date and a Calendar are
 * selected together when they format to the same text. Without an esquema, values are shown
 * through their own toString.
 */
package es.elvoro.yingo.campos.html;

import es.elvoro.yingo.campos.listadores.Listador;
import es.elvoro.yingo.utils.UtilConversion;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.taglibs.standard.tag.common.core.Util;

/**
 * 
 * Select para fecha
 * 
 */
public class GeneradorHtmlSelectFecha implements GeneradorHtml {
    
    /**
     * Source of the options; when null, the select holds only the empty option.
     */
    private Listador listador;
    
    /**
     * Pattern passed to UtilConversion for Date and Calendar values; when null, no formatting is
     * done.
     */
    private String esquema;

    /** Logger available to subclasses */
    protected final Log logger = LogFactory.getLog(getClass());
    
    
    public GeneradorHtmlSelectFecha() {
        super();
    }
    
    
    
    public String getHTML(int tipo, String id, Object value,
            String codExpediente, Locale locale) throws Exception {

        if (tipo == MUESTRA)
        {
            if (value==null)
                return "<input type=\"text\" size=\"60\" readonly=\"true\" id=\""+id+"\" name=\""+id+"\">";
            else
            {
                // The size is the formatted length before escaping, so the input fits the
                // displayed text.
                String valorString=pasarDeFechaAString(value).toString();
                return "<input type=\"text\" readonly=\"true\" id=\""+id+"\" name=\"" + id + "\" value=\"" + Util.escapeXml(valorString) 
                        + "\" size=\"" + valorString.length() + "\">";
            }
        }
        
        List lista=((getListador()!=null)?(getListador().getList(codExpediente)):null);
        Iterator iter = (lista!=null)?lista.iterator():null;

        StringBuffer stringBuffer = new StringBuffer(
                "<select id=\""+id+"\" name=\""+id+"\">\n");
            
        
        getHtmlOpciones(iter,value,stringBuffer);

        stringBuffer.append("</select>");
        
        return stringBuffer.toString();
        

        
    } //getHTML()

    
    
    
    private void getHtmlOpciones(Iterator iter, Object value, StringBuffer stringBuffer) throws Exception {
        String opcionActualString;
        String valorString;
        
        // The empty option is always written first, whereas GeneradorHtmlSelect makes it
        // configurable.
        stringBuffer.append("<option>\n"); //El primero vacio
        while ((iter!=null)&&iter.hasNext()) {
            Object opcionActual=iter.next();
            opcionActualString=(opcionActual!=null)?pasarDeFechaAString(opcionActual).toString():null;
            // The current value is converted again on every pass, and conversion errors propagate
            // out of getHTML.
            valorString=(value!=null)?pasarDeFechaAString(value).toString():null;

            if ((opcionActualString!=null)&&(valorString!=null)&&opcionActualString.equals(valorString))
                stringBuffer.append("<option selected>"+opcionActualString+"\n");
            else if(opcionActual!=null){
                stringBuffer.append("<option>"+opcionActualString+"\n");
            }
        }

    }
    
    
    
    /**
     * Pasa de un objeto tipo fecha a un String
     * 
     * @param value valor a convertir
     * @return la fecha formateada con el esquema, o el propio valor si no es una fecha o no hay esquema
     * @throws Exception si falla la conversión
     */
    protected Object pasarDeFechaAString(Object value) throws Exception {
        try        {
            if (value==null)
                return "";

            // Only Calendar and Date are formatted, and only with a non-null esquema; any other
            // object is returned unchanged and callers then use its toString.
            if ((getEsquema()!=null)&&(value instanceof Calendar))
                return UtilConversion.convertirCalendarToString((Calendar) value,getEsquema());
            else if((getEsquema()!=null)&&(value instanceof Date))
                return UtilConversion.convertirDateToString((Date) value,getEsquema());
            else
                return value;
            
        }
        catch (Exception e) { 
            // The error is logged and rethrown unchanged, so getHTML fails instead of returning a
            // partial select.
            if (logger.isErrorEnabled())
                logger.error(" [pasarDeFechaAStsing] - Error al trasformar la fecha", e);
            throw e;
        }
        
        
    } //pasarDeFechaAString()
    
    
    
    /**
     * @return the listador
     */
    public Listador getListador() {
        return listador;
    }

    /**
     * @param listador the listador to set
     */
    public void setListador(Listador listador) {
        this.listador = listador;
    }

    /**
     * @return the esquema
     */
    public String getEsquema() {
        return esquema;
    }

    /**
     * @param esquema the esquema to set
     */
    public void setEsquema(String esquema) {
        this.esquema = esquema;
    }
    
}
