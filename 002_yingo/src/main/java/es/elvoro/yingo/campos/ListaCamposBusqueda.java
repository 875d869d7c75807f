package es.elvoro.yingo.campos;

import java.util.Map;

/** Las caracteristicas especiales de una lista de busqueda */
public interface ListaCamposBusqueda extends ListaCampos
{

    /**
     * ListaCamposBusquedaImpl returns false unless this is set.
     */
    public boolean getPermiteDescargarFichero();

    /** Obtiene las clave primarias a considerar. */
    public Map<String, String> getClavesPrimarias();

    /** Obtiene el nombre de la tabla */
    public String getNobreDeTabla();

    /** Obtiene las restricciones de busqueda. */
    public Map<String, String> getRestriccionesBusqueda();

    /** Obtiene el Campo de opciones de ordenacion. */
    public Campo getCampoOpcionesOrdenacion();

    /**
     * ListaCamposBusquedaImpl returns null for these unless set.
     */
    public Campo getCampoDesdeRango();

    public Campo getCampoHastaRango();

    public String getNombreCampoRango();

}
