package es.elvoro.yingo.utils;

import es.elvoro.yingo.campos.Campo;
import es.elvoro.yingo.campos.html.EsGeneradorHtmFile;
import es.elvoro.yingo.excepciones.TareaYingoException;

import java.beans.PropertyDescriptor;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import java.util.Base64;

/**
 * UtilMiscelaneo. Utilidades diversas para la aplicación yingo.
 * 
 */

public class UtilMiscelaneo {

	protected static final Log logger = LogFactory
			.getLog("UtilMiscelaneo");

	/***
	 * Dado un campo nos dice si es un campo de tipo ficheroFisico
	 * 
	 * @param campo
	 * @return
	 */
	public static boolean esCampoFichero(Campo campo) {
		if (campo != null && campo.getGeneradorHTML() != null) {
			return campo.getGeneradorHTML() instanceof EsGeneradorHtmFile;
		} else
			return false;
	}

	public static String arrayToString(Object[] array, String concatenacion) {
		final StringBuilder res = new StringBuilder();
		if (array == null) {
			return null;
		}

		for (final Object objeto : array) {
			if (objeto != null) {
				if (res.length() > 0) {
					res.append(concatenacion);
				}
				res.append(objeto.toString());
			}
		}
		return res.toString();
	}

	public static Object anadirArray(Object objeto, Object[] arrayObjetos) {
		final int longitudNueva = arrayObjetos != null ? arrayObjetos.length + 1 : 1;
		Class<?> tipo = objeto.getClass();
		if (arrayObjetos != null) {
			for (final Object elemento : arrayObjetos) {
				if (elemento != null && !tipo.isInstance(elemento)) {
					tipo = arrayObjetos.getClass().getComponentType();
					break;
				}
			}
		}
		final Object nuevo = Array.newInstance(tipo, longitudNueva);
		if (arrayObjetos != null) {
			System.arraycopy(arrayObjetos, 0, nuevo, 0, arrayObjetos.length);
		}
		Array.set(nuevo, longitudNueva - 1, objeto);
		return nuevo;
	}

	public static String convertirAcentosHtmlToTexto(String cadena) {
		return cadena.replace("&aacute;", "á").replace("&eacute;", "é").replace("&iacute;", "í")
				.replace("&oacute;", "ó").replace("&uacute;", "ú").replace("&Aacute;", "Á")
				.replace("&Eacute;", "É").replace("&Iacute;", "Í").replace("&Oacute;", "Ó")
				.replace("&Uacute;", "Ú");
	}

	/**
	 * Funcion que obtiene el locale a partir de un string con formato
	 * lenguaje_PAIS. Si es null o tiene un formato incorrecto se usan el
	 * lenguaje y país por defecto indicados
	 * 
	 * @param localeString
	 * @param lenguajeDefecto
	 * @param paisDefecto
	 * @return el locale, o null si no hay lenguaje o país
	 */
	public static Locale obtenerLocaleToString(String localeString, String lenguajeDefecto, String paisDefecto) {
		String lenguaje = lenguajeDefecto;
		String pais = paisDefecto;

		// Obtenemos del parámetro el idioma y país
		if (localeString != null) {
			final String[] localeStringA = localeString.split("_");
			if (localeStringA != null && localeStringA.length == 2 && localeStringA[0] != null && localeStringA[1] != null) {
				lenguaje = localeStringA[0].toLowerCase().trim();
				pais = localeStringA[1].toUpperCase().trim();
			}
		}

		// Creamos el objejo idioma en base a lo especificado o lo establecido por
		// defecto
		Locale locale = null;
		if (pais != null && lenguaje != null)
			locale = new Locale(lenguaje, pais);

		return locale;
	}

	public static String bytesToStringHex(byte[] datos) {
		String resultado = "";
		for (final byte b : datos) {
			resultado += Integer.toString((b & 0xff) + 0x100, 16).substring(1);
		}
		return resultado;
	}

	/**
	 * Convertir una cadena en un array de bytes en formato hexadecimal
	 * 
	 * @param datos
	 * @return
	 */
	public static byte[] stringHexToBytes(String datos) {
		final char[] hex = datos.toLowerCase().toCharArray();
		final int length = hex.length / 2;
		final byte[] raw = new byte[length];
		for (int i = 0; i < length; i++) {
			final int high = Character.digit(hex[i * 2], 16);
			final int low = Character.digit(hex[i * 2 + 1], 16);
			int value = (high << 4) | low;
			if (value > 127)
				value -= 256;
			raw[i] = (byte) value;
		}
		return raw;
	}

