/*
 * Renders a String-valued field as a select built from the listador's list for the expediente, or,
 * in the display form, as a read-only text input with no listador call. Options carry no value
 * attribute, so the browser submits the option text. An optional empty first option lets the field
 * start unselected.
 */
package es.elvoro.yingo.campos.html;

import java.util.Iterator;
import java.util.Locale;

import org.apache.taglibs.standard.tag.common.core.Util;

public class GeneradorHtmlSelect extends GeneradorHtmlConListadorAbstracto {
    
    /**
     * When true, an empty option is written before the list; the constructor sets it to true and
     * the setter can change it.
     */
    private boolean elPrimerElementoVacio;
    
    
    
    public GeneradorHtmlSelect() {
        super();
        elPrimerElementoVacio=true;
    }
    
    
        @Override
        public String getHTML(int tipo, String id, Object value, String codExpediente,
                Locale locale) throws Exception {
            
            if (tipo == MUESTRA)
            {
                // Without a value the input gets a fixed size of 60; otherwise the size is the raw
                // text length, so "Madrid" gives 6, measured before escaping.
                if (value==null)
                    return "<input type=\"text\" size=\"60\" readonly=\"true\" id=\""+id+"\" name=\""+id+"\">";
                else
                    return "<input type=\"text\" readonly=\"true\" id=\""+id+"\" name=\""+id+"\" value=\""+Util.escapeXml(value.toString())
                            +"\" size=\""+value.toString().length()+"\">";
                
            }
            
            Iterator iter = getListador().getList(codExpediente).iterator();

            StringBuffer stringBuffer = new StringBuffer(
                    "<select id=\""+id+"\" name=\""+id+"\">\n");
                
        
            
            if ((tipo == NUEVO)||
                    (tipo == BUSCA)) {

                    if (getElPrimerElementoVacio()) { 
                        stringBuffer.append("<option>\n");    //El primero vacio
                    }
                
                while (iter.hasNext()) {
                    // Elements are cast to String, so the listador must return Strings.
                    String opcionActual = (String)iter.next();

                    stringBuffer.append("<option>"+opcionActual+"\n");
                }
                        
        
            }
            else
            {
                if (getElPrimerElementoVacio()) { 
                    stringBuffer.append("<option>\n");    //El primero vacio
                }
                
                while (iter.hasNext()) {
                    String opcionActual = (String)iter.next();            
                    // Reached for tipo values other than NUEVO and BUSCA, such as MODIFICA. The
                    // option whose text equals value.toString() is marked selected, so Integer 3
                    // selects option "3".
                    if ((opcionActual!=null)&&(value!=null)&&opcionActual.equals(value.toString()))
                        stringBuffer.append("<option selected>"+opcionActual+"\n");
                    else
                        stringBuffer.append("<option>"+opcionActual+"\n");
                }
            }
                                
        
            
            stringBuffer.append("</select>");
            
            return stringBuffer.toString();

        }


    /**
     * @return the elPrimerElementoVacio
     */
    public boolean getElPrimerElementoVacio() {
        return elPrimerElementoVacio;
    }

    /**
     * @param elPrimerElementoVacio the elPrimerElementoVacio to set
     */
    public void setElPrimerElementoVacio(boolean elPrimerElementoVacio) {
        this.elPrimerElementoVacio = elPrimerElementoVacio;
    }
    
}
