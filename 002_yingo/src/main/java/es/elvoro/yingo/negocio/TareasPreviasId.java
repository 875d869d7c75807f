/*
 * Holds the four string parts of a key that links an origin task to a destination task inside one
 * expediente of one application. equals and hashCode compare values field by field, so instances
 * can be compared and used as keys in hash-based collections. Any part may be null, and two nulls
 * count as equal.
 */
package es.elvoro.yingo.negocio;

import java.io.Serializable;

/**
 *
 * Indica las tareas previas a una tarea en un expediente. Es no obligatorio,
 * ya que permite dar una forma más libre a las transiciones entre tareas (cada
 * tarea marca como previas una o varias de las anteriores).
 */
public class TareasPreviasId implements Serializable {

    /**
     * Fixed so that serialized instances stay readable; changing it makes Java reject previously
     * serialized forms on deserialization.
     */
    private static final long serialVersionUID = 5681087766020627242L;
    private String idAplicacion;
    private String codexpediente;
    private String tprIdTarOrigen;
    private String tprIdTarDestino;

    /**
     * Leaves every field null; the setters fill them in afterwards.
     */
    public TareasPreviasId() {
    }

    public TareasPreviasId(String idAplicacion, String codexpediente, String tprIdTarOrigen, String tprIdTarDestino) {
        this.idAplicacion = idAplicacion;
        this.codexpediente = codexpediente;
        this.tprIdTarOrigen = tprIdTarOrigen;
        this.tprIdTarDestino = tprIdTarDestino;
    }

    public String getIdAplicacion() {
        return this.idAplicacion;
    }

    public void setIdAplicacion(String idAplicacion) {
        this.idAplicacion = idAplicacion;
    }

    public String getCodexpediente() {
        return this.codexpediente;
    }

    public void setCodexpediente(String codexpediente) {
        this.codexpediente = codexpediente;
    }

    public String getTprIdTarOrigen() {
        return this.tprIdTarOrigen;
    }

    public void setTprIdTarOrigen(String tprIdTarOrigen) {
        this.tprIdTarOrigen = tprIdTarOrigen;
    }

    public String getTprIdTarDestino() {
        return this.tprIdTarDestino;
    }

    public void setTprIdTarDestino(String tprIdTarDestino) {
        this.tprIdTarDestino = tprIdTarDestino;
    }

    @Override
    public boolean equals(Object other) {
        // Same reference is equal at once, without reading any field.
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        // instanceof also accepts subclasses of this key, and it already returns false for null.
        if (!(other instanceof TareasPreviasId)) {
            return false;
        }
        TareasPreviasId castOther = (TareasPreviasId) other;

        // Each of the four fields matches when both references are the same, which covers both
        // being null, or when both are non-null and String.equals holds. Null against non-null is
        // unequal; for example, origin "A" against a null origin gives false.
        return ((this.getIdAplicacion() == castOther.getIdAplicacion())
                || (this.getIdAplicacion() != null && castOther.getIdAplicacion() != null
                && this.getIdAplicacion().equals(castOther.getIdAplicacion())))
                && ((this.getCodexpediente() == castOther.getCodexpediente())
                || (this.getCodexpediente() != null && castOther.getCodexpediente() != null
                && this.getCodexpediente().equals(castOther.getCodexpediente())))
                && ((this.getTprIdTarOrigen() == castOther.getTprIdTarOrigen())
                || (this.getTprIdTarOrigen() != null && castOther.getTprIdTarOrigen() != null
                && this.getTprIdTarOrigen().equals(castOther.getTprIdTarOrigen())))
                && ((this.getTprIdTarDestino() == castOther.getTprIdTarDestino())
                || (this.getTprIdTarDestino() != null && castOther.getTprIdTarDestino() != null
                && this.getTprIdTarDestino().equals(castOther.getTprIdTarDestino())));
    }

    @Override
    public int hashCode() {
        // Starts at 17 and folds each field in order with factor 37, with a null field adding 0,
        // so equal keys always give equal hashes. With all fields null the result is 17·37⁴ =
        // 31860737. Because the hash reads the mutable fields, a key should not be changed while
        // it sits in a hash-based collection.
        int result = 17;

        result = 37 * result + (getIdAplicacion() == null ? 0 : this.getIdAplicacion().hashCode());
        result = 37 * result + (getCodexpediente() == null ? 0 : this.getCodexpediente().hashCode());
        result = 37 * result + (getTprIdTarOrigen() == null ? 0 : this.getTprIdTarOrigen().hashCode());
        result = 37 * result + (getTprIdTarDestino() == null ? 0 : this.getTprIdTarDestino().hashCode());
        return result;
    }
}
