package es.elvoro.yingo.campos;

import java.util.Locale;

/**
 * El mismo funcionamiento que CampoImpl pero no pinta etiquetas alrededor del
 * campo
 */
public class CampoSimple
    extends CampoAbstracto
{
    public String getHTML(int tipo, Object valor, String codExpediente, Locale locale) throws Exception
    {
        // Only the generator output is returned. There is no div, label or asterisk, and a paging
        // generator is still called with a null value.
        return getGeneradorHTML().getHTML(tipo, getId(), valor, codExpediente, locale);
    }
}
