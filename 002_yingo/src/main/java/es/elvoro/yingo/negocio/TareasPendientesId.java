/*
 * Composite key of a pending task, made of application id, case file code and task id. equals and
 * hashCode both use all three fields, which keeps the class consistent in hash-based collections.
 */
package es.elvoro.yingo.negocio;

import java.io.Serializable;

/**
 * Clave compuesta de una tarea pendiente: aplicación, expediente y tarea.
 */
public class TareasPendientesId implements Serializable {

    private static final long serialVersionUID = 2870511232306212458L;
    private String idAplicacion;
    private String codexpediente;
    private String idTarea;

    /**
     * Leaves all three fields null; they are filled later through the setters.
     */
    public TareasPendientesId() {
    }

    public TareasPendientesId(String idAplicacion, String codexpediente, String idTarea) {
        this.idAplicacion = idAplicacion;
        this.codexpediente = codexpediente;
        this.idTarea = idTarea;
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

    public String getIdTarea() {
        return this.idTarea;
    }

    public void setIdTarea(String idTarea) {
        this.idTarea = idTarea;
    }

    /**
     * Each field matches when both sides are the same reference, both are null, or both are
     * non-null and equal. A null field therefore equals only another null field.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        // instanceof also accepts subclasses of this key.
        if (!(other instanceof TareasPendientesId)) {
            return false;
        }
        TareasPendientesId castOther = (TareasPendientesId) other;

        return ((this.getIdAplicacion() == castOther.getIdAplicacion())
                || (this.getIdAplicacion() != null && castOther.getIdAplicacion() != null
                && this.getIdAplicacion().equals(castOther.getIdAplicacion())))
                && ((this.getCodexpediente() == castOther.getCodexpediente())
                || (this.getCodexpediente() != null && castOther.getCodexpediente() != null
                && this.getCodexpediente().equals(castOther.getCodexpediente())))
                && ((this.getIdTarea() == castOther.getIdTarea())
                || (this.getIdTarea() != null && castOther.getIdTarea() != null
                && this.getIdTarea().equals(castOther.getIdTarea())));
    }

    @Override
    public int hashCode() {
        // Each field is combined as 37 * running result + field hash, with 0 for a null field.
        // With all three fields null the result is 17 * 37^3 = 861101. Field order matters, so
        // swapping two values usually changes the hash.
        int result = 17;

        result = 37 * result + (getIdAplicacion() == null ? 0 : this.getIdAplicacion().hashCode());
        result = 37 * result + (getCodexpediente() == null ? 0 : this.getCodexpediente().hashCode());
        result = 37 * result + (getIdTarea() == null ? 0 : this.getIdTarea().hashCode());
        return result;
    }
}
