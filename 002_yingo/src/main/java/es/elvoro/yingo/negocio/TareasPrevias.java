package es.elvoro.yingo.negocio;

import es.elvoro.yingo.utils.maps.DatosEnMap;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Clase para capturar objetos de la base de datos que se mapean en la tabla TAREASPREVIAS.
 */

public class TareasPrevias implements DatosEnMap, Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 4856956413734829055L;

	/** Identificador de las TareasPrevias. */
	private TareasPreviasId id;

	/** Fecha de la tarea previa. */
	private Calendar tprFecha;

	// Constructores

	/**
	 * Constructor de la clase.
	 */
	public TareasPrevias() {
		// An explicit call to Object's constructor. It leaves id and tprFecha null.
		super();
	}

	/**
	 * Constructor de la clase.
	 * 
	 * @param id
	 *            Identificador
	 * @param tprFecha
	 *            Fecha de la tarea previa
	 */
	public TareasPrevias(TareasPreviasId id, Calendar tprFecha) {
		this.id = id;
		this.tprFecha = tprFecha;
	}

	// Get and Set

	/**
	 * Gets the id.
	 * 
	 * @return the id
	 */
	public TareasPreviasId getId() {
		return this.id;
	}

	/**
	 * Sets the id.
	 * 
	 * @param id
	 *            the new id
	 */
	public void setId(TareasPreviasId id) {
		this.id = id;
	}

	/**
	 * Gets the tpr fecha.
	 * 
	 * @return the tpr fecha
	 */
	public Calendar getTprFecha() {
		return this.tprFecha;
	}

	/**
	 * Sets the tpr fecha.
	 * 
	 * @param tprFecha
	 *            the new tpr fecha
	 */
	public void setTprFecha(Calendar tprFecha) {
		this.tprFecha = tprFecha;
	}

	/**
	 * Gets the resultado en map.
	 * 
	 * @return the resultado en map
	 */
	public Map<String, Object> getResultadoEnMap() {
		Map<String, Object> mapResultado = new HashMap<String, Object>();

		// Key fields are flattened to top-level entries and are null when id is null.
		mapResultado.put("idAplicacion", this.id != null ? this.id.getIdAplicacion() : null);
		mapResultado.put("codexpediente", this.id != null ? this.id.getCodexpediente() : null);
		mapResultado.put("tprIdTarOrigen", this.id != null ? this.id.getTprIdTarOrigen() : null);
		mapResultado.put("tprIdTarDestino", this.id != null ? this.id.getTprIdTarDestino() : null);
		// tprFecha is put as the stored Calendar instance.
		mapResultado.put("tprFecha", this.tprFecha);

		return mapResultado;
	}

}
