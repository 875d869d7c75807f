package es.elvoro.yingo.firma;

import es.elvoro.yingo.negocio.Datos;

import java.util.Collection;

/**
 * Interfaz que permite crear uno o varios ficheros xml
 */
public interface GeneradorXml {

	/**
	 * Genera el xml con todos los datos referidos al Fichero, sólo se podrá 
	 * generar un xml por Fichero
	 * 
	 * @param datos
	 *            lista con todos los datos del expediente
	 * @return el xml con todo el expediente
	 * @throws Exception
	 *             error en alguna del proceso
	 */
	public String generarXmlParaFirma(Collection<Datos> datos) throws Exception;

}
