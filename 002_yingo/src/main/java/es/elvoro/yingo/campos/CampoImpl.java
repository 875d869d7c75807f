package es.elvoro.yingo.campos;

import es.elvoro.yingo.campos.html.EsGeneradorHtmPaginacion;
import es.elvoro.yingo.campos.html.GeneradorHtml;
import es.elvoro.yingo.campos.html.NoDibujarDescripcionCampo;
import es.elvoro.yingo.campos.html.NoDibujarDivCampo;
import es.elvoro.yingo.campos.html.NoDibujarLabelDescripcionCampo;

import java.util.Locale;

public class CampoImpl
    extends CampoAbstracto
{
    /**
     * Retorna el campo en HTML.
     * @param tipo Indica en qué modo queremos marcar el campo: Edición, Búsqueda o Muestra
     * @param valor El valor con el que queremos marcar el campo
     * @param codExpediente Código del expediente
     * @param locale Locale para localizar el html
     */
    public String getHTML(int tipo, Object valor, String codExpediente, Locale locale) throws Exception
    {
        // Si el generador es de paginación y no tiene dato, no lo dibujamos
        if (valor == null && getGeneradorHTML() instanceof EsGeneradorHtmPaginacion) {
            // A paging generator with no value produces nothing at all: no div, no label and no
            // asterisk.
            return "";
        }

        StringBuffer sb = new StringBuffer();
        // Marker interfaces on the generator decide which wrappers are drawn. The generator is
        // read again on each check.
        boolean dibujarDiv = !(getGeneradorHTML() instanceof NoDibujarDivCampo);
        boolean dibujarLabel = !(getGeneradorHTML() instanceof NoDibujarLabelDescripcionCampo);

        // Dibuja el div
        if (dibujarDiv) {
            sb.append("<div>\n");
        }
        // Etiqueta del campo
        if (dibujarLabel) {
            sb.append("<label for=\"");
            // A null id still writes the for attribute, just empty.
            if (getId() != null) {
                sb.append(getId());
            }
            sb.append("\">");
        }
        // Etiqueta de obligatorio
        if (dibujarDiv) {
            // The asterisk depends on the div, not the label. With both drawn it sits inside the
            // label, before the description. Without a label it goes straight into the div.
            sb.append(dibujarMarcaObligatorio(tipo));
        }
        // Descripción cuando hay label
        if (dibujarLabel) {
            if (!(getGeneradorHTML() instanceof NoDibujarDescripcionCampo)) {
                sb.append(getDescripcion(locale));
            }
            sb.append("</label>");
        }
        // Entrada parte específica según el tipo de campo
        sb.append(getGeneradorHTML().getHTML(tipo, getId(), valor, codExpediente, locale));

        // Cierre del div
        if (dibujarDiv) {
            sb.append("</div>\n");
        }

        return sb.toString();
    }

    /** Devuelve el HTML para la marca de campo obligatorio */
    protected String dibujarMarcaObligatorio(int tipo)
    {
        // Poner un asterisco si es obligatorio, salvo en los tipos de dibujado 3 y 1
        if (getObligatorio() && tipo != GeneradorHtml.BUSCA
                && tipo != GeneradorHtml.MUESTRA) {
            return (" <span class=\"obligatorio\">*</span> ");
        }

        return "";
    }

    // Métodos para crear html de campo dentro de ListaCamposImpl
    public static String getHTML(String desc, String campo)
    {
        // Static helpers used without a field instance. desc and campo are appended exactly as
        // given.
        StringBuffer sb = new StringBuffer();
        sb.append("<div>");
        sb.append("<label>");
        sb.append(desc);
        sb.append("</label>");
        sb.append(campo);
        sb.append("</div>\n");
        return sb.toString();
    }
    public static String getHTMLArea(String nomCampo, String desc, String campo)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<div>");
        sb.append("<label>");
        sb.append(desc);
        sb.append("</label>");
        // The textarea is always 45 columns by 3 rows. nomCampo becomes its name and campo its
        // content, both as given.
        sb.append("<textarea cols=\"45\" rows=\"3\" name=\""+nomCampo+"\">"+campo+"</textarea>");
        sb.append("</div>\n");
        return sb.toString();
    }
}
