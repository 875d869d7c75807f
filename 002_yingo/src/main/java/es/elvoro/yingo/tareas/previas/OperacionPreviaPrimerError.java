/*
 * Runs a configured chain of previous operations in list order and stops at the first one that
 * returns a message, which becomes the result. A null or empty list, or a chain in which every
 * operation succeeds, yields null.
 */
package es.elvoro.yingo.tareas.previas;

import es.elvoro.yingo.multiidioma.MensajeI18n;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Ejecuta las operaciones de la lista de operaciones previas hasta la primera
 * que devuelve error.
 * 
 *
 */
public class OperacionPreviaPrimerError implements OperacionPrevia {
	
	private List<OperacionPrevia> listaOperacionesPrevias;

	@Override
	public MensajeI18n realizaOperacion(String codExpediente, Map campos, Usuario usuario, Calendar fecha) {
		if (getListaOperacionesPrevias() != null && !getListaOperacionesPrevias().isEmpty()){
			MensajeI18n mensajeI18n = null;
			for (OperacionPrevia validador: getListaOperacionesPrevias()){
				mensajeI18n = validador.realizaOperacion(codExpediente, campos, usuario, fecha);
				// Operations after the failing one are not run, so any field changes they would
				// make are skipped, while changes already made to campos by earlier operations
				// stay.
				if (mensajeI18n != null){
					break;
				}
			}
			return mensajeI18n;
		} else {
			return null;
		}
	}

	public List<OperacionPrevia> getListaOperacionesPrevias() {
		return listaOperacionesPrevias;
	}

	public void setListaOperacionesPrevias(List<OperacionPrevia> listaOperacionesPrevias) {
		this.listaOperacionesPrevias = listaOperacionesPrevias;
	}
			
}
