/*
 * Collects the initial tasks each of the user's roles may start, for a view that lists them
 * grouped by role. obtener resolves the application type from idAplicacion through
 * springContextUtil and makes sure the type's default role is among the roles. It then sorts the
 * roles and passes them to obtenerRolTareasIniciales, which builds one record per role. Both
 * idAplicacion and springContextUtil must be set before obtener is called.
 */
package es.elvoro.yingo.vista;

import es.elvoro.yingo.aplicacion.AplicacionTipo;
import es.elvoro.yingo.context.SpringContextUtil;
import es.elvoro.yingo.tareas.Tarea;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DatosVistaTarInicialesImp implements DatosVistaTarIniciales
{
    /**
     * Identificador de la aplicación
     */
    private String idAplicacion;

    /**
     * SpringContextUtil
     */
    private SpringContextUtil springContextUtil;

    /**
     * @see es.elvoro.yingo.vista.DatosVistaTarIniciales#obtener(es.elvoro.yingo.usuarios.Usuario)
     */
    public Map obtener (Usuario usuario)
    {
        AplicacionTipo apliTipo = getSpringContextUtil()
                .obtenerAplicacionTipo( getIdAplicacion() );

        // A user without roles starts from an empty list, so the default role added next is the
        // only one considered. When getRoles returns a list, the default role is added to that
        // same list object.
        List roles = usuario.getRoles() != null ? usuario.getRoles() : new LinkedList();

        // Si no contiene el rol por defecto se lo añadimos
        if (!(roles.contains( apliTipo.getRolPorDefecto() )))
        {
            roles.add( apliTipo.getRolPorDefecto() );
        }

        // Y ordenamos los roles para mejor visualización
        Collections.sort( roles );

        // Obtenemos las tareas iniciales de cada rol
        List<Map<String, Object>> datos = obtenerRolTareasIniciales( roles, apliTipo );

        // Returns null rather than an empty map when no role has initial tasks, so callers must
        // check for null.
        if (datos != null && !datos.isEmpty())
        {
            HashMap<String, Object> res = new HashMap<String, Object>();

            res.put( "datos", datos );
            res.put( "C_TAREAID", "idTarea" );

            return res;
        }

        return null;
    }

    /**
     * @param roles
     * @param apliTipo
     * @return
     */
    private List<Map<String, Object>> obtenerRolTareasIniciales (List roles,
            AplicacionTipo apliTipo)
    {
        // Records follow the sorted role order, each mapping "rol" to the role name and
        // "tareasIniciales" to its task list. A role whose task list is null or empty gets no
        // record, so roles without initial tasks yield an empty list.
        LinkedList<Map<String, Object>> datos = new LinkedList<Map<String, Object>>();

        for (Iterator iter = roles.iterator(); iter.hasNext();)
        {
            String rol = (String) iter.next();

            List<Tarea> tareasIniciales = apliTipo.getTareasInicialesRol( rol );

            if (tareasIniciales != null && !tareasIniciales.isEmpty())
            {
                HashMap<String, Object> registro = new HashMap<String, Object>();

                registro.put( "rol", rol );
                registro.put( "tareasIniciales", tareasIniciales );

                datos.add( registro );
            }
        }
        return datos;
    }

    /**
     * @return the idAplicacion
     */
    public String getIdAplicacion ()
    {
        return idAplicacion;
    }

    /**
     * @param idAplicacion
     *            the idAplicacion to set
     */
    public void setIdAplicacion (String idAplicacion)
    {
        this.idAplicacion = idAplicacion;
    }

    /**
     * @return the springContextUtil
     */
    public SpringContextUtil getSpringContextUtil ()
    {
        return springContextUtil;
    }

    /**
     * @param springContextUtil
     *            the springContextUtil to set
     */
    public void setSpringContextUtil (SpringContextUtil springContextUtil)
    {
        this.springContextUtil = springContextUtil;
    }

}
