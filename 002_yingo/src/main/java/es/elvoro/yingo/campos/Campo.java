package es.elvoro.yingo.campos;

import es.elvoro.yingo.campos.html.GeneradorHtml;
import es.elvoro.yingo.campos.precargadores.Precargador;
import es.elvoro.yingo.multiidioma.MensajeI18n;
import es.elvoro.yingo.utils.IdDescripcion;

import java.util.List;
import java.util.Locale;

/**
 * Representa un campo.
 */
public interface Campo extends IdDescripcion
{
    /** Indica si el objeto es obligatorio */
    public boolean getObligatorio();

    /**
     * Obtiene el objeto dibujado en HTML
     *
     * @param tipo Tipo de dibujado (Edicion, Busqueda, Muestra)
     * @param dato Dato del campo
     * @param codExpediente Codigo de expediente
     * @param locale Locale para localizar el html
     * @return La cadena HTML que representa el campo
     */
    public String getHTML(int tipo, Object dato, String codExpediente, Locale locale) throws Exception;

    /**
     * Valida el campo con el valor dado. Los errores de validacion se
     * anotan en la lista de errores.
     *
     * @param valor El valor de este campo proveniente del form
     * @param listaErrores La lista que se ira reforzando con los errores de validacion
     */
    public void valida(String valor, List<MensajeI18n> listaErrores);

    /**
     * Obtiene el generador HTML que se utiliza para generar el html que
     * corresponde a este campo.
     */
    public GeneradorHtml getGeneradorHTML();

    /** Fija el generador html */
    public void setGeneradorHTML(GeneradorHtml g);

    /**
     * Returns the preloader attached to this field. CampoAbstracto returns null until
     * setPrecargador is called.
     */
    public Precargador getPrecargador();
}
