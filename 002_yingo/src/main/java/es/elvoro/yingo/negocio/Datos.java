package es.elvoro.yingo.negocio;

import es.elvoro.yingo.utils.maps.DatosEnMap;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Clase objeto de negocio DATOS.
 */
public class Datos implements DatosEnMap, Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 7541819452332345929L;

	// Fields

	/** The id. */
	// Clave primaria
	private DatosId id;

	/** The dat valor. */
	// Campo que contiene el valor del dato
	private String datValor;

	/** The dat id tarea. */
	// Identificador de la tarea del dato
	private String datIdTarea;

	/** The dat es fichero. */
	// Indica si el dato es un fichero
	private Boolean datEsFichero;

	/** The dat tamano. */
	// Indica el tamaño del fichero si se trata de un fichero
	private Long datTamano;

	/** The dat tipo mime. */
	// Indica el tipo mime del fichero
	private String datTipoMime;

	/** The dat md5. */
	// Indica el valor MD5 del fichero
	private String datMd5;

	/** The dat sha1. */
	// Indica el valor SHA1 del fichero
	private String datSha1;

	// Constructors

	/** default constructor. */
	public Datos() {
	}

	/**
	 * minimal constructor with id.
	 * 
	 * @param id
	 *            id
	 */
	public Datos(DatosId id) {
		this.id = id;
	}

	/**
	 * minimal constructor with id.
	 * 
	 * @param codexpediente
	 *            codexpediente
	 * @param idAplicacion
	 *            idAplicacion
	 * @param datNomcampo
	 *            datNomcampo
	 * @param datFecha
	 *            datFecha
	 */
	public Datos(String codexpediente, String idAplicacion, String datNomcampo, Calendar datFecha) {
		// The argument order here is codexpediente first, unlike DatosId's constructors, which
		// take idAplicacion first.
		DatosId id = new DatosId();
		id.setIdAplicacion(idAplicacion);
		id.setCodexpediente(codexpediente);
		id.setDatNomcampo(datNomcampo);
		id.setDatFecha(datFecha);
		// datFecha is stored in the key, but DatosId.equals and hashCode ignore it. Two Datos
		// differing only in date therefore have equal keys.
		this.setId(id);
	}

	/**
	 * full constructor.
	 * 
	 * @param id
	 *            id
	 * @param datValor
	 *            valor del dato
	 * @param datEsFichero
	 *            si el dato es un fichero
	 * @param datTamano
	 *            tama&ntilde;o si es fichero
	 * @param datTipoMime
	 *            tipo mime si es fichero
	 * @param datMd5
	 *            codigo md5 si es fichero
	 * @param datSha1
	 *            codigo sha1 si es fichero
	 */
	public Datos(DatosId id, String datValor, Boolean datEsFichero, Long datTamano, String datTipoMime, String datMd5,
			String datSha1) {
		this.id = id;
		this.datValor = datValor;
		// datIdTarea is not set by any constructor and stays null until setDatIdTarea is called.
		this.datEsFichero = datEsFichero;
		this.datTamano = datTamano;
		this.datTipoMime = datTipoMime;
		this.datMd5 = datMd5;
		this.datSha1 = datSha1;
	}

	// Property accessors

	/**
	 * Gets the id.
	 * 
	 * @return the id
	 */
	public DatosId getId() {
		return this.id;
	}

	/**
	 * Sets the id.
	 * 
	 * @param id
	 *            the new id
	 */
	public void setId(DatosId id) {
		this.id = id;
	}

	/**
	 * Gets the dat valor.
	 * 
	 * @return the dat valor
	 */
	public String getDatValor() {
		return this.datValor;
	}

	/**
	 * Sets the dat valor.
	 * 
	 * @param datValor
	 *            the new dat valor
	 */
	public void setDatValor(String datValor) {
		this.datValor = datValor;
	}

	/**
	 * Gets the dat es fichero.
	 * 
	 * @return the dat es fichero
	 */
	public Boolean getDatEsFichero() {
		// May be null with the default or minimal constructors. Callers that unbox it must handle
		// that case.
		return this.datEsFichero;
	}

	/**
	 * Sets the dat es fichero.
	 * 
	 * @param datEsFichero
	 *            the new dat es fichero
	 */
	public void setDatEsFichero(Boolean datEsFichero) {
		this.datEsFichero = datEsFichero;
	}

	/**
	 * Gets the dat tamano.
	 * 
	 * @return the dat tamano
	 */
	public Long getDatTamano() {
		return this.datTamano;
	}

	/**
	 * Sets the dat tamano.
	 * 
	 * @param datTamano
	 *            the new dat tamano
	 */
	public void setDatTamano(Long datTamano) {
		this.datTamano = datTamano;
	}

	/**
	 * Gets the dat tipo mime.
	 * 
	 * @return the dat tipo mime
	 */
	public String getDatTipoMime() {
		return this.datTipoMime;
	}

	/**
	 * Sets the dat tipo mime.
	 * 
	 * @param datTipoMime
	 *            the new dat tipo mime
	 */
	public void setDatTipoMime(String datTipoMime) {
		this.datTipoMime = datTipoMime;
	}

	/**
	 * Gets the dat md5.
	 * 
	 * @return the dat md5
	 */
	public String getDatMd5() {
		return this.datMd5;
	}

	/**
	 * Sets the dat md5.
	 * 
	 * @param datMd5
	 *            the new dat md5
	 */
	public void setDatMd5(String datMd5) {
		this.datMd5 = datMd5;
	}

	/**
	 * Gets the dat sha1.
	 * 
	 * @return the dat sha1
	 */
	public String getDatSha1() {
		return this.datSha1;
	}

	/**
	 * Sets the dat sha1.
	 * 
	 * @param datSha1
	 *            the new dat sha1
	 */
	public void setDatSha1(String datSha1) {
		this.datSha1 = datSha1;
	}

	public String getDatIdTarea() {
		return datIdTarea;
	}

	public void setDatIdTarea(String datIdTarea) {
		this.datIdTarea = datIdTarea;
	}

	/**
	 * Gets the resultado en map.
	 * 
	 * @return the resultado en map
	 */
	public Map<String, Object> getResultadoEnMap() {
		// A new map on each call. Key fields are flattened to top-level entries and are null when
		// id is null.
		Map<String, Object> mapResultado = new HashMap<String, Object>();

		mapResultado.put("idAplicacion", this.id != null ? this.id.getIdAplicacion() : null);
		mapResultado.put("codexpediente", this.id != null ? this.id.getCodexpediente() : null);
		mapResultado.put("datNomcampo", this.id != null ? this.id.getDatNomcampo() : null);
		mapResultado.put("datFecha", this.id != null ? this.id.getDatFecha() : null);
		// Keys match the property names; renaming a field requires renaming its key for code that
		// reads the map.
		mapResultado.put("datIdTarea", this.datIdTarea);
		mapResultado.put("datValor", this.datValor);
		mapResultado.put("datEsFichero", this.datEsFichero);
		mapResultado.put("datTamano", this.datTamano);
		mapResultado.put("datTipoMime", this.datTipoMime);
		mapResultado.put("datMd5", this.datMd5);
		mapResultado.put("datSha1", this.datSha1);

		return mapResultado;
	}

}
