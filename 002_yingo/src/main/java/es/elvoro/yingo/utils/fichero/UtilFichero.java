package es.elvoro.yingo.utils.fichero;

import es.elvoro.yingo.excepciones.FicheroYingoException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.NoSuchAlgorithmException;

/**
 * Interfaz UtilFichero que posee las siguientes operaciones con Ficheros: - Obtener las
 * extensiones de Fichero, Path etc. - Obtener el Mime del Fichero - Obtener los Input y OutputStream.
 * - Obtener los SHA1 y MD5 de los ficheros.
 * 
 * 
 */
public interface UtilFichero {

	/**
	 * Obtenemos el path base del fichero.
	 * 
	 * @return the path base
	 */
	public String getPathBase();

	/**
	 * Seteamos el Path base del fichero.
	 * 
	 * @param pathBase
	 *            the new path base
	 */
	public void setPathBase(String pathBase);

	/**
	 * Escribir fichero. Recibe como parametros el contenido de la ruta, la ruta y el nombre del fichero
	 * y devuelve la parte intermedia de las rutas para poder asi formar el fichero de la siguiente
	 * forma ruta = rutaBase + rutaIntermedia + nombreFichero. Por tanto si queremos crear un fichero en
	 * el directorio A/B/C con nombre NF, y hemos definido el directorio base A. El metodo crearia un
	 * fichero en A/B/C/NF y devolveria B/C.
	 * 
	 * @param contenido
	 *            the contenido
	 * @param ruta
	 *            the ruta
	 * @param nombre
	 *            the nombre
	 * @return the string
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 * @throws FicheroYingoException
	 */
	public String escribirFichero(InputStream contenido, String ruta, String nombre) throws IOException,
			FicheroYingoException;

	/**
	 * Escribir fichero. Recibe como parametros el contenido de la ruta y la ruta con el nombre del
	 * fichero, y devuelve la parte intermedia de las rutas para poder asi formar el fichero de la
	 * siguiente forma ruta = rutaBase + rutaIntermedia. Por tanto si queremos crear un fichero en el
	 * directorio A/B/C con nombre NF, y hemos definido el directorio base A. El metodo crearia un
	 * fichero en A/B/C y devolveria B/C.
	 * 
	 * @param contenido
	 *            the contenido
	 * @param ruta
	 *            the ruta
	 * @return the string
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 * @throws FicheroYingoException
	 */
	public String escribirFichero(InputStream contenido, String ruta) throws IOException,
			FicheroYingoException;

	/**
	 * Escribir fichero de un String. Recibe como parametros el contenido de la ruta y la ruta con el
	 * nombre del fichero, Recibe como parametros el contenido de la ruta y la ruta con el nombre del
	 * fichero, y devuelve la parte intermedia de las rutas para poder asi formar el fichero de la
	 * siguiente forma ruta = rutaBase + rutaIntermedia. Por tanto si queremos crear un fichero en el
	 * directorio A/B/C con nombre NF, y hemos definido el directorio base A. El metodo crearia un
	 * fichero en A/B/C y devolveria B/C.
	 * 
	 * @param contenido
	 *            the contenido
	 * @param ruta
	 *            the ruta
	 * @return the string
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 * @throws FicheroYingoException
	 */
	public String escribirFicheroDeString(String contenido, String ruta) throws IOException,
			FicheroYingoException;

	/**
	 * Escribir fichero de un String. Recibe como parametros el contenido de la ruta, la ruta y el nombre
	 * del fichero, Recibe como parametros el contenido de la ruta y la ruta con el nombre del fichero, y
	 * devuelve la parte intermedia de las rutas para poder asi formar el fichero de la siguiente forma
	 * ruta = rutaBase + rutaIntermedia + nombreFichero. Por tanto si queremos crear un fichero en el
	 * directorio A/B/C con nombre NF, y hemos definido el directorio base A. El metodo crearia un
	 * fichero en A/B/C/NF y devolveria B/C.
	 * 
	 * 
	 * @param contenido
	 * @param ruta - ruta relativa
	 * @param nombre - nombre fichero
	 * @return the string
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 * @throws FicheroYingoException
	 */
	public String escribirFicheroDeString(String contenido, String ruta, String nombre)
			throws IOException, FicheroYingoException;

