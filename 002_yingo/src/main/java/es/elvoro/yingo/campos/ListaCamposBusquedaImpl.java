/*
 * Adds search settings to the labelled field list: table name, primary keys, search restrictions,
 * an ordering field, two range fields with a range name, and a download flag. Drawing and
 * validation are inherited from ListaCamposImpl. Every member here is a plain property with no
 * logic, so what these values mean depends on the code that reads them.
 */
package es.elvoro.yingo.campos;

import java.util.HashMap;
import java.util.Map;

/** Las caracteristicas especiales de una lista de busqueda */
public class ListaCamposBusquedaImpl
    extends ListaCamposImpl
    implements ListaCamposBusqueda
{
    /**
     * Defaults to false, so downloading stays off unless a setter turns it on.
     */
    private boolean permiteDescargarFichero = false;
    private Campo campoOpcionesOrdenacion;
    /** El nombre de tabla */
    private String nobreDeTabla;

    /**
     * Starts as an empty map rather than null, so the getter returns null only if a setter passes
     * null; the setters store the caller's map itself, so later changes to it show through the
     * getter.
     */
    private Map<String, String> clavesPrimarias = new HashMap<String, String>();

    /**
     * Also starts empty, with the same by-reference setter as clavesPrimarias.
     */
    private Map<String, String> restriccionesBusqueda = new HashMap<String, String>();

    private Campo campoDesdeRango;

    private Campo campoHastaRango;

    private String nombreCampoRango;

    public boolean getPermiteDescargarFichero()
    {
        return(permiteDescargarFichero);
    }

    public void setPermiteDescargarFichero(boolean permiteDescargarFichero)
    {
        this.permiteDescargarFichero=permiteDescargarFichero;
    }

    /** Obtiene las clave primarias a considerar. */
    public Map<String, String> getClavesPrimarias()
    {
        return(clavesPrimarias);
    }

    /**
     * Writes clavesPrimarias, exactly as setClavesPrimarias does, so whichever of the two is
     * called last decides the map.
     */
    public void setPropiedades(Map<String, String> clavesPrimarias)
    {
        this.clavesPrimarias=clavesPrimarias;
    }

    public String getNobreDeTabla()
    {
        return(nobreDeTabla);
    }

    public void setNobreDeTabla(String nobreDeTabla)
    {
        this.nobreDeTabla=nobreDeTabla;
    }

    public void setClavesPrimarias(Map<String, String> clavesPrimarias)
    {
        this.clavesPrimarias = clavesPrimarias;
    }

    public Map<String, String> getRestriccionesBusqueda()
    {
        return(restriccionesBusqueda);
    }

    public void setRestriccionesBusqueda(Map<String, String> restriccionesBusqueda)
    {
        this.restriccionesBusqueda=restriccionesBusqueda;
    }

    public Campo getCampoOpcionesOrdenacion()
    {
        return(campoOpcionesOrdenacion);
    }

    public void setCampoOpcionesOrdenacion(Campo campo)
    {
        this.campoOpcionesOrdenacion = campo;
    }

    public Campo getCampoDesdeRango() {
        return this.campoDesdeRango;
    }
    public void setCampoDesdeRango(Campo c) {
        this.campoDesdeRango = c;
    }

    public Campo getCampoHastaRango() {
        return this.campoHastaRango;
    }
    public void setCampoHastaRango(Campo c) {
        this.campoHastaRango = c;
    }

    public String getNombreCampoRango() {
        return this.nombreCampoRango;
    }
    public void setNombreCampoRango(String s) {
        this.nombreCampoRango = s;
    }
}
