package es.elvoro.yingo.campos;

import es.elvoro.yingo.campos.html.GeneradorHtml;

/**
 * Un CampoImpl que muestra en la etiqueta descriptiva un asterisco
 * de campo obligatorio.
 */
public class CampoImplSiempreLabelObligatorio
    extends CampoImpl
{
    /** Devuelve el HTML para la marca de campo obligatorio */
    protected String dibujarMarcaObligatorio(int tipo)
    {
        // Poner siempre un asterisco, salvo en los tipos de dibujado 3 y 1
        if (tipo != GeneradorHtml.BUSCA
                && tipo != GeneradorHtml.MUESTRA) {
            // The obligatorio flag is ignored here. Every drawing type except 3 and 1 gets the
            // asterisk.
            return (" <span class=\"obligatorio\">*</span> ");
        }

        return "";
    }
}
