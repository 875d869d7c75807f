/*
 * Renders radio inputs from a listador whose elements are CodVal pairs: the code becomes the
 * submitted value, and the text, resolved as a message key through the Spring ApplicationContext,
 * becomes the visible label. getHTML loops over the pairs and switches on tipo, handing the
 * display form to obtenerHtmlMuestra so subclasses can replace only that rendering. The context
 * must be injected before getHTML runs with any non-null label.
 */
package es.elvoro.yingo.campos.html;

import es.elvoro.yingo.campos.listadores.CodVal;

import java.util.Iterator;
import java.util.Locale;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class GeneradorHtmlRadioValue extends GeneradorHtmlRadio
		implements ApplicationContextAware {
	
    /** La aplicacion cargada que se utilizara para acceder a beans, properties... */
    protected ApplicationContext applicationContext;
    
    
    public GeneradorHtmlRadioValue() {
        super();
    }
    
    
    @Override
    public String getHTML(int tipo, String id, Object value, String codExpediente,
            Locale locale) throws Exception {
        
        StringBuffer stringBuffer = new StringBuffer();
        Iterator iter = getListador().getList(codExpediente).iterator();

        while (iter.hasNext()) {
            // Both cod and val are cast to String, so the listador must supply CodVal entries
            // whose code and text are Strings.
            CodVal entrada=(CodVal)iter.next();
            //codigo de cada campo y titulo del label
            String valorActual=(String)entrada.getCod();
            String opcionActual=(String)entrada.getVal();
            //se pasa el <<titulo>> por el application context (tiene otro parametro para el
            // mensaje por defecto por si no los encuentra
            if (opcionActual!=null)
                opcionActual=getApplicationContext().getMessage(opcionActual, null, opcionActual, 
                        locale);
                                        
            
            // A tipo matching none of the four cases appends nothing for the entry, so the result
            // can be an empty string.
            switch(tipo) {
            case NUEVO:
                
                stringBuffer.append("<span>"+opcionActual+": <input type=\"radio\" id=\""+
                    id+"\" name=\""+id+"\" value=\""+valorActual+"\"></span>\n");
            break;
            
            case MUESTRA:

                obtenerHtmlMuestra(id, value, opcionActual, valorActual, stringBuffer);
        
            break;
            
            case MODIFICA:

                
                    // Checks the radio whose code equals value; value must be a String with the
                    // same text, since equals is used without conversion.
                    if ((value!=null)&&value.equals(valorActual))
                        
                        stringBuffer.append("<span>"+opcionActual+": <input type=\"radio\" id=\""+id+"\" name=\""+id+"\" value=\""+valorActual+"\" checked></span>\n");
                        
                    else
                        
                        stringBuffer.append("<span>"+opcionActual+": <input type=\"radio\" id=\""+id+"\" name=\""+id+"\" value=\""+valorActual+"\"></span>\n");
                        
        
            break;
            
            case BUSCA:              
                
                
                stringBuffer.append("<span>"+opcionActual+": <input type=\"radio\" id=\""+id+"\" name=\""+id+"\" value=\""+valorActual+"\"></span>\n");
                
                        
            break;

                    
            }//switch
            
         }//while
        
        return stringBuffer.toString();
    
    }//getHTML()
    
	/**
	 * Appends one disabled radio for the entry, checked when value equals its code; valorActual
	 * must be non-null because toString is called on it.
	 */
	protected void obtenerHtmlMuestra(String id, Object value, String opcionActual, Object valorActual, StringBuffer stringBuffer) {
		if ((value!=null)&&value.equals(valorActual)) {
            
            stringBuffer.append("<span>"+opcionActual+": <input type=\"radio\" id=\"" +id+"\" name=\""+id+"\"" +
            		" disabled=\"true\" value=\""+valorActual.toString()+"\" checked></span>\n");

        }
        else{
            
            stringBuffer.append("<span>"+opcionActual+": <input type=\"radio\" id=\""+id+"\" name=\""+id+"\" disabled=\"true\" value=\""
                    +valorActual.toString()+"\"></span>\n");
        }
	}

    
//  ApplicationContextAware métodos
    public ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

}
