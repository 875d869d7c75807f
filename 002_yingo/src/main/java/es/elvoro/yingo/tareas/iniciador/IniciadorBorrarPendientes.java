package es.elvoro.yingo.tareas.iniciador;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.BaseDatosYingoException;
import es.elvoro.yingo.negocio.TareasPendientes;
import es.elvoro.yingo.negocio.TareasPendientesId;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Clase especializada de iniciado para tareas que no necesita obtener datos previos. En este caso su funcion es borrar las
 * tareas pendientes indicadas por la propiedad listaIdTareasPendientes y que correspondan a la
 * aplicacion indicada por el codigo de expediante o el idAplicacion.
 */
public class IniciadorBorrarPendientes extends IniciadorBorrarTareaAbstracto {

    /**
     * Only pending tasks whose idTarea appears in this list are deleted. If the list is null,
     * nothing is deleted.
     */
    private List<String> listaIdTareasPendientes;


    /**
     * Metodo de inicializacion que borra las tareas pendientes.
     * 
     * @param usuario
     *            No utilizado
     * @param idAplicacion
     *            Identificador de la aplicacion en yingo.
     * @param codExpediente
     *            Codigo del expediente al que se refiere la tarea
     * @return null: No se devuelven a la proxima tarea los datos que esta haya podido añadir.
     */
    protected Map<String, String> _inicializarTarea(final Usuario usuario, final String idAplicacion,
            final String codExpediente) throws Exception {

        // All deletions share one transaction. Any failure rolls back every deletion and is
        // rethrown, so the base class can wrap it.
        Dao dao = obtenerDao();

        dao.beginTransaction();
        try {
            obtenerYBorrarTareasPendientes(dao, idAplicacion, codExpediente);
            dao.commit();
        } catch (Exception e) {
            dao.rollback();
            throw e;
        }

        // Returns null instead of a map, and adds no session data, because this class does not
        // extend IniciadorAbstracto.
        return null;

    }

    /**
     * Obtiene la lista tareas pendientes y elimina las indicadas.
     * 
     * @param dao
     *            Dao para hacer consultas
     * @param idAplicacion
     *            Identificador de la aplicacion en Yingo
     * @param codExpediente
     *            Codigo de expediente en Yingo
     */
    private void obtenerYBorrarTareasPendientes(final Dao dao, final String idAplicacion, final String codExpediente)
            throws BaseDatosYingoException {

        // The query uses both idAplicacion and codExpediente. A null result, a null element, a
        // null id or a null idTarea is skipped without error.
        Collection<TareasPendientes> tareasPendBbDd = getBaseDatos().getTablaTareasPendientes().obtenerTareasPendientes(
                dao, idAplicacion, codExpediente);

        Iterator<TareasPendientes> iter = tareasPendBbDd != null ? tareasPendBbDd.iterator() : null;

        while (iter != null && iter.hasNext()) {
            TareasPendientes tareaPendiente = iter.next();

            TareasPendientesId id = tareaPendiente != null ? tareaPendiente.getId() : null;

            String idTarea = id != null ? id.getIdTarea() : null;

            if ((idTarea != null)
                    && (getListaIdTareasPendientes() != null && getListaIdTareasPendientes().contains(idTarea))) {
                dao.borraBean(tareaPendiente);
            }

        }

    }

    /**
     * @return
     **/
    public List<String> getListaIdTareasPendientes() {
        return listaIdTareasPendientes;
    }

    /**
     * @param value
     **/
    public void setListaIdTareasPendientes(final List<String> value) {
        this.listaIdTareasPendientes = value;
    }
}