	/**
	 * strPad: Enlarges a String and fills the gap with a value.
	 * 
	 * @param cadenaObjeto
	 *            object of type String that will be filled
	 * @param longitudRelleno
	 *            int length of target String
	 * @param cadenaRelleno
	 *            char fill character
	 * @param tipoRelleno
	 *            boolean flag as to whether to fill before or after the String
	 * @return String
	 */
	public static String strPad(Object cadenaObjeto, int longitudRelleno, char cadenaRelleno, boolean tipoRelleno) {
		// Object to String
		if (cadenaObjeto == null) {
			return "";
		} else {
			String cadena = cadenaObjeto.toString();
			if (cadena == null || cadena.equalsIgnoreCase("")) {
				return "";
			} else {

				if (longitudRelleno <= 0) {
					return cadena;
				} else {
					int longCadena = cadena.length();
					int interaciones = longitudRelleno - longCadena;
					StringBuilder miStringBuilder = new StringBuilder();

					// Se añade el string inicial si se especifica y sino se
					// completa posteriormente
					if (tipoRelleno == false)
						miStringBuilder.append(cadena);

					// Se rellena el número de espacios necesarios con el
					// caracter especificado
					for (int i = 0; i < interaciones; i++) {
						miStringBuilder.append(cadenaRelleno);
					}

					// Se completa con el string al final
					if (tipoRelleno == true)
						miStringBuilder.append(cadena);

					return new String(miStringBuilder);
				}
			}
		}
	}

	public static void anadirParametroUrl(StringBuilder cadena, String parametro, String valor) {
		// Localizamos si ya existe un parámetro con ? o si el primero necesitamos
		// añadir uno
		final String caracter = (cadena.toString().indexOf('?') == -1) ? "?" : "&";
		cadena.append(caracter);

		// Obtenemos el String de la url y lo llamamos
		final String valorEncoded = obtenerValorParaUrl(valor);
		cadena.append(parametro + "=" + valorEncoded);

	}

	/**
	 * Codificamos una cadena para Url
	 * 
	 * @param value
	 * @return
	 */
	public static String obtenerValorParaUrl(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (final UnsupportedEncodingException e) {
			if (logger.isWarnEnabled())
				logger.warn("Error al obtenerValorParaUrl ", e);
			return null;
		}
	}

	/**
	 * Decode de un String que proviene de una url para pasarlo al formato original
	 * 
	 * @param value
	 * @return
	 */
	public static String descodificarValorUrl(String value) {
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (final UnsupportedEncodingException e) {
			if (logger.isWarnEnabled())
				logger.warn("Error al obtenerValorDesdeCodificacionUrl ", e);
			return null;
		}
	}

	/**
	 * Escapa las comillas en un String
	 * 
	 * @param texto
	 * @return
	 */
	public static String escaparComillas(String texto) {
		if (texto == null)
			return "";

		if (texto.indexOf('\"') != -1 && (texto.indexOf('\n') != -1 || texto.indexOf(',') != -1))
			return texto.replaceAll("\\\"", "\\'");
		else
			return texto;
	}

	/**
	 * Crea un hash aleatorio alfanumérico formado por letras mayúsculas y
	 * números
	 * 
	 * @param longitudHash
	 * @return
	 */
	public static String generarHashAleatorio(int longitudHash) {
		final Random generador = new SecureRandom();
		final StringBuilder resultado = new StringBuilder();

		for (int i = 0; i < longitudHash; i++) {
			// Calculamos si es en mayúscula o número
			final int caracterONumero = generador.nextInt(2);
			Integer caracter = null;
			if (caracterONumero == 0) {
				caracter = (int) 'A' + generador.nextInt(26);
			} else {
				caracter = (int) '0' + generador.nextInt(10);
			}
			resultado.append((char) caracter.intValue());
		}

		return resultado.toString();
	}

