package es.elvoro.yingo.tareas.previas.validacion;

import es.elvoro.yingo.bbdd.BaseDatos;
import es.elvoro.yingo.campos.Campo;
import es.elvoro.yingo.context.IdAplicacionAware;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.multiidioma.MensajeI18n;
import es.elvoro.yingo.tareas.previas.OperacionPreviaAbstracta;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Comprueba si los datos del expediente coinciden con los valores configurados.
 * <p/>
 * En caso de coincidir realiza las siguientes comprobaciones sobre el campo indicado:
 * - Se indica un [id de campo] y un [valor por defecto]
 * Se comprueba que el valor de ese campo sea igual al [valor por defecto], en caso de ser igual devuelve ok,
 * en caso de ser diferente devuelve error con el texto asociado al campo
 * - Se indica solo un [id de campo]
 * Se comprueba que el valor de este campo este relleno, en caso de estarlo se realiza la operacion correspondiente,
 * en caso de contrario devuelve error con el texto del campo
 * - No se indica ni el [id de campo] ni el [valor por defecto]
 * No se realizan comprobaciones y se devuelve error sin texto asociado
 */
public class ValidadorSiDatosExpedienteValorCampo extends OperacionPreviaAbstracta implements IdAplicacionAware {

    private BaseDatos baseDatos;

    private Dao daoConsultas;

    Map<String, String> camposValoresExpediente;

    Campo campo;

    private String idAplicacion;

    /**
     * Opcional: valor que debe tener el campo; si no se indica basta con que el campo este relleno.
     */
    private String valorCampoDefecto;

    /**
     * Comprueba los datos del expediente, en caso de cumplir la condicion realiza la validacion asociada al campo descrita anteriormente
     */
    @Override
    protected boolean _realizaOperacion(final String codExpediente, final Map campos, final Usuario usuario, final Calendar fecha, final List parametrosError) throws Exception {
        // When the expediente does not match every configured value, the field is not checked and
        // the operation passes.
        if (!comprobarSiRealizarValidacion(codExpediente)) {
            return true; //No hace falta realizar la validacion
        }
        // Failure only adds the field's description as an error parameter. When there is no Campo
        // or it has no description, the error carries no text.
        if (!validacionValorCampo(campos, parametrosError)) {//no se cumple la condicion de relleno del campo
            anadirDescripcionListaError(parametrosError);
            return false;
        }
        return true;//se cumple la validacion
    }

    /**
     * With no Campo configured, valorCampo is null, so this always fails, whether or not a fixed
     * value is set.
     */
    private boolean validacionValorCampo(final Map campos, final List parametrosError) {
        //se comprueba si esta relleno el campo o igual que el valor fijo
        final String idCampo = getCampo() != null ? getCampo().getId() : null;
        // Field values must be Strings. Any other type throws ClassCastException here.
        final String valorCampo = idCampo != null ? (String) campos.get(idCampo) : null;
        // Without a fixed value, a whitespace-only value such as "  " counts as empty and fails.
        if (getValorCampoDefecto() == null) {
            return (valorCampo != null) && !valorCampo.trim().equals("");
        }
        // With a fixed value, the match is exact and case-sensitive: "S" passes, "s" and a missing
        // field fail.
        return getValorCampoDefecto().equals(valorCampo);
    }

    private void anadirDescripcionListaError(final List parametrosError) {
        final String descripcion = getCampo() != null ? getCampo().getDescripcion() : null;
        if (descripcion != null) {
            parametrosError.add(new MensajeI18n(descripcion));
        }
    }

    /**
     * Obtiene los datos del expediente y comprueba si concuerdan con los indicados en el nodo de configuracion.
     */
    private boolean comprobarSiRealizarValidacion(final String codExpediente) {
        // Reads the data stored for this expediente and application, not the fields sent in this
        // request.
        final Map datos = getBaseDatos().getTablaDatos().obtenerMapDatos(getDaoConsultas(), codExpediente, getIdAplicacion());
        boolean realizarValidacion = false;
        // Every configured key must match; the loop stops at the first mismatch. A null configured
        // value never matches. An empty map leaves the result false, so the validation never runs.
        for (final String clave : getCamposValoresExpediente().keySet()) {
            final String valorConfiguracion = getCamposValoresExpediente().get(clave);
            final String valorExpediente = (String) datos.get(clave);
            realizarValidacion = (valorConfiguracion != null) && (valorExpediente != null) && (valorConfiguracion.equals(valorExpediente));
            if (!realizarValidacion) {
                break; //no coincide el valor del expediente
            }
        }
        return realizarValidacion;
    }


    public BaseDatos getBaseDatos() {
        return baseDatos;
    }

    public void setBaseDatos(final BaseDatos baseDatos) {
        this.baseDatos = baseDatos;
    }

    public Dao getDaoConsultas() {
        return daoConsultas;
    }

    public void setDaoConsultas(final Dao daoConsultas) {
        this.daoConsultas = daoConsultas;
    }

    public Map<String, String> getCamposValoresExpediente() {
        return camposValoresExpediente;
    }

    public void setCamposValoresExpediente(final Map<String, String> camposValoresExpediente) {
        this.camposValoresExpediente = camposValoresExpediente;
    }

    public String getIdAplicacion() {
        return idAplicacion;
    }

    @Override
    public void setIdAplicacion(final String idAplicacion) {
        this.idAplicacion = idAplicacion;
    }

    public Campo getCampo() {
        return campo;
    }

    public void setCampo(final Campo campo) {
        this.campo = campo;
    }

    public String getValorCampoDefecto() {
        return valorCampoDefecto;
    }

    public void setValorCampoDefecto(final String valorCampoDefecto) {
        this.valorCampoDefecto = valorCampoDefecto;
    }

}
