package es.elvoro.yingo.tareas.iniciador;

import es.elvoro.yingo.bbdd.TablaDatos;
import es.elvoro.yingo.bbdd.TablaDatosImpl;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.BaseDatosYingoException;
import es.elvoro.yingo.excepciones.TareaYingoException;
import es.elvoro.yingo.negocio.Datos;
import es.elvoro.yingo.negocio.TareasRealizadas;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Recibe como parametro de configuracion el id de la tarea no activa a cargar y el codigo de expedinte como varible
 * predefinida. Busca, mediante la consulta configurada, la primera tarea realizada para el expediente, la tarea y el
 * usuario indicados, y se cargan los datos de esta tarea para la nueva tarea.
 */
public class IniciadorCargaTareaNoActiva extends IniciadorAbstractoRealATemporal {

    /** Id de la tarea anterior desde donde se quiere obtener los datos **/
    private String idTarea;

    /**
     * The query takes three positional parameters in this order: codExpediente, idTarea and the
     * user's id.
     */
    private String consultaPrimeraTareaNoActiva;


    /**
     * @param usuario
     * @param idAplicacion
     * @param codExpediente
     * @return
     * @throws TareaYingoException
     **/
    @Override
    public Map<String, String> inicializarTarea(final Usuario usuario, final String idAplicacion, final String codExpediente)
            throws TareaYingoException {
        // Skips the SESION_ and SISTEM_FECHA entries, so the result holds only the loaded task's
        // data. A blank codExpediente gives an empty map.
        HashMap<String, String> datosSalida = new HashMap<String, String>();
        return obtenerDatos(usuario, idAplicacion, codExpediente, datosSalida);

    }


    /**
     * @param usuario
     * @param idAplicacion
     * @param codExpediente
     * @return
     * @throws TareaYingoException
     * @throws BaseDatosYingoException
     **/
    @Override
    protected Collection<Datos> obtenerColecionDatos(final Usuario usuario, final String idAplicacion,
            final String codExpediente) throws TareaYingoException, BaseDatosYingoException {

        // Obtenemos la tarea para cargar
        TareasRealizadas tareaCargar = obtenerPrimeraTareaNoActiva(getDaoConsultas(), codExpediente, getIdTarea(), usuario);
        // Si no la encontramos paramos aqui
        if (tareaCargar == null) {
            // A null here becomes an empty map in obtenerMapDatos rather than an error.
            return null;
        }

        // Tabla de datos para acceder a los datos de las tareas realizadas en bbdd
        TablaDatos tablaDatos = new TablaDatosImpl();

        // obtenemos los datos de la tarea a partir de su fecha, idAplicacion y codExpediente
        Collection<Datos> collectionDatos = tablaDatos.obtenerListaDatosDeUnaFecha(getDaoConsultas(), codExpediente,
                idAplicacion, tareaCargar.getId().getTreFecha());

        // Only the data of that single execution is returned, selected by its date.
        return collectionDatos;
    }

    /**
     * Obtiene la primera tarea realizada por codExpediente, idTarea y usuario.
     * 
     * @param dao
     *            Dao para realizar consultas
     * @param codExpediente
     *            Codigo del expediente
     * @param idTarea
     *            Identificador de la tarea
     * @param usuario
     *            Usuario de la tarea
     * @return La primera TareasRealizadas encontrada, o null si no hay ninguna.
     **/
    private TareasRealizadas obtenerPrimeraTareaNoActiva(final Dao dao, final String codExpediente, final String idTarea,
            final Usuario usuario) {

        // usuario must not be null. A NullPointerException here is wrapped by obtenerDatos into a
        // TareaYingoException.
        Object[] parametros = new Object[] {codExpediente, // codExpediente
                idTarea, // idTarea
                usuario.getId(), };

        // The range 0, 1 returns at most one row, so which task counts as "first" depends only on
        // the ordering inside the configured query.
        Collection<TareasRealizadas> tareas = dao.ejecutarConsultaParametrosRango(getConsultaPrimeraTareaNoActiva(),
                parametros, 0, 1);

        // The first result is cast to TareasRealizadas, so the configured query must return that
        // entity.
        return (tareas != null && !tareas.isEmpty()) ? (TareasRealizadas) tareas.iterator().next() : null;
    }

    /**
     * @return the idTarea
     */
    public String getIdTarea() {
        return idTarea;
    }

    /**
     * @param idTarea
     *            the idTarea to set
     */
    public void setIdTarea(final String idTarea) {
        this.idTarea = idTarea;
    }


    /**
     * @return
     **/
    public String getConsultaPrimeraTareaNoActiva() {
        return consultaPrimeraTareaNoActiva;
    }

    /**
     * @param consultaPrimeraTareaNoActiva
     **/
    public void setConsultaPrimeraTareaNoActiva(final String consultaPrimeraTareaNoActiva) {
        this.consultaPrimeraTareaNoActiva = consultaPrimeraTareaNoActiva;
    }
}
