/*
 * Uses the latest stored value of the configured field for the expedient as the routing value.
 * Subclasses choose the linker from that value.
 */
package es.elvoro.yingo.tareas.enlazadores;

import es.elvoro.yingo.bbdd.BaseDatos;
import es.elvoro.yingo.campos.Campo;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.BaseDatosYingoException;
import es.elvoro.yingo.negocio.Datos;

/**
 * Clase para búsquedas de enlazadores por datos
 *
 */
public abstract class EnlazadorPorDatoCompuestoAbstracto extends EnlazadorCompuestoAbstracto{

	private BaseDatos baseDatos;
	private Campo campo;
	
	@Override
	protected String obtenerValor(Dao dao, String idAplicacion, String codExpediente)throws BaseDatosYingoException {
		String idCampo=getCampo()!=null?getCampo().getId():null;
		// Without a field id the value cannot be located, so a database exception with a message
		// key is raised before any query runs.
		if(idCampo==null){
			throw new BaseDatosYingoException("excepcion.yingo.enlazadorCampo");
		}
        Datos campo = getBaseDatos().getTablaDatos().obtenerUltimoValorCampo(dao,idAplicacion,codExpediente,idCampo);
        // A field with no stored value for the expedient gives null rather than an error.
        return (campo!=null)?campo.getDatValor():null;
	}

	public BaseDatos getBaseDatos() {
		return baseDatos;
	}

	public void setBaseDatos(BaseDatos baseDatos) {
		this.baseDatos = baseDatos;
	}

	public Campo getCampo() {
		return campo;
	}

	public void setCampo(Campo campo) {
		this.campo = campo;
	}

}