	/**
	 * Metodo que borra un fichero a partir de su ruta relativa y el nombre del mismo. La ruta completa
	 * se define a partir de la ruta base y la ruta relativa.
	 * 
	 * @param pathRelativo
	 *            the path relativo
	 * @param nombreFichero
	 *            the nombre fichero
	 * @throws FicheroYingoException
	 */
	public void borrarFichero(String pathRelativo, String nombreFichero) throws FicheroYingoException;

	/**
	 * Metodo que obtiene la ruta total de un fichero a partir de su ruta relativa y el nombre del mismo.
	 * La ruta completa se define a partir de la ruta base y la ruta relativa.
	 * 
	 * @param pathRelativo
	 *            the path relativo
	 * @param nombreFichero
	 *            the nombre fichero
	 * @return the path total
	 * @throws FicheroYingoException
	 */
	public String getPathTotal(String pathRelativo, String nombreFichero) throws FicheroYingoException;

	/**
	 * Método que devuelve la ruta etiquetada con el fichero desde el directorio base en el caso de estar
	 * definido. Si no se ha definido el directorio base, la ruta es absoluta.
	 * 
	 * @param pathRelativo
	 * @param nombreFichero
	 * @return the path relativo fichero
	 * @throws FicheroYingoException
	 */
	public String getPathRelativoFichero(String pathRelativo, String nombreFichero)
			throws FicheroYingoException;

	/**
	 * Devuelve la ruta etiquetada con el fichero desde el directorio base en el caso de estar definido.
	 * Si no se ha definido el directorio base, la ruta es absoluta.Parametro tipo
	 * pathToDir+"/"+nombreFichero.
	 * 
	 * @param pathToFile
	 * @return the path total
	 * @throws FicheroYingoException
	 */
	public String getPathTotal(String pathToFile) throws FicheroYingoException;

	/**
	 * Metodo que comprueba con una ruta relativa y un nombre de fichero si es un Fichero.
	 * 
	 * @param pathRelativo
	 *            the path relativo
	 * @param nombreFichero
	 *            the nombre fichero
	 * @return true, if es fichero
	 * @throws FicheroYingoException
	 */
	public boolean esFichero(String pathRelativo, String nombreFichero) throws FicheroYingoException;

	/**
	 * Metodo que comprueba con una ruta relativa al directorio base si es un fichero.
	 * 
	 * @param rutaFichero
	 *            the ruta fichero
	 * @return true, if es fichero
	 * @throws FicheroYingoException
	 */
	public boolean esFichero(String rutaFichero) throws FicheroYingoException;

	/**
	 * Metodo que comprueba con una ruta relativa y un nombre de fichero si es un directorio vacio.
	 * 
	 * @param pathRelativo
	 *            the path relativo
	 * @param nombreFichero
	 *            the nombre fichero
	 * @return true, if es directorio vacio
	 * @throws FicheroYingoException
	 */
	public boolean esDirectorioVacio(String pathRelativo, String nombreFichero) throws FicheroYingoException;

	/**
	 * Metodo que comprueba con una ruta relativa al directorio base si es un directorio vacio.
	 * 
	 * @param rutaFichero
	 *            the ruta fichero
	 * @return true, if es directorio vacio
	 * @throws FicheroYingoException
	 */
	public boolean esDirectorioVacio(String rutaFichero) throws FicheroYingoException;

	/**
	 * Obtenemos la parte intermedia del fichero. Es decir la parte que no es la ruta base, la ruta del
	 * fichero o el nombre, sino los directorios intermedios.
	 * 
	 * @return the path intermedio
	 */
	public String getPathIntermedio();

	/**
	 * Seteamos el path intermedio del fichero.
	 * 
	 * @param pathIdeal
	 *            the new path intermedio
	 */
	public void setPathIntermedio(String pathIdeal);

