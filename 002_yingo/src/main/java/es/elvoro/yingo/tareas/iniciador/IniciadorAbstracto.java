/*
 * Builds the map of values a new task starts with. inicializarTarea fills a fresh map with the
 * user's session fields under SESION_ keys and today's date under SISTEM_FECHA. It then passes
 * that same mutable map to the subclass's obtenerDatos, and whatever that method returns is the
 * result. Entries a subclass adds under an existing key may replace the session values.
 */
package es.elvoro.yingo.tareas.iniciador;

import es.elvoro.yingo.excepciones.TareaYingoException;
import es.elvoro.yingo.usuarios.Usuario;
import es.elvoro.yingo.utils.UtilConversion;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Clase padre para clases de iniciacion de tareas, y que al crear una nueva
 * tarea, se puede cargar datos de una tarea anterior.
 */
public abstract class IniciadorAbstracto implements Iniciador {

    protected final Log logger = LogFactory.getLog("Iniciador");

    /**
     * @param usuario
     * @param idAplicacion
     * @param codExpediente
     * @return
     * @throws TareaYingoException
     **/
    public Map<String, String> inicializarTarea(final Usuario usuario, final String idAplicacion, final String codExpediente)
            throws TareaYingoException {

        // Datos de salida
        HashMap<String, String> datosSalida = new HashMap<String, String>();
        // Datos del usuario
        datosSalida.put("SESION_USUARIOID", usuario.getId());
        datosSalida.put("SESION_NOMBRE_COMPLETO", usuario.getNombreCompleto());
        datosSalida.put("SESION_NOMBRE", usuario.getNombre());
        datosSalida.put("SESION_APELLIDO1", usuario.getApellido1());
        datosSalida.put("SESION_APELLIDO2", usuario.getApellido2());
        // String concatenation turns a null surname into the text "null", so a missing second
        // surname gives values like "Perez null".
        datosSalida.put("SESION_APELLIDOS", usuario.getApellido1() + " "
                + usuario.getApellido2());
        // The map holds only strings, so the role list is flattened into a single comma-separated
        // value.
        datosSalida.put("SESION_ROLES", obtenerRoles(usuario.getRoles()));
        datosSalida.put("SESION_CPOSTAL", usuario.getCPostal());
        datosSalida.put("SESION_NOMBRE_VIA", usuario.getNombreVia());
        datosSalida.put("SESION_LOCALIDAD", usuario.getLocalidad());
        datosSalida.put("SESION_PROVINCIA", usuario.getProvincia());
        datosSalida.put("SESION_PAIS", usuario.getPais());
        datosSalida.put("SESION_TELEFONO", usuario.getTelefono());
        datosSalida.put("SESION_FAX", usuario.getFax());
        datosSalida.put("SESION_EMAIL", usuario.getEMail());
        // Fecha Actual
        datosSalida.put("SISTEM_FECHA",
                UtilConversion.convertirCalendarToString(Calendar.getInstance(), "dd/MM/yyyy"));

        // datosSalida is passed by reference. The session entries reach the caller only if the
        // subclass returns this map or copies its entries into the map it returns.
        return obtenerDatos(usuario, idAplicacion, codExpediente, datosSalida);
    }

    /**
     * @param usuario
     * @param idAplicacion
     * @param codExpediente
     * @param datosSalida
     * @return
     * @throws TareaYingoException
     **/
    public abstract Map<String, String> obtenerDatos(final Usuario usuario, final String idAplicacion,
            final String codExpediente, final HashMap<String, String> datosSalida) throws TareaYingoException;

    /**
     * @param roles
     * @return
     **/
    protected String obtenerRoles(final List<String> roles) {

        // A null role list stores null under SESION_ROLES, while an empty list stores an empty
        // string.
        if (roles == null) {
            return null;
        }

        Iterator<String> iter = roles.iterator();
        StringBuilder resul = new StringBuilder();
        while (iter.hasNext()) {
            String rol = iter.next();

            resul.append(rol);

            // A comma goes only between items, so ["ADMIN","GESTOR"] yields "ADMIN,GESTOR" with no
            // trailing comma. A null element is appended as "null".
            if (iter.hasNext()) {
                resul.append(",");
            }
        }
        return resul.toString();
    }
}
