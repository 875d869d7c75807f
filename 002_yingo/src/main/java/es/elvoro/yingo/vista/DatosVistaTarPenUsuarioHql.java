/*
 * Provides a user's pending tasks for a view, taken either from a configured HQL query or from the
 * parent's lookup. It keeps only the tasks that pass the permisoVerPendientes check.
 * obtenerTareasPendientes picks the source, and filtrarTareasPendientes calls esTienePermiso for
 * each record. Accepted records go through anadirTareaPendienteFiltrada, the hook a subclass can
 * override to change what gets stored. Without a configured permisoVerPendientes, no tasks are
 * returned at all.
 */
package es.elvoro.yingo.vista;

import es.elvoro.yingo.aplicacion.permisos.Permisos;
import es.elvoro.yingo.excepciones.BaseDatosYingoException;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.negocio.TareasPendientes;
import es.elvoro.yingo.negocio.TareasPendientesId;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DatosVistaTarPenUsuarioHql extends DatosVistaTarPenUsuarioImp
{
    /**
     * Consulta hql para la obtención de las tareas pendientes de un usuario
     */
    private String consultaHqlPorUsuario;

    /**
     * Check applied to each pending task; when it is null, obtenerTareasPendientes returns null
     * before any query runs.
     */
    private Permisos permisoVerPendientes;

    /**
     * logger
     */
    protected final Log logger = LogFactory.getLog(getClass());

    /**
     * @param usuario
     * @return
     * @see es.elvoro.yingo.vista.DatosVistaTarPenUsuarioImp#obtenerTareasPendientes(es.elvoro.yingo.usuarios.Usuario)
     */
    @Override
    @SuppressWarnings("unchecked")
    protected Collection obtenerTareasPendientes (
            Usuario usuario)
            throws BaseDatosYingoException
    {

        if (getPermisoVerPendientes() == null)
        {
            return null;
        }

        // A configured query takes precedence over the parent's lookup, and either result then
        // goes through the same filter.
        Collection datosTarPendientes = getConsultaHqlPorUsuario() != null ? obtenerTareasPendientesPorConsultaHql(
                usuario)
                : super.obtenerTareasPendientes( usuario );

        return filtrarTareasPendientes( datosTarPendientes, usuario );
    }

    /**
     * @param usuario
     * @return
     */
    private Collection obtenerTareasPendientesPorConsultaHql (Usuario usuario)
    {
        String usuarioId = usuario != null ? usuario.getId() : null;
        // The query receives exactly one positional parameter, the user id, which is null when
        // there is no user.
        Object[] parametros = {usuarioId};

        Collection datosTarPendientes = getDaoConsultas().ejecutarConsultaParametros(
                getConsultaHqlPorUsuario(), parametros );

        return datosTarPendientes;
    }

    /**
     * Filtra las tareas pendientes que el usuario no tiene permiso de ver.
     * 
     * @param datosTarPendientes
     * @param usuario
     * @return
     * @throws BaseDatosYingoException
     */
    protected Collection filtrarTareasPendientes (
            Collection datosTarPendientes, Usuario usuario)
            throws BaseDatosYingoException
    {
        if (datosTarPendientes == null || datosTarPendientes.isEmpty())
        {
            // Si no hay valores no tiene sentido filtrar
            return null;
        }
        Collection datosTareasFiltradas = new ArrayList();

        TareasPendientes tarPendiente;
        TareasPendientesId tareaPendienteId;
        String idTarea;
        for (Iterator iter = datosTarPendientes.iterator(); iter.hasNext();)
        {
            Object registro = iter.next();

            // Records that are not TareasPendientes, or that lack an id or a task id, are skipped
            // without error.
            tarPendiente = (registro instanceof TareasPendientes ? (TareasPendientes) registro
                    : null);
            tareaPendienteId = (tarPendiente != null ? tarPendiente.getId() : null);
            idTarea = (tareaPendienteId != null ? tareaPendienteId.getIdTarea() : null);

            if (idTarea != null && esTienePermiso( idTarea, usuario ))
            {
                anadirTareaPendienteFiltrada( datosTareasFiltradas, tarPendiente );
            }
        }
        // An empty filtered result is returned as null, matching the null returned for empty
        // input. For example, three records of which one passes give a one-element list, and none
        // passing gives null.
        return (!datosTareasFiltradas.isEmpty() ? datosTareasFiltradas : null);
    }

    /**
     * Metodo para ser sobrecargado por las clases que extiendan de esta y añadirle los datos adicionales
     * 
     * @param datosTareasFiltradas
     * @param tarPendiente
     * @throws BaseDatosYingoException 
     */
    protected void anadirTareaPendienteFiltrada (
            Collection datosTareasFiltradas,
            TareasPendientes tarPendiente) throws BaseDatosYingoException
    {
        datosTareasFiltradas.add( tarPendiente );
    }

    /**
     * No expediente code is passed, so the check is made per task only. A BaseDatosYingoException
     * is rethrown unchanged. Any other YingoException is logged with the task and user id and
     * wrapped in a BaseDatosYingoException to fit the declared exception.
     */
    private boolean esTienePermiso (String idTarea, Usuario usuario)
            throws BaseDatosYingoException
    {
        try
        {
            return getPermisoVerPendientes().tienePermiso( getDaoConsultas(), getIdAplicacion(),
                idTarea, null, usuario );
        }
        catch (BaseDatosYingoException e)
        {
            throw e;
        }
        catch (YingoException e)
        {
            if (logger.isErrorEnabled())
            {
                logger.error( " [esTienePermiso]  -  Error idTarea => " + idTarea
                        + " , usuario => " + (usuario != null ? usuario.getId() : null),
                    e );
            }
            throw new BaseDatosYingoException( "exception.yingo.datosTareasPendientes", e );
        }
    }

    /**
     * @return the permisoVerPendientes
     */
    public Permisos getPermisoVerPendientes ()
    {
        return permisoVerPendientes;
    }

    /**
     * @param permisoVerPendientes
     *            the permisoVerPendientes to set
     */
    public void setPermisoVerPendientes (Permisos permisoVerPendientes)
    {
        this.permisoVerPendientes = permisoVerPendientes;
    }

    /**
     * @return the consultaHqlPorUsuario
     */
    public String getConsultaHqlPorUsuario ()
    {
        return consultaHqlPorUsuario;
    }

    /**
     * @param consultaHqlPorUsuario
     *            the consultaHqlPorUsuario to set
     */
    public void setConsultaHqlPorUsuario (String consultaHqlPorUsuario)
    {
        this.consultaHqlPorUsuario = consultaHqlPorUsuario;
    }

}
