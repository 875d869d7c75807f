package es.elvoro.yingo.controladores;

import es.elvoro.yingo.excepciones.FicheroYingoException;
import es.elvoro.yingo.utils.UtilFicheroStatic;
import es.elvoro.yingo.utils.fichero.UtilFichero;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

/**
 * ControladorBajarFichero env&iacute;a como descarga el fichero cuyo nombre
 * se recibe en el par&aacute;metro f.
 */
public class ControladorBajarFichero extends AbstractController{
	/**
	 * Utilidad de ficheros.
	 */
	private UtilFichero utilFichero;

	/**
	 * Obtenemos el fichero.
	 *
	 * @param request
	 *            request
	 * @param response
	 *            response
	 * @return ModelAndView
	 * @throws Exception
	 *             posible excepcion
	 */
	protected ModelAndView handleRequestInternal(final HttpServletRequest request,
			final HttpServletResponse response) throws Exception{
		String nombreFichero = (request.getParameter("f") != null) ? request.getParameter("f").trim() : "";

		if (!nombreFichero.equals("")) {
			escribirFichero(nombreFichero, response);
		}
		return null;
	}

	/**
	 * Escribimos el fichero.
	 *
	 * @param nombreFichero
	 *            nombreFichero
	 * @param response
	 *            response
	 * @throws FicheroYingoException
	 *             posible FicheroYingoException
	 * @throws IOException
	 *             posible IOException
	 */
	protected void escribirFichero(final String nombreFichero,
			final HttpServletResponse response) throws FicheroYingoException, IOException {
		if (!getUtilFichero().esFichero(nombreFichero)) {
			throw new FicheroYingoException("excepcion.yingo.encontrarFichero");
		}

		String mime = getUtilFichero().obtenerMimeFichero(nombreFichero);
		escribirCabeceras(mime, UtilFicheroStatic.obtenerNombreFichero(nombreFichero), response);
		OutputStream salida = response.getOutputStream();
		getUtilFichero().escribirFicheroToOutputStream(nombreFichero, salida);
	}

	/**
	 * Escribimos las cabeceras del fichero.
	 *
	 * @param mime
	 *            mime
	 * @param nombreFichero
	 *            nombreFichero
	 * @param response
	 *            response
	 */
	private void escribirCabeceras(final String mime, final String nombreFichero,
			final HttpServletResponse response) {
		response.setContentType(mime);
		response.setHeader("Content-Disposition", "attachment; filename=\"" + nombreFichero + "\"");
		response.setHeader("Pragma", "cache");
		response.setHeader("Cache-control", "cache");
	}

	/**
	 * 
	 * @return the utilFichero
	 */
	public UtilFichero getUtilFichero() {
		return utilFichero;
	}

	/**
	 * 
	 * @param utilFichero
	 *            the utilFichero to set
	 */
	public void setUtilFichero(UtilFichero utilFichero) {
		this.utilFichero = utilFichero;
	}
}
