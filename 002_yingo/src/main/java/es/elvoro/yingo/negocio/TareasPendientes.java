package es.elvoro.yingo.negocio;

import es.elvoro.yingo.utils.maps.DatosEnMap;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Clase de definicion de los objetos de negocio TAREASPENDIENTES.
 */
public class TareasPendientes implements DatosEnMap, Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -1146881418228778316L;

	/** Identificador de TareasPendientes. */
	private TareasPendientesId id;

	/** Fecha de alta de la tarea pendiente. */
	private Calendar tpeFecha;

	/** Rol relacionado con la Tarea Pendiente. */
	private String tpeRol;

	/** Usuario al que pertenece la tarea pendiente. */
	private String tpeUsuario;

	/** Momento en el que se asigna el expediente a un usuario. */
	private Calendar tpeFechausu;

	// Constructores

	/**
	 * Constructor vacio.
	 */
	public TareasPendientes() {
	}

	/**
	 * Constructor con idAplicacion, codexpediente, idTarea.
	 * 
	 * @param idAplicacion
	 *            identificador del tipo de expediente
	 * @param codexpediente
	 *            codigo del expediente
	 * @param idTarea
	 *            identificador de la tarea
	 */
	public TareasPendientes(String idAplicacion, String codexpediente, String idTarea) {
		// Only the key is filled. The dates, role and user stay null.
		TareasPendientesId idTPen = new TareasPendientesId();
		idTPen.setIdAplicacion(idAplicacion);
		idTPen.setCodexpediente(codexpediente);
		idTPen.setIdTarea(idTarea);
		this.id = idTPen;
	}

	/**
	 * Constructor con id, fecha, rol y fecha de asignacion al usuario.
	 * 
	 * @param id
	 *            identificador de la tarea pendiente
	 * @param fecha
	 *            fecha de la tarea
	 * @param rol
	 *            rol relacionado con la tarea
	 * @param fechausu
	 *            fecha asignada al usuario
	 */
	public TareasPendientes(TareasPendientesId id, Calendar fecha, String rol, Calendar fechausu) {
		// tpeUsuario is not set by any constructor and is only assigned through setTpeUsuario.
		this.id = id;
		this.tpeFecha = fecha;
		this.tpeRol = rol;
		this.tpeFechausu = fechausu;
	}

	// Property accessors

	/**
	 * Gets the tpe usuario.
	 * 
	 * @return the tpe usuario
	 */
	public String getTpeUsuario() {
		return tpeUsuario;
	}

	/**
	 * Sets the tpe usuario.
	 * 
	 * @param tpeUsuario
	 *            the new tpe usuario
	 */
	public void setTpeUsuario(String tpeUsuario) {
		this.tpeUsuario = tpeUsuario;
	}

	/**
	 * Gets the id.
	 * 
	 * @return the id
	 */
	public TareasPendientesId getId() {
		return this.id;
	}

	/**
	 * Sets the id.
	 * 
	 * @param id
	 *            the new id
	 */
	public void setId(TareasPendientesId id) {
		this.id = id;
	}

	/**
	 * Gets the tpe fecha.
	 * 
	 * @return the tpe fecha
	 */
	public Calendar getTpeFecha() {
		return tpeFecha;
	}

	/**
	 * Sets the tpe fecha.
	 * 
	 * @param fecha
	 *            the new tpe fecha
	 */
	public void setTpeFecha(Calendar fecha) {
		this.tpeFecha = fecha;
	}

	/**
	 * Gets the tpe rol.
	 * 
	 * @return the tpe rol
	 */
	public String getTpeRol() {
		return tpeRol;
	}

	/**
	 * Sets the tpe rol.
	 * 
	 * @param rol
	 *            the new tpe rol
	 */
	public void setTpeRol(String rol) {
		this.tpeRol = rol;
	}

	/**
	 * Gets the tpe fechausu.
	 * 
	 * @return the tpe fechausu
	 */
	public Calendar getTpeFechausu() {
		return tpeFechausu;
	}

	/**
	 * Sets the tpe fechausu.
	 * 
	 * @param fechausu
	 *            the new tpe fechausu
	 */
	public void setTpeFechausu(Calendar fechausu) {
		this.tpeFechausu = fechausu;
	}

	/**
	 * Gets the resultado en map.
	 * 
	 * @return the resultado en map
	 */
	public Map<String, Object> getResultadoEnMap() {
		Map<String, Object> mapResultado = new HashMap<String, Object>();

		// Each key field is put twice, under a plain name and an "id." prefixed name, so both
		// names resolve to the same value. All are null when id is null.
		mapResultado.put("idAplicacion", this.id != null ? this.id.getIdAplicacion() : null);
		mapResultado.put("codexpediente", this.id != null ? this.id.getCodexpediente() : null);
		mapResultado.put("id.idTarea", this.id != null ? this.id.getIdTarea() : null);
		mapResultado.put("id.idAplicacion", this.id != null ? this.id.getIdAplicacion() : null);
		mapResultado.put("id.codexpediente", this.id != null ? this.id.getCodexpediente() : null);
		mapResultado.put("idTarea", this.id != null ? this.id.getIdTarea() : null);
		mapResultado.put("tpeFecha", this.tpeFecha);
		mapResultado.put("tpeRol", this.tpeRol);
		// Reads through the getter, which here returns the field unchanged.
		mapResultado.put("tpeUsuario", this.getTpeUsuario());
		mapResultado.put("tpeFechausu", this.tpeFechausu);

		return mapResultado;
	}

}
