package es.elvoro.yingo.tareas.enlazadores;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.BaseDatosYingoException;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Template: obtenerValor reads a value from the expediente, and obtenerEnlazadorPorValor maps it
 * to an Enlazador. The default Enlazador is used when there is no match.
 */
public abstract class EnlazadorCompuestoAbstracto implements Enlazador {

	protected final Log logger = LogFactory.getLog(getClass());
	
	// Enlazador por defecto que se utilizará cuando no haya enlazador para el valor
	private Enlazador enlazadorDefecto;
	
	
	
	public EnlazadorCompuestoAbstracto() {
		super();
		// EnlazadorNulo as the default makes an unmatched value yield null.
		setEnlazadorDefecto(new EnlazadorNulo());
	}

	/**
	 * Obtiene el valor al que se va aplicar el enlazador correspondiente
	 */
	protected abstract String obtenerValor(Dao dao, String idAplicacion, String codExpediente)throws BaseDatosYingoException;
	
	/**
	 * Obtiene el enlazador a partir del valor que se le indique
	 */
	protected abstract Enlazador obtenerEnlazadorPorValor(String valor);
	
	/* (non-Javadoc)
	 * @see es.elvoro.yingo.tareas.enlazadores.Enlazador#siguientes(es.elvoro.yingo.dao.Dao, java.lang.String, java.lang.String)
	 */
	public List siguientes(Dao dao, String idAplicacion, String codExpediente) throws BaseDatosYingoException{
		String valor=obtenerValor(dao, idAplicacion, codExpediente);
		Enlazador enlazador=obtenerEnlazadorPorValor(valor);
		// If the default is set to null, an unmatched value fails here.
		if(enlazador==null){
			enlazador=getEnlazadorDefecto();
		}
		return enlazador.siguientes(dao, idAplicacion, codExpediente);
	}

	public Enlazador getEnlazadorDefecto() {
		return enlazadorDefecto;
	}

	public void setEnlazadorDefecto(Enlazador enlazadorDefecto) {
		this.enlazadorDefecto = enlazadorDefecto;
	}
	
	
}
