package es.elvoro.yingo.negocio;

import es.elvoro.yingo.utils.maps.DatosEnMap;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Objeto de la clase SEQ_APLICACION
 */
public class SeqAplicacion implements DatosEnMap, Serializable {
	private static final long serialVersionUID = -7311533688835507215L;

	private String idAplicacion;
	/**
	 * A wrapper type, so it is null when built with the empty or single-argument constructor.
	 */
	private Long secExpediente;

	// Metodos constructores

	/** constructor vacio. */
	public SeqAplicacion() {
	}

	/**
	 * constructor con el id de la aplicacion.
	 * 
	 * @param idAplicacion
	 *            id de aplicacion
	 */
	public SeqAplicacion(String idAplicacion) {
		// secExpediente stays null.
		this.idAplicacion = idAplicacion;
	}

	/**
	 * constructor con el id de la aplicacion y la secuencia del expediente.
	 * 
	 * @param idAplicacion
	 *            id de aplicacion
	 * @param secuencia
	 *            secuencia de expediente
	 */
	public SeqAplicacion(String idAplicacion, Long secuencia) {
		this.idAplicacion = idAplicacion;
		this.secExpediente = secuencia;
	}

	// Metodos de acceso

	/**
	 * Gets the sec secuencia.
	 * 
	 * @return the sec secuencia
	 */
	public Long getSecExpediente() {
		return secExpediente;
	}

	/**
	 * Sets the sec secuencia.
	 * 
	 * @param secuencia
	 *            the new sec secuencia
	 */
	public void setSecExpediente(Long secuencia) {
		this.secExpediente = secuencia;
	}

	/**
	 * Gets the id aplicacion.
	 * 
	 * @return the id aplicacion
	 */
	public String getIdAplicacion() {
		return idAplicacion;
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
	 * Gets the resultado en map.
	 * 
	 * @return the resultado en map
	 */
	public Map<String, Object> getResultadoEnMap() {
		// A new map on each call. Keys match the property names, and values may be null.
		Map<String, Object> mapResultado = new HashMap<String, Object>();

		mapResultado.put("idAplicacion", this.idAplicacion);
		mapResultado.put("secExpediente", this.secExpediente);

		return mapResultado;
	}

}
