/*
 * Assigns the user who performed a named task in the case, reading that task's history from the
 * database. When the task was done several times, it picks the most recent run by default, or the
 * earliest one when mandaLaPrimeraEnCasoDeRepetitivas is set. Every failure, including an empty
 * history, ends in a YingoException with the same message key.
 */
package es.elvoro.yingo.tareas.asignadoresUsuarios;

import es.elvoro.yingo.bbdd.BaseDatos;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.negocio.TareasRealizadas;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Collection;
import java.util.Iterator;

/**
 * Usuario que devuelve el usuario que ejecuto una tarea independientemente del numero de veces que diga.
 * 
 */
public class AsignadorUsuarioTareaIndicada implements AsignadorUsuario {
	
	private String nombreDeLaTareaRealizada;
	
	private boolean mandaLaPrimeraEnCasoDeRepetitivas = false;
	
	private BaseDatos baseDatos;

	public String getUsuario(Dao conn, String idAplicacion, String codExpediente, Usuario usuario)throws YingoException {
		TareasRealizadas selecc = null;
		try {
			Collection<TareasRealizadas> realizadas = getBaseDatos().getTablaTareasRealizadas().
					obtenerHistoricoTareaRealizada(conn, idAplicacion, codExpediente, getNombreDeLaTareaRealizada());
			// An empty history raises an exception here, but the catch below replaces it with a
			// fresh exception that has no cause.
			if (realizadas == null || realizadas.isEmpty()) {
				throw new YingoException("excepcion.yingo.asignar.usuario");
			} else if (realizadas.size() == 1) {
				selecc = realizadas.iterator().next();
			} else {
				Iterator<TareasRealizadas> iter = realizadas.iterator();
				while (iter.hasNext()) {
					TareasRealizadas realizada = iter.next();
					if (selecc == null) {
						selecc = realizada;
					} else {
						// The candidate replaces the current pick when it is earlier (first-run
						// mode) or later (default mode), and equal dates keep the one met first.
						// For example, with dates 1, 3, 2 in default mode the pick goes to 1, then
						// to 3, and 2 does not replace it.
						if (selecc.getId().getTreFecha().after( realizada.getId().getTreFecha()) && mandaLaPrimeraEnCasoDeRepetitivas ||
								selecc.getId().getTreFecha().before(realizada.getId().getTreFecha()) && !mandaLaPrimeraEnCasoDeRepetitivas) {
							selecc = realizada;
						}
					}
				}
			}
			return selecc.getTreUsuario();
		} catch (Exception e) {
			throw new YingoException("excepcion.yingo.asignar.usuario");
		}
	}

	public BaseDatos getBaseDatos() {
		return baseDatos;
	}

	public void setBaseDatos(BaseDatos baseDatos) {
		this.baseDatos = baseDatos;
	}

	public boolean isMandaLaPrimeraEnCasoDeRepetitivas() {
		return mandaLaPrimeraEnCasoDeRepetitivas;
	}

	public void setMandaLaPrimeraEnCasoDeRepetitivas(boolean mandaLaPrimera) {
		this.mandaLaPrimeraEnCasoDeRepetitivas = mandaLaPrimera;
	}

	public String getNombreDeLaTareaRealizada() {
		return nombreDeLaTareaRealizada;
	}

	public void setNombreDeLaTareaRealizada(String nombreDeLaTareaRealizada) {
		this.nombreDeLaTareaRealizada = nombreDeLaTareaRealizada;
	}

}
