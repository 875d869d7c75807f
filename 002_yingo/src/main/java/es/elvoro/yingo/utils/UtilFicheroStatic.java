package es.elvoro.yingo.utils;

import es.elvoro.yingo.excepciones.FicheroYingoException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import org.apache.oro.text.perl.Perl5Util;

import java.util.Base64;

/**
 * Utilidades Statics con ficheros (no requiere Spring completo para funcionar)
 * 
 * Con Spring usar UtilFichero
 * 
 */
public class UtilFicheroStatic {

	// Claves
	public static final String CLAVE_RUTA_FICHERO = "claveRutaFichero";
	public static final String CLAVE_NOMBRE_FICHERO = "claveNombreFichero";

	/**
	 * Sustituye por '_' los caracteres no permitidos en un nombre de directorio
	 * 
	 * @param cadena
	 * @return
	 */
	public static String normalizarNombreDir(String cadena) {
		String expresionRegular = "[\\\\/:*?\"<>|]+";
		return cadena.replaceAll(expresionRegular, "_");
	}

	/**
	 * Normaliza los slashes (\) ó (/) de una dirección dependiendo de si estamos
	 * en un entorno Windows o UNIX
	 * 
	 * @param localizacion
	 * @return
	 */
	public static String normalizarSeparadores(String localizacion) {
		String seguro = localizacion;

		// CUIDADO: en windows se normalizan ambos separadores, en unix solo (/)
		String expresion = (File.separator.equals("\\") ? "[\\\\/]+" : "[/]+");
		String expresionRemplazar = "\\" + File.separator;

		try {
			localizacion = localizacion.replaceAll(expresion, expresionRemplazar);
		} catch (Exception e) {
			return seguro;
		}

		return localizacion;
	}

	/**
	 * Retorna la extensión de un documento que contiene separador
	 * '\' ó '/'
	 * 
	 * Por ejemplo: archivo.doc
	 * 
	 * 
	 * @param pathFichero
	 * @return
	 */
	public static String obtenerExtensionFichero(String pathFichero) {
		if (pathFichero == null)
			return null;

		String fichero = obtenerNombreFichero(pathFichero);

		String expresion = "s/^.+\\.(.+)$/$1/";
		String extension = new Perl5Util().substitute(expresion, fichero);

		if (extension.equals(fichero))
			return null;
		else
			return extension;

	}

	/**
	 * Obtiene un Mapa con las dos parte de una ruta relativa (según el sistema
	 * operativo)
	 * 
	 * 
	 * Map utilizado: claveNombreFichero y claveRutaFichero
	 * 
	 * @param pathFichero
	 *            el path con una ruta relativa del fichero
	 */
	public static HashMap<String, String> obtenerRutaFicheroMap(
			String pathFichero) {

		pathFichero = normalizarSeparadores(pathFichero);

		HashMap<String, String> res = new HashMap<String, String>();

		String rutaRelativa = "";
		String nombreFichero = "";

		// Escapamos el separador para que lo reconozca la expresión regular
		String expresionRegular = "^.*\\" + File.separator;
		nombreFichero = pathFichero.replaceFirst(expresionRegular, "");
		rutaRelativa = pathFichero.substring(0, pathFichero.length() - nombreFichero.length());

		// SE guarda en el Map
		res.put(CLAVE_RUTA_FICHERO, rutaRelativa);
		res.put(CLAVE_NOMBRE_FICHERO, nombreFichero);

		return res;
	}

	/**
	 * Obtiene sólo el nombre del fichero de una ruta relativa (según el sistema
	 * operativo)
	 * 
	 * Map utilizado: claveNombreFichero
	 * 
	 * @param pathRelativoFichero
	 *            el path con una ruta relativa del fichero
	 */
	public static String obtenerNombreFichero(String pathRelativoFichero) {
		HashMap<String, String> mapNombreFichero = obtenerRutaFicheroMap(pathRelativoFichero);

		String nombreFichero = mapNombreFichero.get(CLAVE_NOMBRE_FICHERO);

		return nombreFichero;
	}

	/**
	 * Obtiene sólo el path de un fichero (según el sistema operativo)
	 * 
	 * Map utilizado: claveRutaFichero
	 * 
	 * @param pathRelativoFichero
	 *            el path con una ruta relativa del fichero
	 */
	public static String obtenerPath(String pathRelativoFichero) {
		HashMap<String, String> mapNombreFichero = obtenerRutaFicheroMap(pathRelativoFichero);

		String path = mapNombreFichero.get(CLAVE_RUTA_FICHERO);

		return path;
	}

