/*
 * Pairs a TareasRealizadasId key with the user who recorded the completed task. getResultadoEnMap
 * flattens both into a map keyed by field name, taking the four key values from the id and the
 * user from this object.
 */
package es.elvoro.yingo.negocio;

import es.elvoro.yingo.utils.maps.DatosEnMap;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Clase correspondiente a la tabla de tareas realizadas en un expediente determinado de una aplicación en un momento.
 */
public class TareasRealizadas implements DatosEnMap, Serializable {

    private static final long serialVersionUID = 2480180939728135268L;
    private TareasRealizadasId id;
    private String treUsuario;

    public TareasRealizadas() {
    }

    public TareasRealizadas(TareasRealizadasId id) {
        this.id = id;
    }

    public TareasRealizadas(TareasRealizadasId id, String treUsuario) {
        this.id = id;
        this.treUsuario = treUsuario;
    }

    public TareasRealizadasId getId() {
        return this.id;
    }

    public void setId(TareasRealizadasId id) {
        this.id = id;
    }

    public String getTreUsuario() {
        return this.treUsuario;
    }

    public void setTreUsuario(String treUsuario) {
        this.treUsuario = treUsuario;
    }

    /**
     * Always puts the same five keys. When id is null, the four key entries are present with null
     * values rather than missing, so callers can read every key without checking for its presence
     * first.
     */
    public Map<String, Object> getResultadoEnMap() {
        Map<String, Object> mapResultado;
        mapResultado = new HashMap<String, Object>();
        mapResultado.put("idAplicacion", id != null ? this.id.getIdAplicacion() : null);
        mapResultado.put("codexpediente", id != null ? this.id.getCodexpediente() : null);
        mapResultado.put("idTarea", id != null ? this.id.getIdTarea() : null);
        // Stores the Calendar object itself, not a formatted date.
        mapResultado.put("treFecha", id != null ? this.id.getTreFecha() : null);
        mapResultado.put("treUsuario", treUsuario);
        return mapResultado;
    }
}