	/**
	 * Devuelve un map con todas las propiedades y valores de un bean get set Dado
	 * un objeto, siendo el nombre de la propiedad la clave del Map que contiene el
	 * valor actual de la propiedad por ejemplo: Objeto parm1: Integer
	 * (campoEntero=2, campoString="aaa") Objeto parm2: Integer (obj1=parm1) El Map
	 * que obtendremos será: campoEntero->2 campoString->"aaa" obj1.campoEntero ->
	 * 2 obj1.campoSting -> "aaa"
	 * 
	 * @param objeto
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> cargarPropiedades(Object objeto) {
		final Map<String, Object> res = new HashMap<String, Object>();

		cargarPropiedades("", objeto, res);

		return res;
	}

	/**
	 * Completa el Map de propiedades locallizando los getset para calcular los
	 * valores
	 * 
	 * @param prefijo
	 *            claves que se añaden al Map anterior delante de una propiedad
	 * @param objeto
	 *            objeto al que se le localizarán sus propiedades
	 * @param res
	 *            map de salida con todas las propiedades
	 */
	@SuppressWarnings("rawtypes")
	private static void cargarPropiedades(String prefijo, Object objeto, Map<String, Object> res) {
		final PropertyDescriptor[] propiedadesArray = PropertyUtils.getPropertyDescriptors(objeto);
		try {
			for (final PropertyDescriptor descriptor : propiedadesArray) {
				if ((descriptor.getReadMethod() != null) && (descriptor.getWriteMethod() != null)) {
					final String propiedad = descriptor.getName();
					final Object valor = PropertyUtils.getSimpleProperty(objeto, propiedad);

					final String claveMap = ((prefijo != null && !prefijo.trim().equals("")) ? (prefijo + "." + propiedad) : propiedad);

					// Si es un objeto que tiene a su vez get set lo cargamos
					if (esTieneGetSet(valor)) {
						cargarPropiedades(claveMap, valor, res);
					}

					// En este caso podemos cargar aunque el valor sea null
					res.put(claveMap, valor);
				}
			}
		} catch (final Exception e) {
			if (logger.isWarnEnabled())
				logger.warn("Excepción no controlada en cargarPropiedades ", e);
		}
	}

	/**
	 * Dado una clase nos dice si tiene get set
	 * 
	 * @param objeto
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public static boolean esTieneGetSet(Object objeto) {
		boolean res = false;

		if ((objeto != null) && (!(objeto instanceof Calendar)) && (!(objeto instanceof Date))) {
			try {
				final PropertyDescriptor[] propiedadesArray = PropertyUtils.getPropertyDescriptors(objeto);
				for (final PropertyDescriptor descriptor : propiedadesArray) {
					if ((descriptor.getReadMethod() != null) && (descriptor.getWriteMethod() != null)) {
						return true;
					}
				}
			} catch (final Exception e) {
				if (logger.isWarnEnabled())
					logger.warn("Excepción no controlada en esTieneGetSet ", e);
			}
		}

		return res;
	}

	/**
	 * Carga un objeto con el valor de la propiedad tipo String
	 * 
	 * @param objeto
	 * @param propiedad
	 * @param valor
	 * @return Si se ha cargado la aplicación automáticamente o no. Dar el
	 *         tratamiento que consideremos a la propiedad
	 * @throws NumberFormatException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 * @throws TareaYingoException
	 */
	@SuppressWarnings("rawtypes")
	public static boolean cargarObjetoPropiedad(Object objeto, String propiedad, String valor)
			throws NumberFormatException, IllegalAccessException, InvocationTargetException, NoSuchMethodException,
			TareaYingoException {
		final Class clase = PropertyUtils.getPropertyType(objeto, propiedad);
		if (clase == null) {
			// Quiere decir que no es una propiedad del bean en cuestión
			throw new TareaYingoException("excepcion.yingo.objetoNoPropiedad", new Object[] { objeto.getClass().getSimpleName(), propiedad });
		} else {
			try {
				final String nombre = clase.getName();
				if (nombre.equals("java.lang.Long")) {
					final Long valorLong = (valor != null && !valor.trim().equals("")) ? new Long(valor.trim()) : null;
					PropertyUtils.setSimpleProperty(objeto, propiedad, valorLong);
					return false;
				}
				if (nombre.equals("java.lang.Integer")) {
					final Integer valorInteger = (valor != null && !valor.trim().equals("")) ? new Integer(valor.trim()) : null;
					PropertyUtils.setSimpleProperty(objeto, propiedad, valorInteger);
					return false;
				}
				if (nombre.equals("java.lang.String")) {
					PropertyUtils.setSimpleProperty(objeto, propiedad, valor);
					return true;
				}
			} catch (final Exception e) {
				return true;
			}
		}
		return true;
	}

	public static java.security.cert.X509Certificate obtenerCertificado(String valorCertificadoBase64)
			throws CertificateException, IOException {
		final CertificateFactory cfTemporal = CertificateFactory.getInstance("X.509");
		final byte[] valorByte = Base64.getMimeDecoder().decode(valorCertificadoBase64);
		final java.security.cert.X509Certificate certX509 = (java.security.cert.X509Certificate) cfTemporal
				.generateCertificate(new ByteArrayInputStream(valorByte));
		return certX509;

	}

}