	/**
	 * Obtenemos un string en un formato adecuado desde un formulario
	 * 
	 * @param is
	 * @return
	 * @throws IOException
	 */
	public static String inputStreamToString(InputStream is) throws IOException {
		Reader reader = new InputStreamReader(is, "ISO-8859-1");

		StringBuilder miStringBuilder = new StringBuilder();
		char[] buf = new char[1024];
		int numRead = 0;
		while ((numRead = reader.read(buf)) != -1) {
			miStringBuilder.append(buf, 0, numRead);
		}
		reader.close();

		return new String(miStringBuilder);
	}

	/**
	 * Convierte una cadena de texto en un InputStream adecuado para el formulario
	 * 
	 * @param cadena
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public static InputStream stringToInputStream(String cadena)
			throws UnsupportedEncodingException {
		ByteArrayInputStream miByteArrayInputStream = new ByteArrayInputStream(
				cadena.getBytes("ISO-8859-1"));

		return miByteArrayInputStream;
	}

	/**
	 * Obtiene el contenido de un InputStream codificado en base64
	 * 
	 * @param miInputStream
	 * @return
	 * @throws IOException
	 */
	public static String obtenerCadenaBase64InputStream(InputStream miInputStream)
			throws IOException {
		// Pasamos el InpuStream a un OutputStream para convertirlo en cadena
		// base64
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		escribirInputAOutputStream(miInputStream, os);

		String cadenaBase64 = Base64.getMimeEncoder().encodeToString(os.toByteArray());

		return cadenaBase64;
	}

	/**
	 * Obtiene el resumen criptográfico como cadena hexadecimal
	 * 
	 * @param miInputStream
	 * @param digest
	 * @return
	 * @throws NoSuchAlgorithmException
	 * @throws FicheroYingoException
	 * @throws IOException
	 */
	public static String obtenerResumenCriptografico(InputStream miInputStream,
			String digest) throws NoSuchAlgorithmException,
			FicheroYingoException, IOException {

		// Si es correcto el digest especificado obtenemos la cadena en bytes
		byte[] resByte = obtenerResumenCriptograficoEnBytes(miInputStream, digest);

		// Conversión de bytes a String
		String resultado = UtilMiscelaneo.bytesToStringHex(resByte);

		return resultado;
	}

	/**
	 * Obtiene el resumen criptográfico en un array de bytes
	 * 
	 * @param miInputStream
	 * @param digest
	 * @return
	 * @throws NoSuchAlgorithmException
	 * @throws FicheroYingoException
	 * @throws IOException
	 */
	private static byte[] obtenerResumenCriptograficoEnBytes(
			InputStream miInputStream, String digest)
			throws NoSuchAlgorithmException, FicheroYingoException, IOException {

		MessageDigest miMessageDigest = null;

		// Si es correcto el digest especificado
		if (digest != null) {
			miMessageDigest = MessageDigest.getInstance(digest);

			int len;
			byte[] buf = new byte[1024];
			// Se obtiene bloque a bloque el resumen criptografico
			while ((len = miInputStream.read(buf)) > 0) {
				miMessageDigest.update(buf, 0, len);
			}
			// Se calcula el resumen final
			byte[] resByte = miMessageDigest.digest();

			return resByte;
		} else
			throw new FicheroYingoException(
					"Error al especificar un valor digest (MD5 o SHA1)");
	}

	/**
	 * Obtenemos resumen criptografico
	 * 
	 * @param miInputStream
	 * @param digest
	 * @return Cadena en base64
	 * @throws NoSuchAlgorithmException
	 * @throws FicheroYingoException
	 * @throws IOException
	 */
	public static String obtenerResumenCriptograficoBase64(
			InputStream miInputStream, String digest)
			throws NoSuchAlgorithmException, FicheroYingoException, IOException {

		// Resumen criptografico en bytes
		byte[] resByte = obtenerResumenCriptograficoEnBytes(miInputStream, digest);

		// Convertimos los bytes a Base64
		String resultado = Base64.getMimeEncoder().encodeToString(resByte);

		return resultado;
	}

	/**
	 * Función que vuelca un inpuStream a un OutputStream
	 * 
	 * @param miInputStream
	 * @param miOutputStream
	 * @throws IOException
	 */
	public static void escribirInputAOutputStream(InputStream miInputStream,
			OutputStream miOutputStream) throws IOException {

		int len;
		byte[] buf = new byte[1024];
		while ((len = miInputStream.read(buf)) > 0) {
			miOutputStream.write(buf, 0, len);
		}
	}
}
