/*
 * Checks that the file referenced by one form field is no larger than a configured byte limit. The
 * field value is read as a file reference, its size comes from the injected UtilFichero, and the
 * comparison includes the limit itself.
 */
package es.elvoro.yingo.tareas.previas.validacion;

import es.elvoro.yingo.campos.Campo;
import es.elvoro.yingo.tareas.previas.OperacionPreviaAbstracta;
import es.elvoro.yingo.usuarios.Usuario;
import es.elvoro.yingo.utils.fichero.UtilFichero;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class ValidadorTamanoFichero extends OperacionPreviaAbstracta {
    private UtilFichero utilFicheroSesion;
    private Campo campoFichero;
    private Long tamanoMaxBytes;

    @Override
    protected boolean _realizaOperacion(final String codExpediente,
                                        final Map campos,
                                        final Usuario usuario,
                                        final Calendar fecha,
                                        final List parametrosError) throws Exception {

        String fichero = (String) campos.get(campoFichero.getId());
        Long tamanoFichero = utilFicheroSesion.obtenerTamanoFichero(fichero);
        // compareTo >= 0 means size <= limit, so with a limit of 1048576 a file of 1048576 bytes
        // passes and one of 1048577 bytes fails; nothing is added to parametrosError in either
        // case.
        boolean res = tamanoMaxBytes.compareTo(tamanoFichero) >= 0;
        return res;
    }

    public Campo getCampoFichero() {
        return campoFichero;
    }

    public void setCampoFichero(final Campo campoFichero) {
        this.campoFichero = campoFichero;
    }

    public Long getTamanoMaxBytes() {
        return tamanoMaxBytes;
    }

    public void setTamanoMaxBytes(final Long tamanoMaxBytes) {
        this.tamanoMaxBytes = tamanoMaxBytes;
    }

    public UtilFichero getUtilFicheroSesion() {
        return utilFicheroSesion;
    }

    public void setUtilFicheroSesion(final UtilFichero utilFicheroSesion) {
        this.utilFicheroSesion = utilFicheroSesion;
    }
}
