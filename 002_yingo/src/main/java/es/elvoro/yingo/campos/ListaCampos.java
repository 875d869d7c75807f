package es.elvoro.yingo.campos;

import es.elvoro.yingo.multiidioma.MensajeI18n;
import es.elvoro.yingo.utils.IdDescripcion;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Representa una lista de campos con alguna agrupación lógica.
 */
public interface ListaCampos extends IdDescripcion
{
    public String getId();

    /**
     * Description for the given idioma, as opposed to the no-argument form.
     */
    public String getDescripcion(String idioma);

    public String getDescripcion();

    /**
     * Elements are cast to Campo by the implementations, so each must implement it.
     */
    public List getListaCampos();

    /**
     * Obtiene el objeto dibujado en HTML
     *
     * @param tipo Tipo de dibujado (Edicion, Busqueda, Muestra)
     * @param datos Conjunto de datos a partir del cual se recuperan los valores
     * @param codExpediente Codigo de expediente
     * @param locale Es configurable para localizar el html con mensajes dependientes del locale
     * @return la cadena HTML que representa la lista de campos
     */
    public String getHtml(int tipo, Map datos, String codExpediente, Locale locale) throws Exception;

    /**
     * Valida los campos de la lista con los valores dados
     *
     * @param valores Los valores de los campos provenientes del form
     * @param listaErrores La lista que se ira reforzando con los errores de validacion
     */
    public void valida(Map valores, List<MensajeI18n> listaErrores);
}
