/*
 * Assigns the next task's user by reading the latest stored values of two configured fields of the
 * case and joining them with a separator, which is an underscore by default. Any lookup failure is
 * logged and rethrown as a YingoException. A missing field or a blank result also raises one, so
 * callers never receive null or an empty string.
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

public class AsignadorConcatenaDatos implements AsignadorUsuario {
	
	protected final Log logger = LogFactory.getLog(getClass());
	
	
	private BaseDatos baseDatos;
	
	private String nomDato1;
	
	private String nomDato2;
	
	private String caracterConcatena;
	
	public AsignadorConcatenaDatos(){
		// This is the default separator, so the values "ana" and "42" produce "ana_42".
		setCaracterConcatena("_");
	}
	
	/**
	 * Devuelve el usuario a partir de dos datos concatenados.
	 * @return El usuario que se concatena a partir de dos datos
	 */
	public String getUsuario(Dao conn, String idAplicacion, String codExpediente, Usuario usuario) throws YingoException{
		TablaDatos tablaDatos = getBaseDatos().getTablaDatos();
		String dato = null;
		try {
			Datos campo1 = tablaDatos.obtenerUltimoValorCampo(conn, idAplicacion, codExpediente, getNomDato1());
			Datos campo2 = tablaDatos.obtenerUltimoValorCampo(conn, idAplicacion, codExpediente, getNomDato2());
			// If either field has no value the result is null, and the check below turns that into
			// an exception instead of concatenating the text "null".
			dato = (campo1 != null && campo2 != null) ? 
					campo1.getDatValor() + getCaracterConcatena() + campo2.getDatValor() : null;
			
		}catch (Exception e) {
			logger.error("  [getUsuario] -  Exception e: " + e + ", Mensaje Excepcion: " + e.getMessage());
			throw new YingoException("excepcion.yingo.asignar.usuario", e);
		}
		// A result made only of spaces is rejected too, while a non-blank result is returned
		// untrimmed.
		if (dato == null  || dato.trim().equals("")) {
			throw new YingoException("excepcion.yingo.asignar.usuario");
		} else {
			return dato;
		}
	}

	public BaseDatos getBaseDatos() {
		return baseDatos;
	}

	public void setBaseDatos(BaseDatos baseDatos) {
		this.baseDatos = baseDatos;
	}

	public String getNomDato1() {
		return nomDato1;
	}

	public void setNomDato1(String nomDato1) {
		this.nomDato1 = nomDato1;
	}

	public String getNomDato2() {
		return nomDato2;
	}

	public void setNomDato2(String nomDato2) {
		this.nomDato2 = nomDato2;
	}

	public String getCaracterConcatena() {
		return caracterConcatena;
	}

	public void setCaracterConcatena(String caracterConcatena) {
		this.caracterConcatena = caracterConcatena;
	}

}
