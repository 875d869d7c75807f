/*
 * Checks the MIME type of the files referenced by a list of form fields against an allowed list,
 * and stops at the first field that fails. For each field it reads the value from the fields map,
 * asks the injected UtilFichero for the file's MIME type and checks that type against the list. A
 * rejected file can be deleted and its map entry cleared, and the failing field's description is
 * appended to the error parameters.
 */
package es.elvoro.yingo.tareas.previas.validacion;

import es.elvoro.yingo.campos.Campo;
import es.elvoro.yingo.excepciones.FicheroYingoException;
import es.elvoro.yingo.multiidioma.MensajeI18n;
import es.elvoro.yingo.tareas.previas.OperacionPreviaAbstracta;
import es.elvoro.yingo.usuarios.Usuario;
import es.elvoro.yingo.utils.fichero.UtilFichero;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ValidadorTipoFichero extends OperacionPreviaAbstracta {
    private UtilFichero utilFicheroSession;
    private List<String> tiposMimePermitidos;
    boolean borrarFichero;
    private List<Campo> campoFicheros;

    /**
     * The error code key is set through the inherited setter, and deletion of rejected files is on
     * unless it is configured off later.
     */
    public ValidadorTipoFichero() {
        this.setCodigoError("validacion.yingo.tipoFichero");
        this.setBorrarFichero(true);

    }

    @Override
    protected boolean _realizaOperacion(final String codExpediente,
                                        final Map campos,
                                        final Usuario usuario,
                                        final Calendar fecha,
                                        final List parametrosError) throws Exception {
        // res starts false, so an empty field list yields false; otherwise the result is that of
        // the last field checked.
        boolean res = false;
        Iterator iter = this.campoFicheros.iterator();
        while (iter.hasNext()) {
            Campo fichero = (Campo) iter.next();
            String idCampo = fichero != null ? fichero.getId() : null;
            Object valor = campos.get(idCampo);
            res = validarTipo(idCampo, valor, campos);
            // The first failing field ends the loop, so at most one description is added.
            if (!res) {
                anadirDescripcionCampoErrorMensajeI18n(parametrosError, fichero);
                break;
            }
        }
        return res;
    }

    private void anadirDescripcionCampoErrorMensajeI18n(final List parametrosError, final Campo fichero) {
        final String descripcion = fichero != null ? fichero.getDescripcion() : null;
        if (descripcion != null) {
            parametrosError.add(new MensajeI18n(descripcion));
        }
    }

    private boolean validarTipo(final String idCampo, final Object valor, final Map campos) throws FicheroYingoException {
        // A null value counts as valid, so a field that is absent or null passes.
        if (valor == null) {
            return true;
        }
        boolean correcto = false;
        // A non-String value gives a null path and a null MIME type, and a null MIME type is
        // rejected.
        String fichero = valor instanceof String ? (String) valor : null;
        String tipoMime = fichero != null ? this.getUtilFicheroSession().obtenerMimeFichero(fichero) : null;
        correcto = tipoMime != null ? this.getTiposMimePermitidos().contains(tipoMime) : false;
        if (!correcto) {
            borrarFichero(idCampo, fichero, campos);
        }
        return correcto;
    }


    private void borrarFichero(final String idCampo, final String fichero, final Map campos) throws FicheroYingoException {
        //se borran los ficheros seleccionados si se ha configurado
        if (!isBorrarFichero()) return;

        //borrado de datos
        getUtilFicheroSession().borrarFicheroYDirectorioSiVacio(fichero);
        // Clearing the entry means later readers of campos find no value for the rejected field.
        campos.put(idCampo, null);
    }

    public UtilFichero getUtilFicheroSession() {
        return utilFicheroSession;
    }

    public void setUtilFicheroSession(final UtilFichero utilFicheroSession) {
        this.utilFicheroSession = utilFicheroSession;
    }

    public List<String> getTiposMimePermitidos() {
        return tiposMimePermitidos;
    }

    public void setTiposMimePermitidos(final List<String> tiposMimePermitidos) {
        this.tiposMimePermitidos = tiposMimePermitidos;
    }

    public boolean isBorrarFichero() {
        return borrarFichero;
    }

    public void setBorrarFichero(final boolean borrarFichero) {
        this.borrarFichero = borrarFichero;
    }

    public List<Campo> getCampoFicheros() {
        return campoFicheros;
    }

    public void setCampoFicheros(final List<Campo> campoFicheros) {
        this.campoFicheros = campoFicheros;
    }
}
