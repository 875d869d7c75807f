/*
 * Declares how a Busqueda is rendered as a pagination bar, possibly throwing YingoException.
 */
package es.elvoro.yingo.busqueda;

import es.elvoro.yingo.excepciones.YingoException;

public interface BarraPaginacion {

	String pintarBarraPaginacion(Busqueda busqueda) throws YingoException;

}
