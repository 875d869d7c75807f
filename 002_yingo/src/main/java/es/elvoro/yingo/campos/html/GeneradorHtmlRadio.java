/*
 * Renders a group of radio inputs, one per String the listador returns for the expediente, all
 * sharing one id and name so the browser submits at most one of them. The tipo argument picks the
 * variant. New and search forms leave every radio unchecked. The display form adds readonly and
 * checks the option equal to value. Any other tipo checks the option whose text equals
 * value.toString().
 */
package es.elvoro.yingo.campos.html;

import java.util.Iterator;
import java.util.Locale;

public class GeneradorHtmlRadio extends GeneradorHtmlConListadorAbstracto {
    
    
    public GeneradorHtmlRadio() {
        super();
    }
    
    
    @Override
    public String getHTML(int tipo, String id, Object value, String codExpediente,
            Locale locale) throws Exception {
        
        StringBuffer stringBuffer = new StringBuffer();
        // Each list element is cast to String, so the listador must return Strings; any other
        // element type throws ClassCastException.
        Iterator iter = getListador().getList(codExpediente).iterator();
        
        
            
            if ((tipo == NUEVO) ||
                    (tipo == BUSCA)) {
                
                while (iter.hasNext()) {
                    String opcionActual = (String)iter.next();
                    
                    stringBuffer.append(opcionActual+": <input type=\"radio\" id=\""
                            +id+"\" name=\""+id+"\" value=\""+opcionActual+"\">\n");
                }
                
        
            }
            else if (tipo == MUESTRA) {
                
                while (iter.hasNext()) {
                    String opcionActual = (String)iter.next();
                    // Uses value.equals directly, so only a String value can match here. An
                    // Integer 3 never checks the option "3", while the final branch, which
                    // compares against value.toString(), would.
                    if ((value!=null)&&value.equals(opcionActual)) {
                        
                        stringBuffer.append(opcionActual+": <input type=\"radio\" id=\""
                                +id+"\" name=\""+id+"\" readonly=\"true\" value=\""+opcionActual+"\" checked>\n");
        
        
                    }
                    else{
                        
                        stringBuffer.append(opcionActual+": <input type=\"radio\" id=\""
                                +id+"\" name=\""+id+"\" readonly=\"true\" value=\""+opcionActual+"\">\n");
                    }
                }
                
        
            }
            else
            {
                
                while (iter.hasNext()) {
                    String opcionActual = (String)iter.next();
                    // Reached for every tipo other than NUEVO, BUSCA and MUESTRA, such as
                    // MODIFICA; a null option or null value leaves the radio unchecked instead of
                    // throwing.
                    if (opcionActual != null && value != null && opcionActual.equals(value.toString())) {
                        stringBuffer.append(opcionActual+": <input type=\"radio\" id=\""
                                +id+"\" name=\""+id+"\" value=\""+opcionActual+"\" checked>\n");
                    }
                    else{

                        stringBuffer.append(opcionActual+": <input type=\"radio\" id=\""
                                +id+"\" name=\""+id+"\" value=\""+opcionActual+"\">\n");
                    }
                }

        
            }
                                
        
        return stringBuffer.toString();

    }
}
