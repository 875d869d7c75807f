package es.elvoro.yingo.campos;

import es.elvoro.yingo.multiidioma.MensajeI18n;
import es.elvoro.yingo.utils.IdDescripcionImpl;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * La clase abstracta de lista de campos que implementa la validación de los campos
 */
public abstract class ListaCamposAbstracta
    extends IdDescripcionImpl
    implements ListaCampos
{
    private static final String CLAVEERROR =
        "validacion.yingo.campoObligatorio";

    /** Lista de campos que conforman la lista. */
    private List listaCampos;

    /**
     * Valida los campos de la lista con los valores dados
     *
     * @param valores Los valores de los campos provenientes del form
     * @param listaErrores La lista que se ira reforzando con los errores de validacion
     */
    public void valida(Map valores, List<MensajeI18n> listaErrores)
    {
        String mensaje = null;

        // With no field list, no error is added.
        if (listaCampos == null) {
            return;
        }

        Iterator iter = listaCampos.iterator();
        // mensaje is never assigned, so the loop visits every field.
        while (iter.hasNext() && mensaje == null) {
            Campo campo = (Campo)iter.next();
            // Values must be Strings or the cast fails. A field id missing from the map counts as
            // null.
            String valor = (String) valores.get(campo.getId());
            // A required field that is null or "" gets only the required-field message, and its
            // validators do not run. Empty optional fields still go through their validators.
            if (campo.getObligatorio() && (valor==null || valor.equals(""))) {
                listaErrores.add(obtenerMensajeI18nObligatorio(campo,valor));
            }
            else {
                campo.valida(valor,listaErrores);
            }
        }
    }

    /** Devuelve el objeto MensajeI18n resultante de la validación obligatoria del campo. */
    private MensajeI18n obtenerMensajeI18nObligatorio(Campo campo,String valor)
    {
        // The message has the field description as its only argument.
        MensajeI18n desMensajeI18n =
            new MensajeI18n(campo.getDescripcion());

        MensajeI18n miMensajeI18n =
            new MensajeI18n(CLAVEERROR,new Object[]{desMensajeI18n});
        return miMensajeI18n;
    }

    ///////////////////////////////////////////////////////////////////////
    //                    Métodos de acceso a properties                 //
    ///////////////////////////////////////////////////////////////////////

    public List getListaCampos() { return listaCampos; }

    public void setListaCampos(List listaCampos) { this.listaCampos = listaCampos; }
}