	/**
	 * Metodo que borra un fichero de ruta relativa al path base.
	 * 
	 * @param pathRelativo
	 *            the path relativo
	 * @throws FicheroYingoException
	 */
	public void borrarFichero(String pathRelativo) throws FicheroYingoException;

	/**
	 * Metodo que obtiene un fichero a partir de su ruta relativa y el nombre del mismo. La ruta completa
	 * se define a partir de la ruta base y la ruta relativa.
	 * 
	 * @param pathRelativo
	 *            the path relativo
	 * @param nombreFichero
	 *            the nombre fichero
	 * @return the input stream fichero
	 * @throws FileNotFoundException
	 * @throws FicheroYingoException
	 */
	public InputStream obtenerInputStreamFichero(String pathRelativo, String nombreFichero)
			throws FileNotFoundException, FicheroYingoException;

	/**
	 * Obtenemos el input stream del fichero a partir de la ruta relativa. Para poder obtenerlo la ruta
	 * tiene que ser tipo pathtofile+"/"+nombreFichero.
	 * 
	 * @param pathRelativo
	 *            the path relativo
	 * @return the input stream fichero
	 * @throws FileNotFoundException
	 * @throws FicheroYingoException
	 */
	public InputStream obtenerInputStreamFichero(String pathRelativo) throws FileNotFoundException,
			FicheroYingoException;

	/**
	 * Obtener String de fichero a partir de su ruta.
	 * 
	 * @param pathToDir
	 *            the path to dir
	 * @param nombreFichero
	 *            the nombre fichero
	 * @return the string
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 * @throws FicheroYingoException
	 */
	public String obtenerStringDeFichero(String pathToDir, String nombreFichero) throws IOException,
			FicheroYingoException;

	/**
	 * Obtenemos el string del fichero con el path total del fichero pathToFile+"/"+nombreFichero.
	 * 
	 * @param pathToFile
	 *            the path to file
	 * @return the string
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 * @throws FicheroYingoException
	 */
	public String obtenerStringDeFichero(String pathToFile) throws IOException, FicheroYingoException;

	/**
	 * Devolvemos el mime del fichero a partir de su ruta.
	 * 
	 * @param pathRelativo
	 *            the path relativo
	 * @param nombreFichero
	 *            the nombre fichero
	 * @return the string
	 * @throws FicheroYingoException
	 */
	public String obtenerMimeFichero(String pathRelativo, String nombreFichero) throws FicheroYingoException;

	/**
	 * Obtenemos el mime del fichero a partir del fichero pathToDir+"/"+nombreFichero.
	 * 
	 * @param pathToFile
	 *            the path to file
	 * @return the string
	 * @throws FicheroYingoException
	 */
	public String obtenerMimeFichero(String pathToFile) throws FicheroYingoException;

	/**
	 * Volcar fichero en un OutputStream.
	 * 
	 * @param pathRelativo
	 *            the path relativo
	 * @param nombreFichero
	 *            the nombre fichero
	 * @param salida
	 *            the salida
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 * @throws FicheroYingoException
	 */
	public void escribirFicheroToOutputStream(String pathRelativo, String nombreFichero, OutputStream salida)
			throws IOException, FicheroYingoException;

	/**
	 * Escribir fichero to output stream.
	 * 
	 * @param pathToFile
	 *            the path to file
	 * @param salida
	 *            the salida
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 * @throws FicheroYingoException
	 */
	public void escribirFicheroToOutputStream(String pathToFile, OutputStream salida) throws IOException,
			FicheroYingoException;

	/**
	 * Devolvemos el hashCode SHA1 del fichero a partir de su ruta. La ruta debe ser pathtofile+"/"+nombre
	 * fichero.
	 * 
	 * @param pathToFile
	 *            the path to file
	 * @return the SH a1 fichero
	 * @throws NoSuchAlgorithmException
	 *             the no such algorithm exception
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 * @throws FicheroYingoException
	 */
	public String obtenerSHA1Fichero(String pathToFile) throws NoSuchAlgorithmException, IOException,
			FicheroYingoException;

