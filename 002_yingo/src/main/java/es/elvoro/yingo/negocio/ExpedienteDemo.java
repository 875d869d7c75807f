package es.elvoro.yingo.negocio;

import es.elvoro.yingo.utils.maps.CargarPropiedades;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Clase de búsqueda de la aplicación demo: un expediente con el último valor de cada campo de la
 * solicitud. Sólo lectura (ExpedienteDemo.hbm.xml la mapea sobre DATOS).
 */
public class ExpedienteDemo extends CargarPropiedades {

	private static final long serialVersionUID = 1L;

	private String codexpediente;
	private String nombre;
	private String nif;
	private Date fechaSolicitud;
	private String tipo;
	private BigDecimal importe;

	public String getCodexpediente() {
		return codexpediente;
	}

	public void setCodexpediente(String codexpediente) {
		this.codexpediente = codexpediente;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getNif() {
		return nif;
	}

	public void setNif(String nif) {
		this.nif = nif;
	}

	public Date getFechaSolicitud() {
		return fechaSolicitud;
	}

	public void setFechaSolicitud(Date fechaSolicitud) {
		this.fechaSolicitud = fechaSolicitud;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public BigDecimal getImporte() {
		return importe;
	}

	public void setImporte(BigDecimal importe) {
		this.importe = importe;
	}
}
