package es.elvoro.yingo.tareas.iniciador;

import es.elvoro.yingo.bbdd.TablaDatos;
import es.elvoro.yingo.campos.listadores.Listador;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.negocio.TareasRealizadas;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.List;
import java.util.Map;

/**
 * Clase especializada de iniciado para tareas que no necesita obtener datos previos. En este caso su funcion es borrar las
 * tareas realizadas obtenidas por la propiedad listadorTareasRealizadas a partir del codigo de expediente.
 */
public class IniciadorBorrarRealizadas extends IniciadorBorrarTareaAbstracto {

    /**
     * Lists the tasks to delete for an expediente. If it is null, nothing is deleted.
     */
    private Listador listadorTareasRealizadas;

    /**
     * Metodo de inicializacion que borra las tareas realizadas. Recibe el listado de tareas realizadas por el listador y
     * las borra mediante borrarTareasRealizadas.
     * 
     * @param usuario
     *            No utilizado
     * @param idAplicacion
     *            No utilizado
     * @param codExpediente
     *            Codigo del expediente al que se refiere la tarea
     * @return null: No se devuelven a la proxima tarea los datos que esta haya podido añadir.
     */
    protected Map<String, String> _inicializarTarea(final Usuario usuario, final String idAplicacion,
            final String codExpediente) throws Exception {

        // Only codExpediente reaches the listador; idAplicacion plays no part in the selection.
        List tareasRealizadas = getListadorTareasRealizadas() != null ? getListadorTareasRealizadas().getList(codExpediente)
                : null;

        // With a null or empty list, no DAO is obtained and no transaction is opened.
        if ((tareasRealizadas != null) && !tareasRealizadas.isEmpty()) {

            borrarTareasRealizadas(tareasRealizadas);
        }

        return null;

    }

    /**
     * Borra, en una transaccion, los registros de datos asociados a cada tarea y la tarea realizada.
     * 
     * @param tareasRealizadas
     *            Lista de tareas realizadas.
     * @throws Exception
     */
    private void borrarTareasRealizadas(final List tareasRealizadas) throws Exception {

        // The whole list is deleted in one transaction. Any failure is logged, every deletion is
        // rolled back, and the exception is rethrown.
        Dao dao = obtenerDao();

        dao.beginTransaction();
        try {
            borrarListaTareasRealizadas(tareasRealizadas, dao);
            dao.commit();
        } catch (Exception e) {
            if (logger.isErrorEnabled()) {
                logger.error("[borrarTareasRealizadas] Error al borrar las tareas realizadas. Se hace ROOLBACK", e);
            }
            dao.rollback();
            throw e;
        }

    }

    /**
     * @param tareasRealizadas
     * @param dao
     * @throws YingoException
     **/
    private void borrarListaTareasRealizadas(final List tareasRealizadas, final Dao dao) throws YingoException {
        for (Object object : tareasRealizadas) {
            // Elements that are not TareasRealizadas become null, and borrarTareaRealizada skips
            // them.
            TareasRealizadas tareaRealizada = (object != null && object instanceof TareasRealizadas) ? (TareasRealizadas) object
                    : null;

            borrarTareaRealizada(tareaRealizada, dao);
        }
    }

    /**
     * @param tareaRealizada
     * @param dao
     * @throws YingoException
     **/
    private void borrarTareaRealizada(final TareasRealizadas tareaRealizada, final Dao dao) throws YingoException {

        // A task or id that is null is skipped; it does not stop the rest of the list.
        if ((tareaRealizada == null) || (tareaRealizada.getId() == null)) {
            return;
        }

        TablaDatos tablaDatos = getBaseDatos().getTablaDatos();
        // The task's data rows are deleted first, selected by expediente, application and the
        // task's date. The task row itself is deleted after that, in the same transaction.
        tablaDatos.borrarListaDatosDeUnaFecha(dao, tareaRealizada.getId().getCodexpediente(), tareaRealizada.getId()
                .getIdAplicacion(), tareaRealizada.getId().getTreFecha());

        dao.borraBean(tareaRealizada);
    }

    /**
     * @return
     **/
    public Listador getListadorTareasRealizadas() {
        return listadorTareasRealizadas;
    }

    /**
     * @param listadorTareasRealizadas
     **/
    public void setListadorTareasRealizadas(final Listador listadorTareasRealizadas) {
        this.listadorTareasRealizadas = listadorTareasRealizadas;
    }

}
