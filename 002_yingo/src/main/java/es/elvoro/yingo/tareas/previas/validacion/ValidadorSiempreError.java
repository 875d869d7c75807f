/*
 * A validator that never passes: _realizaOperacion ignores the expediente, the fields, the user
 * and the date, adds nothing to parametrosError and returns false on every call.
 */
package es.elvoro.yingo.tareas.previas.validacion;

import es.elvoro.yingo.tareas.previas.OperacionPreviaAbstracta;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class ValidadorSiempreError extends OperacionPreviaAbstracta {

    @Override
    protected boolean _realizaOperacion(final String codExpediente,
                                        final Map campos,
                                        final Usuario usuario,
                                        final Calendar fecha,
                                        final List parametrosError) throws Exception {
        return false;
    }
}
