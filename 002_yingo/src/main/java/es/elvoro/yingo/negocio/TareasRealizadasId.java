/*
 * Composite key for one completed task: application, expediente, task and the Calendar moment it
 * was completed. equals and hashCode cover all four fields with null-safe checks, so instances are
 * equal only when every part matches.
 */
package es.elvoro.yingo.negocio;

import java.io.Serializable;
import java.util.Calendar;

/**
 *
 * Una tarea completada (por cualquier usuario) en un expediente de una
 * aplicacion concreta.
 */
public class TareasRealizadasId implements Serializable {

    private static final long serialVersionUID = -5649097001670389338L;

    private String idAplicacion;
    private String codexpediente;
    private String idTarea;
    /**
     * Compared with Calendar.equals, which needs the same instant and the same calendar settings
     * such as time zone. Two Calendars for the same moment in different time zones therefore make
     * unequal keys.
     */
    private Calendar treFecha;

    public TareasRealizadasId() {
    }

    public TareasRealizadasId(String idAplicacion, String codexpediente, String idTarea, Calendar treFecha) {
        this.idAplicacion = idAplicacion;
        this.codexpediente = codexpediente;
        this.idTarea = idTarea;
        this.treFecha = treFecha;
    }

    /**
     * Leaves treFecha null, so this key only equals another key whose date is also null.
     */
    public TareasRealizadasId(String idAplicacion, String codexpediente, String idTarea) {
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

    public Calendar getTreFecha() {
        return this.treFecha;
    }

    public void setTreFecha(Calendar treFecha) {
        this.treFecha = treFecha;
    }

    @Override
    public int hashCode() {
        // Folds the fields with factor 31 in the order codexpediente, idAplicacion, idTarea,
        // treFecha, with null adding 0; all fields null gives 31⁴ = 923521. It reads the same
        // fields as equals, so equal keys hash alike.
        final int PRIME = 31;
        int result = 1;
        result = PRIME * result + ((this.codexpediente == null) ? 0 : this.codexpediente.hashCode());
        result = PRIME * result + ((this.idAplicacion == null) ? 0 : this.idAplicacion.hashCode());
        result = PRIME * result + ((this.idTarea == null) ? 0 : this.idTarea.hashCode());
        result = PRIME * result + ((this.treFecha == null) ? 0 : this.treFecha.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class comparison, so a subclass instance is never equal to this class even when
        // every field matches.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final TareasRealizadasId other = (TareasRealizadasId) obj;
        // For each field, null equals only null; otherwise String or Calendar equals decides, and
        // the first mismatch returns false.
        if (this.codexpediente == null) {
            if (other.codexpediente != null) {
                return false;
            }
        } else if (!this.codexpediente.equals(other.codexpediente)) {
            return false;
        }
        if (this.idAplicacion == null) {
            if (other.idAplicacion != null) {
                return false;
            }
        } else if (!this.idAplicacion.equals(other.idAplicacion)) {
            return false;
        }
        if (this.idTarea == null) {
            if (other.idTarea != null) {
                return false;
            }
        } else if (!this.idTarea.equals(other.idTarea)) {
            return false;
        }
        if (this.treFecha == null) {
            if (other.treFecha != null) {
                return false;
            }
        } else if (!this.treFecha.equals(other.treFecha)) {
            return false;
        }
        return true;
    }
}
