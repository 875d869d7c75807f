/*
 * Contract for building a record's detail view data as of a given date.
 */
package es.elvoro.yingo.vista;

import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Map;

public interface DatosVistaVerDetalleFecha {
	public Map obtener (String codExpediente, String fecha,Usuario usuario) throws YingoException;
}
