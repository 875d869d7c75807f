package es.elvoro.yingo.utils.fichero;

import es.elvoro.yingo.excepciones.FicheroYingoException;

/**
 * Interfaz CopiarFichero con el método copiaFichero.
 * 
 * 
 */
public interface CopiarFichero {

	/**
	 * Método encargado de copiar el fichero origen al destino, y que haya un
	 * hashcode comprobado entre los dos ficheros si han sido copiados
	 * correctamente.
	 * 
	 * @param origen
	 *            the origen
	 * @param destino
	 *            the destino
	 * @throws FicheroYingoException
	 */
	public void copiaFichero(String origen, String destino) throws FicheroYingoException;

}
