package es.elvoro.yingo.utils.fichero;

import es.elvoro.yingo.excepciones.FicheroYingoException;
import es.elvoro.yingo.utils.UtilFicheroStatic;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.sf.jmimemagic.Magic;
import net.sf.jmimemagic.MagicMatch;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Esta clase implementa una serie de métodos comunes de manejo de ficheros en
 * yingo.
 * 
 */
public class UtilFicheroImp implements UtilFichero {

	/**
	 * Instancia del objeto log.
	 */
	final Log logger = LogFactory.getLog(getClass());

	/**
	 * Valor constante usada para el calculo del algoritmo SHA1.
	 */
	public static final String CONSTANTE_SHA1 = "SHA1";

	/**
	 * Valor constante usada para el calculo del algoritmo MD5.
	 */
	public static final String CONSTANTE_MD5 = "MD5";

	/**
	 * Contiene el inicio de la ruta donde se van a guardar los ficheros.
	 */
	private String pathBase;

	/**
	 * Contiene el nombre de la carpeta de segundo nivel donde se encuentran las
	 * carpetas/ficheros de yingo en el servidor.
	 */
	String pathIntermedio;

	/**
	 * Obtiene el pathBase propio. <br/><br/>
	 * 
	 * @return String pathBase propio
	 */
	public String getPathBase() {
		return this.pathBase;
	}

	/**
	 * Actualiza el valor pathbase propio. <br/><br/>
	 * 
	 * @param pathBase
	 *            nuevo pathBase propio
	 */
	public void setPathBase(String pathBase) {
		// The base is normalized when set. pathIntermedio is stored as given and only normalized
		// as part of a joined path.
		this.pathBase = UtilFicheroStatic.normalizarSeparadores(pathBase);
	}

