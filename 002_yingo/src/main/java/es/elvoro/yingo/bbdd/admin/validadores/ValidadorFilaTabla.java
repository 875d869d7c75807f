/*
 * Declares a check on one row object that returns MensajeI18n messages.
 */
package es.elvoro.yingo.bbdd.admin.validadores;

import es.elvoro.yingo.multiidioma.MensajeI18n;

import java.util.List;

public interface ValidadorFilaTabla {
	
	List<MensajeI18n> validaFila(Object object);

}
