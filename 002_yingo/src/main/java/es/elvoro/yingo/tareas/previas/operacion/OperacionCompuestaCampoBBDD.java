/*
 * Variant of the field-driven choice that takes the field's value from stored data rather than
 * from the submitted campos. It uses the Datos returned by the obtenerUltimoValorCampo lookup on
 * the database's data table for this application id and file code.
 */
package es.elvoro.yingo.tareas.previas.operacion;

import es.elvoro.yingo.bbdd.BaseDatos;
import es.elvoro.yingo.context.IdAplicacionAware;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.negocio.Datos;
import es.elvoro.yingo.tareas.previas.OperacionPrevia;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Calendar;
import java.util.Map;

public class OperacionCompuestaCampoBBDD extends OperacionCompuestaCampo implements IdAplicacionAware{

	private Dao daoConsultas;
	private BaseDatos baseDatos;
	private String idAplicacion;
	
	@Override
	protected OperacionPrevia obtenerOperacion(String codExpediente, Map campos, Usuario usuario, Calendar fecha)
			throws YingoException {
		String idCampo = obtenerIdCampo();
		// A null Datos gives a null value and therefore the default operation. Any exception
		// thrown here is turned into the uncontrolled-error message by OperacionCompuesta.
		Datos campo = getBaseDatos().getTablaDatos().obtenerUltimoValorCampo(getDaoConsultas(), getIdAplicacion(), codExpediente, idCampo);
		String valorCampo = campo != null ? campo.getDatValor() : null;
		return obtenerOperacionDesdeValor(valorCampo);
	}

	public BaseDatos getBaseDatos() {
		return baseDatos;
	}
	public void setBaseDatos(BaseDatos baseDatos) {
		this.baseDatos = baseDatos;
	}
	public Dao getDaoConsultas() {
		return daoConsultas;
	}
	public void setDaoConsultas(Dao daoConsultas) {
		this.daoConsultas = daoConsultas;
	}
	public String getIdAplicacion() {
		return idAplicacion;
	}
	@Override
	public void setIdAplicacion(String idAplicacion) {
		this.idAplicacion = idAplicacion;
	}
	
}
