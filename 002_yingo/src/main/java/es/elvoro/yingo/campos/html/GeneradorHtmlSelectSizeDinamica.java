package es.elvoro.yingo.campos.html;

import java.util.Iterator;
import java.util.Locale;

import org.apache.taglibs.standard.tag.common.core.Util;

/**
 * Genera un <b>input text</b> de solo lectura con un tamaño fijo o, si no
 * se ha definido, medido según las opciones del listador
 */
public class GeneradorHtmlSelectSizeDinamica extends GeneradorHtmlSelect {

    private int anchoFijo=0;

    @Override
    public String getHTML(int tipo, String id, Object value, String codExpediente,
            Locale locale) throws Exception {

        if (tipo == MUESTRA)
        {
            int anchoAplicable=getAnchoFijo();

            if (anchoAplicable<=0)
                anchoAplicable=obtenerAnchoSegunLista(codExpediente);
            if (value==null)
                return "<input type=\"text\" size=\""+anchoAplicable+"\" readonly=\"true\" id=\""+id+"\" name=\""+id+"\">";
            else
                return "<input type=\"text\" size=\""+anchoAplicable+"\" readonly=\"true\" id=\""+id+"\" name=\""+id+"\" value=\""+Util.escapeXml(value.toString())+"\">";

        }

        return super.getHTML(tipo,id,value,codExpediente, locale);
    }


    /**
     * Mide las opciones del listador y aplica el maximo mas dos.
     *
     * @param codExpediente codigo del expediente para obtener la lista
     * @return el ancho calculado, 60 si no hay opciones
     * @throws Exception
     */
    private int obtenerAnchoSegunLista(String codExpediente) throws Exception {
        int longitudActual=0;
        int valorMaximoEncontrado=0;

        if ((getListador()==null)||(getListador().getList(codExpediente)==null))
            return 60;//valor por defecto alto

        if (getListador().getList(codExpediente).size()==0)
            return 60;//valor por defecto alto

        Iterator<String> iter = getListador().getList(codExpediente).iterator();
        while (iter.hasNext()) {
            String opcionActual = iter.next();
            if ((opcionActual!=null)) {
                longitudActual=opcionActual.trim().length();
                valorMaximoEncontrado=(longitudActual>valorMaximoEncontrado)?longitudActual:valorMaximoEncontrado;
            }//if
        }//while
        valorMaximoEncontrado=valorMaximoEncontrado==0?60:valorMaximoEncontrado+2;//valor por defecto
        return valorMaximoEncontrado;

    }//obtenerAnchoSegunLista()



    /**
     * @return the anchoFijo
     */
    public int getAnchoFijo() {
        return anchoFijo;
    }



    /**
     * @param anchoFijo
     *            the anchoFijo to set
     */
    public void setAnchoFijo(int anchoFijo) {
        this.anchoFijo = anchoFijo;
    }
}
