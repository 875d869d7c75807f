/*
 * Base for exporters. exportar delegates to the subclass hook _exportar and turns any failure into
 * a YingoException. The exported file name and MIME type are plain properties set by subclasses or
 * by configuration.
 */
package es.elvoro.yingo.tareas.exportadores;

import es.elvoro.yingo.excepciones.YingoException;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class ExportadorAbstracto implements Exportador {
	private String nombreFicheroExportado;
	private String mimeFicheroExportado;
	/**
	 * Built from getClass(), so log lines carry the name of the concrete subclass.
	 */
	protected final Log logger = LogFactory.getLog(getClass());

	@Override
	public InputStream exportar(List<Map<String, Object>> lista)throws YingoException {
	    try
	    {
	    	return _exportar(lista);
	    }
	    catch(Exception e)
	    {
	    	if (logger.isErrorEnabled()) logger.error(" [exportar]  -  Error al exportar los datos ", e);
	    	// A YingoException is rethrown unchanged; any other exception is logged with its stack
	    	// trace and wrapped under the message key excepcion.yingo.exportar.
	    	throw e instanceof YingoException ? (YingoException)e : new YingoException("excepcion.yingo.exportar",e);
	    }
	}

	protected abstract InputStream _exportar(List<Map<String, Object>> lista) throws Exception;
	
	
	

	@Override
	public String getNombreFicheroExportado() {
		return nombreFicheroExportado;
	}

	public void setNombreFicheroExportado(String nombreFicheroExportado) {
		this.nombreFicheroExportado = nombreFicheroExportado;
	}

	@Override
	public String getMimeFicheroExportado() {
		return mimeFicheroExportado;
	}

	public void setMimeFicheroExportado(String mimeFicheroExportado) {
		this.mimeFicheroExportado = mimeFicheroExportado;
	}

}
