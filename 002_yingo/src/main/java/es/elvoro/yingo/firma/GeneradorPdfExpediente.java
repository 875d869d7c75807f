package es.elvoro.yingo.firma;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.negocio.Datos;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Collection;

/**
 * Interfaz que permite crear un pdf para cada expediente, dispone de un único
 * método para la creación del PDF. El flujo del procesar en general el
 * siguiente, se crea un pdf usando un informe jasper; todos los datos a imprimir
 * están en un map con la <<clave,valor>>; opcionalmente se dispone de un
 * proceso en stream para realizar cualquier procesamiento extra, como añadir
 * una firma, cifrar, etc... y finalmente el fichero generado, mediante el campo
 * datoFichero, se actualiza el contenido del fichero generado.
 */
public interface GeneradorPdfExpediente {

	/**
	 * Crea un PDF con toda la información contenida en el map de entrada,
	 * cualquier valor de este map se puede imprimir en el PDF. Cualquier otro
	 * proceso del generador de PDF se delega en la clase procesadora.
	 * 
	 * @param dao
	 *            pojo de acceso a base de datos
	 * @param codexpediente
	 *            código del expediente
	 * @param datos
	 *            lista con todos los datos del expediente
	 * @param usuario
	 *            usuario que lanza el generado del PDF
	 * @param datoFichero
	 *            dato con el fichero temporal generado
	 * @return el fichero temporal generado
	 * @throws Exception
	 *             error en alguna del proceso
	 */
	public String generarPdfParaFirma(Dao dao, String codexpediente, Collection<Datos> datos, Usuario usuario, Datos datoFichero) throws Exception;

}
