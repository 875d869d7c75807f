/*
 * Base for assigners driven by one case field. obtenerContenidoCampo fetches the latest value of
 * the field named nomDato for the given application and case, and subclasses decide how to turn
 * that value into a user.
 */
package es.elvoro.yingo.tareas.asignadoresUsuarios;

import es.elvoro.yingo.bbdd.BaseDatos;
import es.elvoro.yingo.bbdd.TablaDatos;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.negocio.Datos;
import es.elvoro.yingo.usuarios.Usuario;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AsignadorDatoAbstracto implements AsignadorUsuario {
	
	protected final Log logger = LogFactory.getLog(getClass());
	
	private String nomDato;
	
	private BaseDatos baseDatos;
	
	
	/**
	 * Devuelve el contenido del nombre de un campo.
	 * @return El campo
	 */
	public String obtenerContenidoCampo(Dao conn, String idAplicacion, String codExpediente, Usuario usuario) throws YingoException{
		TablaDatos tablaDatos = getBaseDatos().getTablaDatos();
		String dato = null;
		try {
			Datos campo = tablaDatos.obtenerUltimoValorCampo(conn, idAplicacion, codExpediente, getNomDato());
			// A field with no stored value gives null, and callers choose whether that is an
			// error.
			dato = (campo != null) ? campo.getDatValor() : null;  
		}catch (Exception e) {
			if(logger.isErrorEnabled()) {
				logger.error("  [AsignadorDatoAbstracto.obtenerContenidoCampo] -  Exception e: " + e + ", Mensaje Excepcion: " + e.getMessage());
			}
			// Lookup failures are logged and wrapped with the same message key that subclasses use
			// for a blank result.
			throw new YingoException("excepcion.yingo.asignar.usuario", e);
		}
		return dato;
	}

	public BaseDatos getBaseDatos() {
		return baseDatos;
	}

	public void setBaseDatos(BaseDatos baseDatos) {
		this.baseDatos = baseDatos;
	}

	public String getNomDato() {
		return nomDato;
	}

	public void setNomDato(String nomDato) {
		this.nomDato = nomDato;
	}

}