	/**
	 * Devolvemos el hash SHA1 en base64 del fichero a partir de su ruta.
	 * 
	 * @param pathToFile
	 *            the path to file
	 * @return the sh a1 fichero base64
	 * @throws NoSuchAlgorithmException
	 *             the no such algorithm exception
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 * @throws FicheroYingoException
	 */
	public String obtenerSHA1FicheroBase64(String pathToFile) throws NoSuchAlgorithmException, IOException,
			FicheroYingoException;

	/**
	 * Obtenemos el hashcode SHA1 hexadecimal del fichero a partir de su ruta.
	 * 
	 * @param pathRelativo
	 *            the path relativo
	 * @param nombreFichero
	 *            the nombre fichero
	 * @return the SH a1 fichero
	 * @throws NoSuchAlgorithmException
	 *             the no such algorithm exception
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 * @throws FicheroYingoException
	 */
	public String obtenerSHA1Fichero(String pathRelativo, String nombreFichero)
			throws NoSuchAlgorithmException, IOException, FicheroYingoException;

	/**
	 * Método que devuelve la hashcode SHA1 en base64.
	 * 
	 * @param pathRelativo
	 *            the path relativo
	 * @param nombreFichero
	 *            the nombre fichero
	 * @return the sh a1 fichero base64
	 * @throws NoSuchAlgorithmException
	 *             the no such algorithm exception
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 * @throws FicheroYingoException
	 */
	public String obtenerSHA1FicheroBase64(String pathRelativo, String nombreFichero)
			throws NoSuchAlgorithmException, IOException, FicheroYingoException;

	/**
	 * Obtenemos el hash MD5 del fichero pathtofile+"/"+nombreFichero.
	 * 
	 * @param pathToFile
	 *            the path to file
	 * @return the MD5 fichero
	 * @throws NoSuchAlgorithmException
	 *             the no such algorithm exception
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 * @throws FicheroYingoException
	 */
	public String obtenerMD5Fichero(String pathToFile) throws NoSuchAlgorithmException, IOException,
			FicheroYingoException;

	/**
	 * Obtenemos el hash MD5 del fichero a partir de su ruta relativa y su nombre.
	 * 
	 * @param pathRelativo
	 *            the path relativo
	 * @param nombreFichero
	 *            the nombre fichero
	 * @return the MD5 fichero
	 * @throws NoSuchAlgorithmException
	 *             the no such algorithm exception
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 * @throws FicheroYingoException
	 */
	public String obtenerMD5Fichero(String pathRelativo, String nombreFichero)
			throws NoSuchAlgorithmException, IOException, FicheroYingoException;

	/**
	 * Método que recibe como parametro una lista de ruta a ficheros y sus respectivos nombres en dos
	 * listas diferentes y devuelve los path del fichero comprimido.
	 * 
	 * @param rutaFicheros
	 *            the ruta ficheros
	 * @param nombreFicheros
	 *            the nombre ficheros
	 * @return path del fichero comprimido
	 * @throws Exception
	 */
	public String crearZip(String[] rutaFicheros, String[] nombreFicheros) throws Exception;

	/**
	 * Método que obtiene el tamaño de un fichero a partir de su ruta relativa.
	 * 
	 * @param rutaFichero
	 *            the ruta fichero
	 * @return the tamano del fichero
	 * @throws FicheroYingoException
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 */
	Long obtenerTamanoFichero(String rutaFichero) throws NoSuchAlgorithmException, IOException,
			FicheroYingoException;

	/**
	 * Método que obtiene el tamaño de un fichero a partir de su ruta relativa y su nombre.
	 * 
	 * @param rutaRelativa
	 *            the ruta relativa
	 * @param nombreFichero
	 *            the nombre fichero
	 * @return the tamano del fichero
	 * @throws FicheroYingoException
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 */
	Long obtenerTamanoFichero(String rutaRelativa, String nombreFichero) throws NoSuchAlgorithmException,
			IOException, FicheroYingoException;

	/**
	 * Método que borra un fichero y si el directorio donde se encuentra esta vacio lo borra.
	 * 
	 * @param pathToFile
	 * @throws FicheroYingoException
	 */
	void borrarFicheroYDirectorioSiVacio(String pathToFile) throws FicheroYingoException;

}
