package es.elvoro.yingo.campos;

import es.elvoro.yingo.campos.html.GeneradorHtml;
import es.elvoro.yingo.campos.html.GeneradorHtmlText;
import es.elvoro.yingo.campos.precargadores.Precargador;
import es.elvoro.yingo.campos.validadores.ValidadorCampo;
import es.elvoro.yingo.multiidioma.MensajeI18n;
import es.elvoro.yingo.utils.IdDescripcionImpl;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/** Campo abstracto */
public abstract class CampoAbstracto
    extends IdDescripcionImpl
    implements Campo
{
    ///////////////////////////////////////////////////////////////////////////
    //                        Claves i18n por defecto                        //
    ///////////////////////////////////////////////////////////////////////////

    private static final String CLAVEERROR =
        "validacion.yingo.errorParametros";

    /** El precargador. */
    private Precargador precargador;

    /** Indica si el campo es obligatorio */
    private boolean obligatorio;

    // Lista de validadores del campo
    private List listaValidadorCampo;

    /** El generador html */
    private GeneradorHtml generadorHTML;

    /////////////////////////////////////////////////////////////////////////
    //                      Lógica propia de la clase                      //
    /////////////////////////////////////////////////////////////////////////

    public abstract String getHTML(int tipo, Object dato, String codExpediente, Locale locale) throws Exception;

    /**
     * Valida el campo con el valor dado
     *
     * @param valor El valor de este campo proveniente del form
     * @param listaErrores La lista que se ira reforzando con los errores de validacion
     */
    public void valida(String valor, List<MensajeI18n> listaErrores)
    {
        // Difiere la validación a los objetos "ValidadorCampo".
        // Cada validador devuelve un mensaje de error o null si el valor es correcto.
        List listaValidadores = getListaValidadorCampo();
        // A null validator list means no validation at all, and no error is ever added for this
        // field.
        if (listaValidadores != null) {
            Iterator iter = listaValidadores.iterator();
            while (iter.hasNext()) {
                // Every element must be a ValidadorCampo, or the cast throws ClassCastException.
                // All validators run even after one fails, so a value can produce several errors.
                ValidadorCampo validador = (ValidadorCampo) iter.next();
                MensajeI18n resulValidacion = validador.valida(valor);
                anotaListaErrores(resulValidacion, listaErrores);
            }
        }
    }

    /** Añade a la lista de errores un mensaje de error con la descripcion del campo */
    private void anotaListaErrores(MensajeI18n resulValidacion, List<MensajeI18n> listaErrores)
    {
        MensajeI18n miMensajeI18n = null;
        MensajeI18n desMensajeI18n = null;

        // A null result means the value passed this validator, so nothing is added.
        if (resulValidacion != null) {
            desMensajeI18n = new MensajeI18n(getDescripcion());

            // The error takes two arguments: the field description as a message, then the
            // validator's own message. For example, "Nombre" plus the validator text.
            miMensajeI18n = new MensajeI18n(
                CLAVEERROR,
                new Object[]{desMensajeI18n, resulValidacion});
            listaErrores.add(miMensajeI18n);
        }
    }

    public Precargador getPrecargador()
    {
        return(precargador);
    }

    public void setPrecargador(Precargador precargador)
    {
        this.precargador=precargador;
    }

    public boolean getObligatorio()
    {
        return obligatorio;
    }

    public void setObligatorio(boolean obligatorio)
    {
        this.obligatorio = obligatorio;
    }

    /**
     * Private getter: subclasses cannot read the validators, only replace them through the setter.
     */
    private List getListaValidadorCampo()
    {
        return listaValidadorCampo;
    }

    public void setListaValidadorCampo(List listaValidadorCampo)
    {
        this.listaValidadorCampo = listaValidadorCampo;
    }

    public GeneradorHtml getGeneradorHTML()
    {
        // Lazy default. Calling setGeneradorHTML(null) brings back a new GeneradorHtmlText on the
        // next call.
        if (generadorHTML == null) {
            generadorHTML = new GeneradorHtmlText();
        }
        return generadorHTML;
    }

    public void setGeneradorHTML(GeneradorHtml generadorHTML)
    {
        this.generadorHTML = generadorHTML;
    }
}