	/**
	 * Realiza comprobaciones de seguridad para evitar urls incorrecta.<br/>
	 * 
	 * @param path
	 *            Ruta
	 * @throws FicheroYingoException
	 *             el path no es válido
	 */
	private void pasarSeguridad(String path) throws FicheroYingoException {
		// Splits on both slash and backslash and rejects the path if any segment ends in "..". So
		// "a/../b" and "a/b../c" fail, while "a/..b" passes. A null path returns without any
		// check, and an encoding failure maps to the same access error.
		byte[] utf8Bytes;

		try {
			if (path != null) {
				utf8Bytes = path.getBytes("UTF8");
				String pathConvertido = new String(utf8Bytes, "UTF8");
				String[] segmentos = pathConvertido.split("[/\\\\]");
				for (String segmento : segmentos) {
					if (segmento.endsWith("..")) {
						throw new FicheroYingoException(
								"excepcion.yingo.fichero.acceso");
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			throw new FicheroYingoException("excepcion.yingo.fichero.acceso");
		}
	}

	/**
	 * Crea un path. Se añade la ruta relativa al path base en caso de que se
	 * haya configurado.<br/>
	 * Por ejemplo, para una UtilsFichero con pathBase c:/yingo/ficheros y se le
	 * pasa la ruta relativa:<br/>
	 * <ul>
	 * <li>IN: (subcarpeta/subcarpeta/miFichero.xls)</li>
	 * Quedaría<br/>
	 * <li>OUT: (c:/yingo/ficheros/subcarpeta/subcarpeta)</li> </ul>
	 * 
	 * @param rutaRelativa
	 *            ruta relativa
	 * @throws FicheroYingoException
	 *             el path no es válido
	 */
	private void crearPath(String rutaRelativa) throws FicheroYingoException {
		pasarSeguridad(rutaRelativa);
		// por si acaso se hace varias veces
		rutaRelativa = UtilFicheroStatic.normalizarSeparadores(rutaRelativa);

		// Se separa el path a crear por directorios.
		StringTokenizer miStringTokenizer = new StringTokenizer(rutaRelativa,
				File.separator);

		// A null pathBase counts as empty. With no base and no intermediate folder, path starts
		// empty and the first level becomes File.separator followed by the directory name.
		String path = getPathBase() != null ? getPathBase() : "";
		StringBuilder res = new StringBuilder(path);
		anadirPathIntermedio(res);
		path = UtilFicheroStatic.normalizarSeparadores(new String(res));

		// Se obtiene todo el path manualmente.
		while (miStringTokenizer.hasMoreElements()) {
			// StringTokenizer skips empty tokens, so doubled or leading separators in rutaRelativa
			// do not produce empty levels.
			String dir = miStringTokenizer.nextToken();

			path = path + File.separator + dir;
			File directorio = new File(path);

			// Si no existe el directorio se intenta crear.
			if (!directorio.exists()) {
				// mkdir creates one level only. The loop walks the path from the top, so every
				// parent exists before its child is made. Levels that already exist are left as
				// they are.
				if (!directorio.mkdir()) {
					// No se puede crear el directorio.
					throw new FicheroYingoException(
							"excepcion.yingo.crear.directorio");
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see es.elvoro.yingo.utils.fichero.UtilFichero#borrarFichero(java.lang.String)
	 */
	public void borrarFichero(String pathRelativoFichero)
			throws FicheroYingoException {
		// obtenerRutaFicheroMap splits the combined path into the directory under
		// "claveRutaFichero" and the name under "claveNombreFichero". Every single-argument
		// overload in this class delegates the same way.
		HashMap<String, String> res = UtilFicheroStatic
				.obtenerRutaFicheroMap(pathRelativoFichero);

		borrarFichero(res.get("claveRutaFichero"), res.get("claveNombreFichero"));
	}

	/* (non-Javadoc)
	 * @see es.elvoro.yingo.utils.fichero.UtilFichero#borrarFichero(java.lang.String, java.lang.String)
	 */
	public void borrarFichero(String pathRelativo, String nombreFichero)
			throws FicheroYingoException {
		File miFile = obtenerFile(pathRelativo, nombreFichero);
		// File.delete returns false instead of throwing when the path is missing or is a non-empty
		// directory. Both cases are logged and become excepcion.yingo.borrarFichero.
		boolean res = miFile.delete();

		if (!res) {

			if (logger.isErrorEnabled()) {
				logger
						.error("UtilFicheroImp  [borrarFichero] - No se ha podido borrar el fichero pathTotal:"
								+ miFile.getAbsolutePath());
			}

			throw new FicheroYingoException("excepcion.yingo.borrarFichero");
		}
	}

	/**
	 * Borra el fichero indicado y el directorio en el que se encontraba siempre
	 * y cuando el directorio esté vacío una vez borrado el fichero.<br/>
	 * En caso de que el directorio no esté vacío no se borra. <br/><br/>
	 * 
	 * @param pathRelativoFichero
	 *            ruta relativa del fichero a borrar.
	 * @throws FicheroYingoException
	 *             Error de acceso.
	 */
	public void borrarFicheroYDirectorioSiVacio(String pathRelativoFichero)
			throws FicheroYingoException {

		// The file is removed first so the emptiness check sees the directory without it. If that
		// deletion throws, the directory is not touched.
		borrarFichero(pathRelativoFichero);

		// Obtenido el directorio desde el que se ubica el fichero se comprueba
		// si queda vacío y si es así se borra.
		String pathFichero = UtilFicheroStatic
				.obtenerPath(pathRelativoFichero);

		if (pathFichero != null) {

			if (esDirectorioVacio(pathFichero)) {
				// The directory goes through borrarFichero, which splits it again into parent and
				// name. Only the immediate directory is removed, never higher levels.
				borrarFichero(pathFichero);
			}
		}
	}

	/**
	 * Añade al final del objeto el pathIntermedio de UtilFichero.<br/><br/>
	 * 
	 * @param res
	 *            String a modificar y la que se le añadirá el path
	 * @return boolean indicando si se le añadió alguna cadena más a res
	 */
	private boolean anadirPathIntermedio(StringBuilder res) {
		// True when pathBase is non-blank, so pathIntermedio gets a leading separator only when a
		// base will precede it. If pathIntermedio is blank, the returned flag still reflects the
		// base alone.
		boolean bBase = getPathBase() != null
				&& !getPathBase().trim().equals("");
		bBase = anadirPath(res, getPathIntermedio(), bBase);
		return bBase;
	}

	/* (non-Javadoc)
	 * @see es.elvoro.yingo.utils.fichero.UtilFichero#getPathRelativoFichero(java.lang.String, java.lang.String)
	 */
	public String getPathRelativoFichero(String pathRelativo,
			String nombreFichero) {
		StringBuilder res = new StringBuilder("");
		// The flag comes from pathBase even though res starts empty, so when a base is set the
		// result begins with a separator and can be appended straight onto the base. Example: base
		// "c:/yingo", pathIntermedio "fich", pathRelativo "xls", name "a.xls" gives
		// "/fich/xls/a.xls" here and "c:/yingo/fich/xls/a.xls" in getPathTotal. With a blank base
		// it gives "fich/xls/a.xls".
		boolean bBase = anadirPathIntermedio(res);
		// se añaden contenidos a res
		bBase = anadirPath(res, pathRelativo, bBase);
		bBase = anadirPath(res, nombreFichero, bBase);
		return UtilFicheroStatic.normalizarSeparadores(new String(res));
	}

	/**
	 * Añade la cadena pasada por parametro al final de res con un separador
	 * de directorio antes siempre que no sea nula ni vacía<br/><br/>
	 * 
	 * @param res
	 *            String a modificar y la que se le añadirá la cadena
	 * @param cadena
	 *            String a añadir
	 * @param bBase
	 *            boolean indicando si a res se le añadió alguna cadena
	 * @return boolean indicando si se le ha añadido una cadena
	 */
	boolean anadirPath(StringBuilder res, String cadena, boolean bBase) {
		boolean bAnadir = bBase;
		// Null or whitespace-only segments are skipped and leave the flag unchanged. Non-blank
		// segments are appended untrimmed.
		if (cadena != null && !cadena.trim().equals("")) {
			if (bBase) {
				res.append(File.separator);
			}
			res.append(cadena);
			bAnadir = true;
		}
		return bAnadir;
	}

	/* (non-Javadoc)
	 * @see es.elvoro.yingo.utils.fichero.UtilFichero#getPathTotal(java.lang.String, java.lang.String)
	 */
	public String getPathTotal(String pathRelativo, String nombreFichero)
			throws FicheroYingoException {
		// se añaden contenidos a res
		String res = (getPathBase() != null ? getPathBase() : "")
				+ getPathRelativoFichero(pathRelativo, nombreFichero);
		res = UtilFicheroStatic.normalizarSeparadores(res);
		// Validation runs on the joined path, so segments coming from pathBase and pathIntermedio
		// are checked as well as the caller's part.
		pasarSeguridad(res);
		return res;
	}

	/* (non-Javadoc)
	 * @see es.elvoro.yingo.utils.fichero.UtilFichero#getPathTotal(java.lang.String)
	 */
	public String getPathTotal(String pathRelativoFichero)
			throws FicheroYingoException {
		HashMap<String, String> res = UtilFicheroStatic
				.obtenerRutaFicheroMap(pathRelativoFichero);

		return getPathTotal(res.get("claveRutaFichero"), res
				.get("claveNombreFichero"));
	}

	/* (non-Javadoc)
	 * @see es.elvoro.yingo.utils.fichero.UtilFichero#escribirFicheroDeString(java.lang.String, java.lang.String)
	 */
	public String escribirFicheroDeString(String cadenaFichero,
			String pathRelativoFichero) throws IOException,
			FicheroYingoException {

		InputStream miInputStream = UtilFicheroStatic
				.stringToInputStream(cadenaFichero);
		return escribirFichero(miInputStream, pathRelativoFichero);
	}

	/* (non-Javadoc)
	 * @see es.elvoro.yingo.utils.fichero.UtilFichero#escribirFicheroToOutputStream(java.lang.String, java.lang.String, java.io.OutputStream)
	 */
	public void escribirFicheroToOutputStream(String pathRelativo,
			String nombreFichero, OutputStream miOutputStream)
			throws IOException, FicheroYingoException {

		InputStream miInputStream = obtenerInputStreamFichero(pathRelativo,
				nombreFichero);
		// escribir also closes the caller's OutputStream once the copy ends, so the caller cannot
		// write to it afterwards.
		escribir(miInputStream, miOutputStream);
	}

	/* (non-Javadoc)
	 * @see es.elvoro.yingo.utils.fichero.UtilFichero#escribirFicheroToOutputStream(java.lang.String, java.io.OutputStream)
	 */
	public void escribirFicheroToOutputStream(String pathRelativoFichero,
			OutputStream miOutputStream) throws IOException,
			FicheroYingoException {
		InputStream miInputStream = obtenerInputStreamFichero(pathRelativoFichero);
		escribir(miInputStream, miOutputStream);
	}

	/* (non-Javadoc)
	 * @see es.elvoro.yingo.utils.fichero.UtilFichero#escribirFichero(java.io.InputStream, java.lang.String)
	 */
	public String escribirFichero(InputStream miInputStream,
			String pathRelativoFichero) throws IOException,
			FicheroYingoException {
		HashMap<String, String> res = UtilFicheroStatic
				.obtenerRutaFicheroMap(pathRelativoFichero);
		return escribirFichero(miInputStream,
				res.get("claveRutaFichero"), res.get("claveNombreFichero"));
	}

	/* (non-Javadoc)
	 * @see es.elvoro.yingo.utils.fichero.UtilFichero#escribirFicheroDeString(java.lang.String, java.lang.String, java.lang.String)
	 */
	public String escribirFicheroDeString(String cadenaFichero,
			String pathRelativo, String nombreFichero) throws IOException,
			FicheroYingoException {

		InputStream miInputStream = UtilFicheroStatic
				.stringToInputStream(cadenaFichero);
		return escribirFichero(miInputStream, pathRelativo, nombreFichero);
	}

	/* (non-Javadoc)
	 * @see es.elvoro.yingo.utils.fichero.UtilFichero#escribirFichero(java.io.InputStream, java.lang.String, java.lang.String)
	 */
	public String escribirFichero(InputStream miInputStream,
			String pathRelativo, String nombreFichero) throws IOException,
			FicheroYingoException {

		// The full path is built and validated before crearPath runs, so a rejected path fails
		// before any directory is created. Only the levels of pathRelativo are created; the file
		// name itself never becomes a directory.
		String pathTotal = getPathTotal(pathRelativo, nombreFichero);
		crearPath(pathRelativo);

		// FileOutputStream replaces any existing file at this path.
		FileOutputStream ficheroSalida = new FileOutputStream(pathTotal);

		// escribir closes both streams, including the InputStream the caller passed in.
		escribir(miInputStream, ficheroSalida);
		return pathTotal;
	}

	/**
	 * Copia el InputStream dado en el OutputStream y cierra ambos.
	 * <br/><br/>
	 * 
	 * @param miInputStream
	 *            Entrada de datos
	 * @param miOutputStream
	 *            Salida de datos
	 * @throws IOException
	 *             error de lectura o escritura
	 */
	protected void escribir(InputStream miInputStream,
			OutputStream miOutputStream) throws IOException {
		// Each close sits in the finally block in its own try. A copy failure still releases both
		// streams, and a failure closing the input does not leave the output open. Close errors
		// are swallowed so that a copy exception is the one that reaches the caller.
		try {
			UtilFicheroStatic.escribirInputAOutputStream(miInputStream,
					miOutputStream);
		} finally {

			try {
				// cerramos el input a pesar de que no se sea del
				// todo seguro que esté abierto
				miInputStream.close();
			} catch (Exception excecionNoControlada) {
				// de esta excepcion no se sabe nada, si ha habido exception en
				// este istream ya será tratada
			}
			try {
				miOutputStream.close();
			} catch (Exception excecionNoControlada) {
				// de esta excepcion no se sabe nada, si ha habido exception en
				// este istream ya será tratada
			}
		}
	}

	/**
	 * Crea un zip en el sistema.<br/>
	 * Es altamente recomendado no usar este metodo ya que es probable que no
	 * seal el más rápido para realizar la función para lo que esta pensado.
	 * <br/><br/>
	 * 
	 * @param nombreFicheros
	 *            Nombre del fichero
	 * @param destinoFicheros
	 *            Ruta de destino
	 * @return String el nombre del fichero creado
	 * @throws Exception
	 *             No se ha podido crear el fichero zip
	 */
	public String crearZip(String[] nombreFicheros, String[] destinoFicheros)
			throws Exception {
		String f = null;
		InputStream in = null;
		// One 8192-byte buffer is reused for every entry.
		byte[] buf = new byte[8192];
		try {
			// Create a ZIP file
			String ficheroSalida = getPathTotal("", "ficheroConsulta"
					+ System.currentTimeMillis() + ".zip");
			// The archive is written under pathBase and pathIntermedio, named "ficheroConsulta"
			// plus the current time in milliseconds plus ".zip".
			ZipOutputStream out = new ZipOutputStream(new FileOutputStream(
					ficheroSalida));

			for (int i = 0; i < nombreFicheros.length; i++) {
				// Source names are opened as given and are not resolved against pathBase or passed
				// through pasarSeguridad. destinoFicheros must have at least as many elements as
				// nombreFicheros.
				f = nombreFicheros[i];
				f = UtilFicheroStatic.normalizarSeparadores(f);

				try {
					// Open the input file.
					in = new FileInputStream(f);

				} catch (Exception e) {

					// A source that cannot be opened does not abort the zip. Its entry holds this
					// error text followed by the file name, and its destination gets "_ERROR.txt"
					// appended. That change is written into the caller's destinoFicheros array.
					String error = "Fichero no encontrado: //**ruta relativa**// + ";

					f = UtilFicheroStatic.obtenerRutaFicheroMap(f).get(
							"claveNombreFichero");

					in = new ByteArrayInputStream((error + f).getBytes());
					destinoFicheros[i] = destinoFicheros[i] + "_ERROR.txt";
				}

				out.putNextEntry(new ZipEntry(UtilFicheroStatic
						.normalizarSeparadores(destinoFicheros[i])));

				// Transfer bytes from the file to the ZIP file
				int len;
				// read returns -1 at end of stream, so a zero-length source gives an empty entry.
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				// Complete the entry
				out.closeEntry();
				in.close();
			}
			// Complete the ZIP file
			out.close();
			return ficheroSalida;
		} catch (Exception e) {

			if (logger.isErrorEnabled()) {
				logger
						.error("UtilFicheroImp  [crearZip] - No se ha podido crear el fichero zip",
								e);
			}

			// Any failure, including a null or too short array, is logged and rethrown wrapped as
			// excepcion.yingo.crearFicheroZip.
			throw new FicheroYingoException("excepcion.yingo.crearFicheroZip",
					e);
		}
	}

	/* (non-Javadoc)
	 * @see es.elvoro.yingo.utils.fichero.UtilFichero#obtenerStringDeFichero(java.lang.String, java.lang.String)
	 */
	public String obtenerStringDeFichero(String pathRelativo,
			String nombreFichero) throws IOException, FicheroYingoException {
		logger.debug("  [obtenerStringDeFichero] - "
				+ "llamada a obtenerStringDeFichero");

		String pathTotal = getPathTotal(pathRelativo, nombreFichero);

		InputStream is = null;
		is = new BufferedInputStream(new FileInputStream(pathTotal));
		String res = UtilFicheroStatic.inputStreamToString(is);
		is.close();
		return res;
	}

	/* (non-Javadoc)
	 * @see es.elvoro.yingo.utils.fichero.UtilFichero#obtenerStringDeFichero(java.lang.String)
	 */
	public String obtenerStringDeFichero(String pathRelativoFichero)
			throws IOException, FicheroYingoException {
		HashMap<String, String> res = UtilFicheroStatic
				.obtenerRutaFicheroMap(pathRelativoFichero);
		return obtenerStringDeFichero(res.get("claveRutaFichero"), res
				.get("claveNombreFichero"));
	}

	/* (non-Javadoc)
	 * @see es.elvoro.yingo.utils.fichero.UtilFichero#obtenerInputStreamFichero(java.lang.String, java.lang.String)
	 */
	public InputStream obtenerInputStreamFichero(String pathRelativo,
			String nombreFichero) throws FileNotFoundException,
			FicheroYingoException {
		logger.debug("  [obtenerInputStringFichero] - "
				+ "llamada a obtenerInputStringFichero");

		String pathTotal = getPathTotal(pathRelativo, nombreFichero);

		FileInputStream miFileInputStream = new FileInputStream(pathTotal);
		// The caller owns the returned stream and must close it.
		return miFileInputStream;
	}

	/* (non-Javadoc)
	 * @see es.elvoro.yingo.utils.fichero.UtilFichero#obtenerInputStreamFichero(java.lang.String)
	 */
	public InputStream obtenerInputStreamFichero(String pathRelativoFichero)
			throws FileNotFoundException, FicheroYingoException {
		logger.debug("  [obtenerInputStringFichero] - "
				+ "llamada a obtenerInputStringFichero");
		HashMap<String, String> res = UtilFicheroStatic
				.obtenerRutaFicheroMap(pathRelativoFichero);
		return obtenerInputStreamFichero(res
				.get("claveRutaFichero"), res.get("claveNombreFichero"));
	}

	/* (non-Javadoc)
	 * @see es.elvoro.yingo.utils.fichero.UtilFichero#obtenerMimeFichero(java.lang.String, java.lang.String)
	 */
	public String obtenerMimeFichero(String pathRelativo, String nombreFichero)
			throws FicheroYingoException {
		logger.debug("  [obtenerMimeFichero] - llamada a obtenerMimeFichero");

		File fichero = obtenerFile(pathRelativo, nombreFichero);
		String mime = null;
		try {
			// Any exception from type detection falls back to "text/plain" instead of reaching the
			// caller.
			MagicMatch match = Magic.getMagicMatch(fichero, true, true);
			mime = match.getMimeType();
		} catch (Exception e) {
			logger
					.warn("No se ha podido obtener el tipo Mime del fichero se pasa a text/plain. Causa: "
							+ e.getMessage());
			mime = "text/plain";
		}

		logger.debug("  [obtenerMimeFichero] -   mime => " + mime);
		return mime;
	}

	/* (non-Javadoc)
	 * @see es.elvoro.yingo.utils.fichero.UtilFichero#obtenerMimeFichero(java.lang.String)
	 */
	public String obtenerMimeFichero(String pathRelativoFichero)
			throws FicheroYingoException {
		HashMap<String, String> res = UtilFicheroStatic
				.obtenerRutaFicheroMap(pathRelativoFichero);
		return obtenerMimeFichero(res.get("claveRutaFichero"), res
				.get("claveNombreFichero"));
	}

	/**
	 * Obtiene el File correspondiente a la ruta indicada.<br/>
	 * Se añade un path relativo que se sumará al pathBase propio del
	 * objeto, y a continuación el nombre del fichero.
	 * <ul>
	 * <li>EJ: pathRelativo: xls nombreFichero: miFichero.xsl encontrará el
	 * fichero c:/box/yingo/xls/miFichero.xsl <br/>
	 * suponiendo un pathBase de c:/box/yingo</li> </ul><br/>
	 * 
	 * @param pathRelativo
	 *            Ruta relativa a la base correspondiente al fichero.
	 * @param nombreFichero
	 *            Nombre del fichero.
	 * @return File obtenido
	 * @throws FicheroYingoException
	 *             el path no es válido
	 */
	File obtenerFile(String pathRelativo, String nombreFichero)
			throws FicheroYingoException {
		logger.debug("  [obtenerFile] - llamada a obtenerFile");
		// se añaden contenidos a res
		String pathTotal = getPathTotal(pathRelativo, nombreFichero);
		// Existence is not checked here; callers test isFile, isDirectory or delete on the result.
		File miFile = new File(pathTotal);
		return miFile;
	}

	/* (non-Javadoc)
	 * @see es.elvoro.yingo.utils.fichero.UtilFichero#esDirectorioVacio(java.lang.String)
	 */
	public boolean esDirectorioVacio(String pathRelativoFichero)
			throws FicheroYingoException {
		HashMap<String, String> res = UtilFicheroStatic
				.obtenerRutaFicheroMap(pathRelativoFichero);
		return esDirectorioVacio(res.get("claveRutaFichero"), res
				.get("claveNombreFichero"));
	}

	/* (non-Javadoc)
	 * @see es.elvoro.yingo.utils.fichero.UtilFichero#esDirectorioVacio(java.lang.String, java.lang.String)
	 */
	public boolean esDirectorioVacio(String pathRelativo, String nombreFichero)
			throws FicheroYingoException {
		logger.debug("  [esDirectorioVacio] - llamada a esDirectorioVacio");

		File miFile = obtenerFile(pathRelativo, nombreFichero);

		// A missing path or a regular file counts as not empty.
		if (!miFile.isDirectory()) {
			return false;
		}

		String[] listado = miFile.list();

		// list() returns null on an I/O error, which is also reported as not empty.
		if (listado != null && listado.length <= 0) {
			return true;
		} else {
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see es.elvoro.yingo.utils.fichero.UtilFichero#esFichero(java.lang.String, java.lang.String)
	 */
	public boolean esFichero(String pathRelativo, String nombreFichero)
			throws FicheroYingoException {
		logger.debug("  [esFichero] - llamada a esFichero");

		File miFile = obtenerFile(pathRelativo, nombreFichero);

		boolean resultado = miFile.isFile();
		return resultado;
	}

	/**
	 * Comprueba si existe un fichero indicado por el parametro pathRelativo-
	 * nombreFichero.<br/><br/>
	 * 
	 * @param pathRelativoFichero
	 *            ruta relativa que contendrá el nombre del fichero
	 * @return boolean indicando true si existe el fichero
	 * @throws FicheroYingoException
	 *             el path no es válido
	 */
	public boolean esFichero(String pathRelativoFichero)
			throws FicheroYingoException {
		HashMap<String, String> res = UtilFicheroStatic
				.obtenerRutaFicheroMap(pathRelativoFichero);
		return esFichero(res
				.get("claveRutaFichero"), res.get("claveNombreFichero"));
	}

	/* (non-Javadoc)
	 * @see es.elvoro.yingo.utils.fichero.UtilFichero#obtenerTamanoFichero(java.lang.String)
	 */
	public Long obtenerTamanoFichero(String pathRelativoFichero)
			throws NoSuchAlgorithmException, IOException,
			FicheroYingoException {
		HashMap<String, String> res = UtilFicheroStatic
				.obtenerRutaFicheroMap(pathRelativoFichero);
		return obtenerTamanoFichero(res.get("claveRutaFichero"), res
				.get("claveNombreFichero"));
	}

	/* (non-Javadoc)
	 * @see es.elvoro.yingo.utils.fichero.UtilFichero#obtenerTamanoFichero(java.lang.String, java.lang.String)
	 */
	public Long obtenerTamanoFichero(String pathRelativo, String nombreFichero)
			throws NoSuchAlgorithmException, IOException,
			FicheroYingoException {
		logger.debug("  [obtenerTamañoFichero] - "
				+ "llamada a obtenerTamañoFichero");

		File file = obtenerFile(pathRelativo, nombreFichero);

		// A missing path or a directory yields 0, the same as an empty file.
		if (file.isFile()) {
			return file.length();
		}
		return 0L;
	}

	/**
	 * Obtiene el resumen criptográfico de un fichero dados los bytes y el digest
	 * con el que se quiere probar ("SHA1" o "MD5").<br/>
	 * <br/>
	 * 
	 * @param pathRelativo
	 *            ruta relativa del fichero a obtener el resumen
	 * @param nombreFichero
	 *            nombre del fichero a obtener su resumen.
	 * @param digest
	 *            tipo digest. 
	 *            
	 * @return String con el Resumen criptográfico del fichero
	 * @throws NoSuchAlgorithmException
	 *             Obteniendo el algoritmo
	 * @throws IOException
	 *             al leer el fichero
	 * @throws FicheroYingoException
	 *             el path no es válido
	 */
	private String obtenerResumenCriptografico(String pathRelativo,
			String nombreFichero, String digest) throws NoSuchAlgorithmException,
			IOException, FicheroYingoException {

		logger.debug("  [obtenerResumenCriptografico] - llamada"
				+ " a obtenerResumenCriptografico");
		// creamos el inputstream con el fichero
		InputStream miInputStream = obtenerInputStreamFichero(pathRelativo,
				nombreFichero);
		// The digest name is passed through unchanged; this class only passes "MD5" or "SHA1".
		String resultado = UtilFicheroStatic.obtenerResumenCriptografico(miInputStream, digest);
		miInputStream.close();

		logger.debug("  [obtenerResumenCriptografico] -   resultado => "
				+ resultado);
		return resultado;
	}
	
	/**
	 * Realiza la misma función que {@link #obtenerResumenCriptografico(String, String, String)},
	 * pero el resumen obtenido será codificado en Base64.<br/><br/>
	 * 
	 * @param pathRelativo
	 *            ruta relativa del fichero a obtener el resumen
	 * @param nombreFichero
	 *            nombre del fichero a obtener su resumen.
	 * @param digest
	 *            "SHA1" o "MD5" según algoritmo a usar
	 * @return String con Resumen criptográfico del fichero en Base64
	 * @throws NoSuchAlgorithmException
	 *             Obteniendo el algoritmo
	 * @throws IOException
	 *             al leer el fichero
	 * @throws FicheroYingoException
	 *             el path no es válido
	 */
	private String obtenerResumenCriptograficoBase64(String pathRelativo,
			String nombreFichero, String digest) throws NoSuchAlgorithmException,
			IOException, FicheroYingoException {

		logger.debug("  [obtenerResumenCriptografico] - llamada"
				+ " a obtenerResumenCriptografico");
		// creamos el inputstream con el fichero
		InputStream miInputStream = obtenerInputStreamFichero(pathRelativo,
				nombreFichero);
		String resultado = UtilFicheroStatic.obtenerResumenCriptograficoBase64(miInputStream, digest);
		miInputStream.close();

		logger.debug("  [obtenerResumenCriptografico] -   resultado => "
				+ resultado);
		return resultado;
	}

	/**
	 * Obtiene el pathIntermedio propio.<br/><br/>
	 * 
	 * @return String propio path
	 */
	public String getPathIntermedio() {
		return pathIntermedio;
	}

	/**
	 * Actualiza el pathIntermedio propio con el valor pasado como parametro.
	 * <br/><br/>
	 * 
	 * @param pathIntermedio
	 *            nuevo pathIntermedio propio.
	 */
	public void setPathIntermedio(String pathIntermedio) {
		this.pathIntermedio = pathIntermedio;
	}
	
	/* (non-Javadoc)
	 * @see es.elvoro.yingo.utils.fichero.UtilFichero#obtenerMD5Fichero(java.lang.String)
	 */
	public String obtenerMD5Fichero(String pathRelativoFichero)
			throws NoSuchAlgorithmException, IOException,
			FicheroYingoException {
		HashMap<String, String> res = UtilFicheroStatic
				.obtenerRutaFicheroMap(pathRelativoFichero);
		return obtenerResumenCriptografico(res.get("claveRutaFichero"), res
				.get("claveNombreFichero"), CONSTANTE_MD5);
	}

	/* (non-Javadoc)
	 * @see es.elvoro.yingo.utils.fichero.UtilFichero#obtenerMD5Fichero(java.lang.String, java.lang.String)
	 */
	public String obtenerMD5Fichero(String pathRelativo, String nombreFichero)
			throws NoSuchAlgorithmException, IOException,
			FicheroYingoException {
		return obtenerResumenCriptografico(pathRelativo, nombreFichero,
				CONSTANTE_MD5);
	}

	/* (non-Javadoc)
	 * @see es.elvoro.yingo.utils.fichero.UtilFichero#obtenerSHA1Fichero(java.lang.String)
	 */
	public String obtenerSHA1Fichero(String pathRelativoFichero)
			throws NoSuchAlgorithmException, IOException,
			FicheroYingoException {
		HashMap<String, String> res = UtilFicheroStatic
				.obtenerRutaFicheroMap(pathRelativoFichero);
		return obtenerResumenCriptografico(res.get("claveRutaFichero"), res
				.get("claveNombreFichero"), CONSTANTE_SHA1);
	}

	/* (non-Javadoc)
	 * @see es.elvoro.yingo.utils.fichero.UtilFichero#obtenerSHA1FicheroBase64(java.lang.String)
	 */
	public String obtenerSHA1FicheroBase64(String pathRelativoFichero)
			throws NoSuchAlgorithmException, IOException,
			FicheroYingoException {
		HashMap<String, String> res = UtilFicheroStatic
				.obtenerRutaFicheroMap(pathRelativoFichero);
		return obtenerResumenCriptograficoBase64(res.get("claveRutaFichero"), res
				.get("claveNombreFichero"), CONSTANTE_SHA1);
	}
	
	/* (non-Javadoc)
	 * @see es.elvoro.yingo.utils.fichero.UtilFichero#obtenerSHA1Fichero(java.lang.String, java.lang.String)
	 */
	public String obtenerSHA1Fichero(String pathRelativo, String nombreFichero)
			throws NoSuchAlgorithmException, IOException,
			FicheroYingoException {
		return obtenerResumenCriptografico(pathRelativo, nombreFichero,
				CONSTANTE_SHA1);
	}

	/* (non-Javadoc)
	 * @see es.elvoro.yingo.utils.fichero.UtilFichero#obtenerSHA1FicheroBase64(java.lang.String, java.lang.String)
	 */
	public String obtenerSHA1FicheroBase64(String pathRelativo, String nombreFichero)
			throws NoSuchAlgorithmException, IOException,
			FicheroYingoException {
		return obtenerResumenCriptograficoBase64(pathRelativo, nombreFichero,
				CONSTANTE_SHA1);
	}


}
