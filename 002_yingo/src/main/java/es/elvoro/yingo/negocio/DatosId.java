package es.elvoro.yingo.negocio;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Composite key of a Datos row. Equality and hashing use idAplicacion, codexpediente and
 * datNomcampo only.
 */
public class DatosId implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -7363661538222717841L;

	/** The id aplicacion. */
	private String idAplicacion;

	/** The codexpediente. */
	private String codexpediente;

	/** The dat nomcampo. */
	private String datNomcampo;

	/**
	 * Not part of equals or hashCode. Ids differing only in date collide in a HashSet or HashMap.
	 */
	private Calendar datFecha;

	// Constructors

	/**
	 * default constructor.
	 */
	public DatosId() {
	}

	/**
	 * constructor sin fecha.
	 * 
	 * @param idAplicacion
	 *            id aplicacion
	 * @param codexpediente
	 *            codexpediente
	 * @param datNomcampo
	 *            nombre campo
	 */
	public DatosId(String idAplicacion, String codexpediente, String datNomcampo) {
		// Leaves datFecha null.
		this.idAplicacion = idAplicacion;
		this.codexpediente = codexpediente;
		this.datNomcampo = datNomcampo;
	}

	/**
	 * full constructor.
	 * 
	 * @param idAplicacion
	 *            id aplicacion
	 * @param codexpediente
	 *            codexpediente
	 * @param datNomcampo
	 *            nombre campo
	 * @param datFecha
	 *            fecha del dato
	 */
	public DatosId(String idAplicacion, String codexpediente, String datNomcampo, Calendar datFecha) {
		this.idAplicacion = idAplicacion;
		this.codexpediente = codexpediente;
		this.datNomcampo = datNomcampo;
		this.datFecha = datFecha;
	}

	// Property accessors

	/**
	 * Gets the id aplicacion.
	 * 
	 * @return the id aplicacion
	 */
	public String getIdAplicacion() {
		return this.idAplicacion;
	}

	/**
	 * Sets the id aplicacion.
	 * 
	 * @param idAplicacion
	 *            the new id aplicacion
	 */
	public void setIdAplicacion(String idAplicacion) {
		this.idAplicacion = idAplicacion;
	}

	/**
	 * Gets the codexpediente.
	 * 
	 * @return the codexpediente
	 */
	public String getCodexpediente() {
		return this.codexpediente;
	}

	/**
	 * Sets the codexpediente.
	 * 
	 * @param codexpediente
	 *            the new codexpediente
	 */
	public void setCodexpediente(String codexpediente) {
		this.codexpediente = codexpediente;
	}

	/**
	 * Gets the dat nomcampo.
	 * 
	 * @return the dat nomcampo
	 */
	public String getDatNomcampo() {
		return this.datNomcampo;
	}

	/**
	 * Sets the dat nomcampo.
	 * 
	 * @param datNomcampo
	 *            the new dat nomcampo
	 */
	public void setDatNomcampo(String datNomcampo) {
		this.datNomcampo = datNomcampo;
	}

	/**
	 * Gets the dat fecha.
	 * 
	 * @return the dat fecha
	 */
	public Calendar getDatFecha() {
		return datFecha;
	}

	/**
	 * Sets the dat fecha.
	 * 
	 * @param datFecha
	 *            the new dat fecha
	 */
	public void setDatFecha(Calendar datFecha) {
		this.datFecha = datFecha;
	}

	/**
	 * equals. La fecha no interviene en la comparacion.
	 * 
	 * @param other
	 *            other
	 * @return boolean resultado comparaci&oacute;n
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (other == null) {
			return false;
		}
		// instanceof also accepts subclasses as equal candidates.
		if (!(other instanceof DatosId)) {
			return false;
		}
		DatosId castOther = (DatosId) other;
		// Per-field null-safe comparison: both null counts as equal, and exactly one null as
		// unequal.
		return (this.getIdAplicacion() == castOther.getIdAplicacion() || (this.getIdAplicacion() != null
				&& castOther.getIdAplicacion() != null && this.getIdAplicacion().equals(castOther.getIdAplicacion())))
				&& (this.getCodexpediente() == castOther.getCodexpediente() || (this.getCodexpediente() != null
						&& castOther.getCodexpediente() != null && this.getCodexpediente().equals(
						castOther.getCodexpediente())))
				&& (this.getDatNomcampo() == castOther.getDatNomcampo() || (this.getDatNomcampo() != null
						&& castOther.getDatNomcampo() != null && this.getDatNomcampo()
						.equals(castOther.getDatNomcampo())));
	}

	/**
	 * hashCode.
	 * 
	 * @return int hashcode
	 */
	@Override
	public int hashCode() {
		// Uses the same three fields as equals, so equal ids hash alike. Null fields add 0, e.g.
		// all null gives ((17*37)*37)*37 = 861101.
		int result = 17;

		result = 37 * result + (getIdAplicacion() == null ? 0 : this.getIdAplicacion().hashCode());
		result = 37 * result + (getCodexpediente() == null ? 0 : this.getCodexpediente().hashCode());
		result = 37 * result + (getDatNomcampo() == null ? 0 : this.getDatNomcampo().hashCode());
		return result;
	}

}
