package es.elvoro.yingo.utils;

import bsh.Interpreter;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Utilidades y conversiones para la aplicación
 * 
 */
public class UtilConversion {
	/**
	 * Convierte un string a un Long
	 * 
	 * @param _valor
	 * @return
	 */
	public static Long convertirStringToLong(String _valor) {
		Long resultado = null;
		try {
			resultado = new Long(_valor);

		} catch (Exception e) {
			resultado = null;
		}
		return resultado;
	}

	/**
	 * Convierte un string a un Integer
	 * 
	 * @param _valor
	 * @return
	 */
	public static Integer convertirStringToInteger(String _valor) {
		Integer resultado = null;
		try {
			// Utilizamos el interprete de beanShell para que analice una
			// fórmula aritmética con ints en un String. Sólo se admiten
			// dígitos, operadores aritméticos, paréntesis y espacios
			if (_valor == null || !_valor.matches("[0-9\\s+\\-*/%().]+"))
				throw (new Exception());

			Interpreter i = new Interpreter();
			// Se quitan los ceros a la izquierda para que no se lean en octal
			Object result = i.eval(_valor.replaceAll("(?<![0-9.])0+(?=[0-9])",
					""));
			resultado = new Integer(result.toString());

		} catch (Exception e) {
			resultado = null;
		}
		return resultado;
	}

	/**
	 * Convierte un string a un Short
	 * 
	 * @param _valor
	 * @return
	 */
	public static Short convertirStringToShort(String _valor) {
		Short resultado = null;
		try {
			resultado = new Short(_valor);

		} catch (Exception e) {
			resultado = null;
		}
		return resultado;
	}

	/**
	 * Convierte una cadena de texto con fecha en formato java.util.Date
	 * usando el esquema dd/MM/yyyy
	 * 
	 * @param _valor
	 * @return Date: la fecha convertida, null si formato incorrecto
	 */
	public static Date convertirStringToDate(String _valor) {
		return convertirStringToDate(_valor, "dd/MM/yyyy");
	}

	/**
	 * Convierte una cadena de texto con un calendar dada un patrón de fecha
	 * 
	 * @param _valor
	 * @param esquema
	 * @return
	 */
	public static Calendar convertirStringToCalendar(String _valor,
			String esquema) {
		Date miDate = convertirStringToDate(_valor, esquema);

		if (miDate == null)
			return null;

		Calendar miCalendar = Calendar.getInstance();
		miCalendar.setTime(miDate);

		return miCalendar;
	}

	/**
	 * Convierte una cadena de texto con fecha en formato java.util.Date
	 * 
	 * @param _valor
	 * @param _esquema
	 * @return Date: la fecha convertida, null si formato incorrecto
	 */

	public static Date convertirStringToDate(String _valor, String _esquema) {
		Date resultado = null;

		DateFormat df = new SimpleDateFormat(_esquema);
		df.setLenient(false);
		try {

			if (_valor.length() != _esquema.length())
				throw (new Exception());

			resultado = df.parse(_valor);

			Calendar cal = Calendar.getInstance();
			cal.setTime(resultado);
			// El año máximo de un calendar es el 9999
			if (cal.get(Calendar.YEAR) > 9999)
				throw (new Exception());

		} catch (Exception pe) {
			resultado = null;
		}
		return resultado;
	}

	/**
	 * Convierte una cadena texto con fecha (según el esquema dado) al formato
	 * sql de java
	 * 
	 * @param _valor
	 * @param _esquema
	 * @return
	 */
	public static java.sql.Timestamp convertirStringToSQLDate(String _valor,
			String _esquema) {
		// Convertimos al formato util date
		Date sDate = convertirStringToDate(_valor, _esquema);

		// Convertimos al formato para la bbdd
		java.sql.Timestamp resultado = null;
		try {
			resultado = new java.sql.Timestamp(sDate.getTime());
		} catch (Exception e) {
			e.toString();
		}

		return resultado;
	}

