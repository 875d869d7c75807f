package es.elvoro.yingo.tareas.previas.validacion;

import es.elvoro.yingo.campos.Campo;
import es.elvoro.yingo.multiidioma.MensajeI18n;
import es.elvoro.yingo.tareas.previas.OperacionPreviaAbstracta;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Validador para comprobar que los campos definidos en una lista tienen valor nulo
 * y si es asi comprueba que el campo definido no tenga valor vacio
 */
public class ValidadorSiListaNulosCampoNoNulo extends OperacionPreviaAbstracta {

    /**
     * Campo definido que no debe estar vacio cuando los campos de la lista no tienen valor
     */
    private Campo campoNoNulo;

    /**
     * Lista de campos definidos que se comprueba sus valores, debe estar nulo para poder validar la entrada al tramite
     */
    private List<Campo> listaCamposNulos;

    /**
     * Texto asociado al error al no estar relleno el campo definido
     */
    private String textoError;

    /**
     * Comprueba los campos definidos para realizar la validacion
     *
     * @param codExpediente  Codigo del nuevo expediente.
     * @param campos         Campos enviados por el cliente.
     * @param usuario        Usuario autenticado
     * @param fecha          fecha actual.
     * @param parametrosError Parametros que permiten contruir un mensaje de error, el primero es el mensaje, el resto son argumentos
     * @return true si es validado y false en caso contrario
     */
    @Override
    protected boolean _realizaOperacion(final String codExpediente, final Map campos, final Usuario usuario, final Calendar fecha, final List parametrosError) {
        // With no list configured, the operation always passes.
        if ((this.getListaCamposNulos() == null) || this.getListaCamposNulos().isEmpty()) {
            return true;
        }
        // The first listed field holding a non-blank String makes the whole operation pass,
        // without checking campoNoNulo.
        for (final Campo campo : this.getListaCamposNulos()) {
            //se comprueba que no tenga valor para poder realizar la validacion
            final String id = campo != null ? campo.getId() : null;
            // Entries without an id are ignored, as if that field were empty.
            if ((id == null) || id.trim().equals("")) {
                continue;//no hay campo, se ignora
            }
            final Object valor = campos != null ? campos.get(id) : null;
            if (valor == null) {
                continue;//esta nulo
            }
            // Values that are not Strings are skipped, so they count as empty for this rule.
            if (valor instanceof String) {
                if (((String) valor).trim().equals("")) {
                    continue;//no se cumple la condicion
                }
            } else {//no es un campo de texto
                continue;//no se puede validar
            }
            //se cumple la condicion del campo
            return true;
        }
        //se comprueba si el campo definido no esta relleno
        final String sCampo = this.campoNoNulo != null ? this.campoNoNulo.getId() : null;
        final Object valorCampo = campos != null ? campos.get(sCampo) : null;
        // Only a present, blank String fails. A missing or non-String campoNoNulo value passes.
        if ((valorCampo != null) && (valorCampo instanceof String)) {
            if (((String) valorCampo).trim().equals("")) {
                // textoError is used as the message key of the error.
                parametrosError.add(new MensajeI18n(this.getTextoError()));
                return false;
            }
        }

        //no se encontro un campo que no estuviera nulo
        return true;
    }

    /**
     * Comprueba el valor asociado al campo y si cumple la condicion devuelve true, en caso contrario devuelve false
     *
     * @param valor A comprobar
     * @return true, en caso de cumplir la condicion sobre el campo. En caso contrario false
     */
    protected boolean condicionValor(String valor) {
        //se cumple cuando no este vacio(relleno)
        return !valor.equals("");
    }

    public Campo getCampoNoNulo() {
        return campoNoNulo;
    }

    public void setCampoNoNulo(final Campo campoNoNulo) {
        this.campoNoNulo = campoNoNulo;
    }

    public List<Campo> getListaCamposNulos() {
        return listaCamposNulos;
    }

    public void setListaCamposNulos(final List<Campo> listaCamposNulos) {
        this.listaCamposNulos = listaCamposNulos;
    }

    public String getTextoError() {
        return textoError;
    }

    public void setTextoError(final String textoError) {
        this.textoError = textoError;
    }
}
