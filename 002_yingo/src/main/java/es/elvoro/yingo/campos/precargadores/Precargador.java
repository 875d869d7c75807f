package es.elvoro.yingo.campos.precargadores;

import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Map;

/**
 * Define el comportamiento que deben de tener todos los Precargadores. Está pensada para poder hacer precargas de campos en la capa Presentación.
 * En función de la lógica pre-grabada se devolverá a la capa de Presentación o no, datos pre-cargados.
 * */

public interface Precargador {
	/**
	 * Precarga a partir del objetoAPrecargar.
	 * @param usuarioEnSesion que invoca el precargador.
	 * @param objetoAPrecargar Mapa con datos intervinientes en la precarga.
	 * @return el valor con el q se ha de precargar el valor. null si no se ha
	 * de devolver ningún valor.
	 * @throws YingoException si ocurre algún error en el método.
	 */
	public String precargar(Usuario usuarioEnSesion, Map<String, String> objetoAPrecargar)
			throws YingoException;
}