	/**
	 * Convierte un Integer a String
	 * 
	 * @param _valor
	 * @return
	 */
	public static String convertirIntegerToString(Integer _valor) {
		return _valor != null ? _valor.toString() : null;
	}

	/**
	 * Convierte de BigDecimalToString teniendo en cuenta una mascara
	 * "###,###,##0.##" para que salida sea con comas, por ejemplo: ###,### ->
	 * 123 123
	 * 
	 * @param _valor
	 * @param _mascara
	 * @param _locale
	 *            establece el formato correcto de salida de la cadena (ingles,
	 *            español, etc.)
	 * 
	 * 
	 * @return String
	 */
	public static String convertirBigDecimalToString(BigDecimal _valor,
			String _mascara, Locale _locale) {
		// Si _valor es null devolvemos a null
		if (_valor == null)
			return null;

		// Si _mascara es null devolvemos el toString
		if (_mascara == null)
			return _valor.toString();

		// Utilizamos el locale indicado o el de por defecto para el formato
		DecimalFormatSymbols miDecimalFormatSymbols = null;

		if (_locale != null)
			miDecimalFormatSymbols = new DecimalFormatSymbols(_locale);
		else
			miDecimalFormatSymbols = new DecimalFormatSymbols();

		// Se le asigna los simbolos del DecimalFormat
		DecimalFormat decimalFormat = new DecimalFormat();
		decimalFormat.setDecimalFormatSymbols(miDecimalFormatSymbols);
		decimalFormat.applyPattern(_mascara);

		return decimalFormat.format(_valor);
	}

	/**
	 * Se convierte una fecha a String.
	 * 
	 * @param miCalendar
	 * @param formatoFecha
	 * @return
	 */
	public static String convertirCalendarToString(Calendar miCalendar,
			String formatoFecha) {
		if (miCalendar == null)
			return "";
		return UtilConversion.convertirDateToString(miCalendar.getTime(),
				formatoFecha);
	}

	/**
	 * Se convierte una fecha a String. Permite definir el formato de la fecha
	 * junto con el locale de salida
	 * 
	 * @param miCalendar
	 * @param formatoFecha
	 * @param locale
	 * @return
	 */
	public static String convertirCalendarToString(Calendar miCalendar,
			String formatoFecha, Locale locale) {
		if (miCalendar == null)
			return "";
		return UtilConversion.convertirDateToString(miCalendar.getTime(),
				formatoFecha, locale);
	}

	public static String convertirDateToString(Date fecha, String formatoFecha) {
		return convertirDateToString(fecha, formatoFecha, null);
	}

	/**
	 * Realiza una conversión desde Date a String
	 * 
	 * @param fecha
	 * @param formatoFecha
	 * @param locale
	 * @return
	 */
	public static String convertirDateToString(Date fecha, String formatoFecha,
			Locale locale) {
		if (fecha == null)
			return "";
		DateFormat df = null;
		if (locale != null)
			df = new SimpleDateFormat(formatoFecha, locale);
		else
			df = new SimpleDateFormat(formatoFecha);

		df.setLenient(false);
		String fechaString = df.format(fecha);
		return fechaString;
	}

	/**
	 * Rellena la parte izquierdo de una cadena con un carácter concreto
	 * 
	 * @param cadena
	 * @param longitud
	 * @param relleno
	 * @return
	 */
	public static String rellenarAIzquierda(String cadena, int longitud,
			char relleno) {
		StringBuilder resultado = new StringBuilder(String.valueOf(cadena));
		while (resultado.length() < longitud)
			resultado.insert(0, relleno);
		return resultado.toString();
	}

	/**
	 * Rellena la parte derecha de una cadena con un carácter concreto
	 * 
	 * @param cadena
	 * @param longitud
	 * @param relleno
	 * @return
	 */
	public static String rellenarADerecha(String cadena, int longitud,
			char relleno) {
		StringBuilder resultado = new StringBuilder(String.valueOf(cadena));
		while (resultado.length() < longitud)
			resultado.append(relleno);
		return resultado.toString();
	}
}
