/*
 * Variant of the CodVal radio group that puts each input before its label inside a span carrying a
 * configurable CSS class, and whose display form shows only the selected option. Output always
 * begins with an empty div, followed by one span per entry according to tipo.
 */
package es.elvoro.yingo.campos.html;

import es.elvoro.yingo.campos.listadores.CodVal;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class GeneradorHtmlRadioValueMultiple extends GeneradorHtmlRadioValue {

	/**
	 * CSS class written on each span; the setter ignores null, so this default or the last
	 * non-null value stays in effect.
	 */
	private String claseRadio="claseRadioMultiple";

    @Override
    public String getHTML(int tipo, String id, Object value, String codExpediente,
            Locale locale) throws Exception {

        StringBuffer stringBuffer = new StringBuffer();
        Iterator iter = null;

        // A missing listador or a null list leaves iter null, so the loop is skipped and the
        // result is just the empty div.
        List listaResultados = getListador()!=null?getListador().getList(codExpediente):null;
        if (listaResultados != null) {
        	iter = listaResultados.iterator();
        }

        stringBuffer.append("<div></div>");
        while (iter!=null&&iter.hasNext()) {
            CodVal entrada=(CodVal)iter.next();
            //codigo de cada campo y titulo del label
            String valorActual=(String)entrada.getCod();
            String opcionActual=(String)entrada.getVal();
            //se pasa el <<titulo>> por el application context (tiene otro parametro para el
            // mensaje por defecto por si no los encuentra
            if (opcionActual!=null)
                opcionActual=getApplicationContext().getMessage(opcionActual, null, opcionActual,
                        locale);


            switch(tipo) {
            case NUEVO:
                stringBuffer.append("<span class=\""+getClaseRadio()+"\"><input type=\"radio\" id=\""+
                    id+"\" name=\""+id+"\" value=\""+valorActual+"\">"+opcionActual+"</span>");
                break;

            case MUESTRA:
                // Unlike the parent, non-matching entries are omitted: with value "B" among codes
                // "A", "B" and "C", only the disabled, checked "B" radio is written, and a value
                // matching no code yields only the div.
                if ((value!=null)&&value.equals(valorActual)) {

                    stringBuffer.append("<span class=\""+getClaseRadio()+"\"><input type=\"radio\" id=\""+id+"\" name=\""+id+"\" disabled=\"true\" value=\""
                            +valorActual+"\" checked>"+opcionActual+"</span>\n");

                }
                break;

            case MODIFICA:
                if ((value!=null)&&value.equals(valorActual))

                    stringBuffer.append("<span class=\""+getClaseRadio()+"\"><input type=\"radio\" id=\""+id+"\" name=\""+id+"\" value=\""
                +valorActual+"\" checked>"+opcionActual+"</span>\n");

                else

                    stringBuffer.append("<span class=\""+getClaseRadio()+"\"><input type=\"radio\" id=\""+id+"\" name=\""+id+"\" value=\""
                                            +valorActual+"\">"+opcionActual+"</span>");
                break;

            case BUSCA:

                // Same as NUEVO apart from a leading space inside the span and a trailing newline.
                stringBuffer.append("<span class=\""+getClaseRadio()+"\"> <input type=\"radio\" id=\""+id+"\" name=\""+
                id+"\" value=\""+valorActual+"\">"+opcionActual+"</span>\n");

                break;

            }//switch

         }//while

        return stringBuffer.toString();

    }//getHTML()

	public String getClaseRadio() {
		return claseRadio;
	}

	/**
	 * Null is ignored so the class attribute never becomes the text "null".
	 */
	public void setClaseRadio(String claseRadio) {
		if(claseRadio!=null){
			this.claseRadio = claseRadio;
		}
	}
}
