/*
 * Fills the report parameters for the abstract PDF generator, which calls these hooks from
 * obtenerParametrosInforme. It adds no request parameters, opens the subreport and each configured
 * image as classpath streams, and turns the expediente data into a data source of maps; the
 * subreport hooks run only when a subreport path is set.
 */
package es.elvoro.yingo.firma;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.BaseDatosYingoException;
import es.elvoro.yingo.negocio.Datos;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Implementación del interfaz GeneradorPdfExpediente
 */
public class GeneradorPdfExpedienteImpl extends GeneradorPdfExpedienteAbstracto {

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void anadirParamSolicitud(Dao dao, String codExpediente, Map<String, Object> parametros) throws BaseDatosYingoException {
		
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void anadirParamSubReport(Map<String, Object> parametros) {

		// A missing resource gives null, which is stored as is.
		InputStream inStreamResumen = this.obtenerStream(this.getSubReport());

		parametros.put(PARAM_SUBREPORT, inStreamResumen);

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void anadirDatosSubReport(Collection<Datos> datosExpediente, Map<String, Object> parametros) {

		Collection<Map<String, Object>> datosPdf = new ArrayList<>();

		for (Datos dato : datosExpediente) {
			// Each Datos becomes one subreport row.
			datosPdf.add(dato.getResultadoEnMap());
		}

		JRBeanCollectionDataSource source = datosPdf != null ? new JRBeanCollectionDataSource(datosPdf) : null;

		parametros.put(PARAM_LISTADATOS_SUBREPORT, source);

	}

	@Override
	protected void anadirParamImagenes(Dao dao, String codExpediente, Map<String, Object> parametros) {
		if (getListaImagenes() != null) {
			for (String nombreImagen : getListaImagenes().keySet()) {
				// Each image name becomes a parameter key, so a name such as "dao" overwrites the
				// value already put there.
				InputStream inStreamImagen = this.obtenerStream(getListaImagenes().get(nombreImagen));
				parametros.put(nombreImagen, inStreamImagen);
			}
		}
	}

}
