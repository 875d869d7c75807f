package es.elvoro.yingo.vista;

import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Adds the configured list of non-assignable task ids to the pending-by-role view data.
 */
public class DatosVistaTarPenRolListaNoAsignables extends DatosVistaTarPenRolImp
{
    /**
     * Lista de identificadores de tareas que no son asignables,
     * que se le debe de pasar para que las evite.
     */
    private List<String> listaIdTareasNoAsignables;

    /**
     * @see es.elvoro.yingo.vista.DatosVistaTarPenRolImp#obtener(es.elvoro.yingo.usuarios.Usuario)
     * @throws YingoException
     */
    @Override
    public Map obtener (Usuario usuario) throws YingoException
    {
        Map res = super.obtener( usuario );
        // Null means nothing pending, and it is passed on without adding the list.
        if (res == null)
        {
            return res;
        }

        // An unset list is published as empty, so the view never receives null for this key.
        List listaIdTareasNoAsignables = getListaIdTareasNoAsignables() != null
                ? getListaIdTareasNoAsignables() : new ArrayList();

        res.put( "listaIdTareasNoAsignables", listaIdTareasNoAsignables );

        return res;
    }

    /**
     * @return the listaIdTareasNoAsignables
     */
    public List<String> getListaIdTareasNoAsignables ()
    {
        return listaIdTareasNoAsignables;
    }

    /**
     * @param listaIdTareasNoAsignables
     *            the listaIdTareasNoAsignables to set
     */
    public void setListaIdTareasNoAsignables (List<String> listaIdTareasNoAsignables)
    {
        this.listaIdTareasNoAsignables = listaIdTareasNoAsignables;
    }
}
