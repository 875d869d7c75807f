/*
 * Contract for turning a list of key-value records into a stream, with its file name and MIME
 * type.
 */
package es.elvoro.yingo.tareas.exportadores;

import es.elvoro.yingo.excepciones.YingoException;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public interface Exportador {
	

	InputStream exportar(List<Map<String, Object>> lista) throws YingoException; 

	String getNombreFicheroExportado();
	
	String getMimeFicheroExportado();
	
	
}
