package es.elvoro.yingo.campos.listadores;

import es.elvoro.yingo.utils.UtilConversion;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * ListadorHqlProcesarPropiedad es una clase que extiende de la clase ListadorHql y es utilizado para obtener el valor deseado en las consultas H.Q.L.
 * Se encarga de obtener los valores deseado de los objetos devueltos en las consultas y se define el formato en que se muestran  
 * los valores.
 */
public abstract class ListadorHqlProcesarPropiedad extends ListadorHql {
	/**
	 * Máscara para el formateo de fechas, un patrón de SimpleDateFormat.
	 * Si no es presente tomara el valor por defecto.
	 */
	private String mascaraFechaCalendar;

	/**
	 * Máscara para el formateo de números, un patrón de DecimalFormat.
	 * Si no es presente tomara el valor por defecto
	 */
	private String mascaraBigDecimal;
	/** Expresion regular para obtener atributos dentro de los objetos */
	private static final String REG_EXP_PUNTOS = "^([^.]+)[.](.*)$";

	/** Se procesa el valor al obtener los datos las consultas */
	private boolean procesarValor;

	
	/** 
	 * Constructor de la clase 
	 */
	public ListadorHqlProcesarPropiedad() {
		setProcesarValor(false);
	}

	
	
	/**
	 * Obtiene el valor de la propiedad del objeto. Cada objeto devuelto 
	 * se procesa por el campo que se quiere obtener y engloba los diferentes tipos: clases, objetos, array de objetos.
	 * @param objeto Objeto del que se obtiene el valor.
	 * @param propiedad Campo que se desea obtener el valor del objeto.
	 * @return el valor obtenido.
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 */
	protected Object obtenerPropiedad(Object objeto, String propiedad)
			throws IllegalAccessException, InvocationTargetException,
			NoSuchMethodException {

		if (objeto instanceof Object[]) {
			Object[] objetoArray = (Object[]) objeto;
			return procesarPropiedadArrayObjetos(propiedad, objetoArray);
		}
		return procesarPropiedadObjeto(objeto, propiedad);
	}

	/**
	 * Procesar el objeto teniendo en cuenta que no es un Array de Objetos.
	 * @param objeto Objeto de la consulta.
	 * @param propiedad Campo que se desea obtener el valor del objeto.
	 * @return Devulve el valor procesado. 
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 */
	protected Object procesarPropiedadObjeto(Object objeto, String propiedad) throws IllegalAccessException,
			InvocationTargetException, NoSuchMethodException {

		if (Pattern.compile(REG_EXP_PUNTOS).matcher(propiedad).matches()) {
			String nuevaPropiedad = propiedad.replaceAll(REG_EXP_PUNTOS, "$2");
			Object objetoDentro = PropertyUtils.getSimpleProperty(objeto, propiedad.replaceAll(REG_EXP_PUNTOS, "$1"));
			if (objetoDentro == null) {
				return null;
			}
			return procesarPropiedadObjeto(objetoDentro, nuevaPropiedad);
		}
		return procesarPropiedadObjetoSimple(objeto, propiedad);

	}

	/**
	 * Procesar la propiedad final que obtenemos, si es una clase o un objeto lo trata de forma diferente.
	 * @param objeto Objeto de la consulta.
	 * @param propiedad Campo que se desea obtener el valor del objeto.
	 * @return Devulve el valor procesado. 
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 */
	protected Object procesarPropiedadObjetoSimple(Object objeto, String propiedad) throws IllegalAccessException,
			InvocationTargetException, NoSuchMethodException {

		Object res = null;

		if (objeto instanceof String) {
			res = objeto;
		} else {
			res = PropertyUtils.getSimpleProperty(objeto, propiedad);
		}
		return procesarValor(res);
	}

	/**
	 * Se procesa el valor obtenido para asignar los formatos a la salida.
	 * @param res
	 * @return Devuelve el objeto procesado.
	 */
	protected Object procesarValor(Object res) {
		if (null == res) {
			return null;
		}
		if (!isProcesarValor()) {
			return res;
		}
		if (res instanceof Calendar) {
			Calendar fecha = (Calendar) res;
			return getMascaraFechaCalendar() != null ?
					UtilConversion.convertirCalendarToString(fecha, getMascaraFechaCalendar()) :
						fecha.getTimeInMillis() + "";
		}
		if (res instanceof Date) {
			Date fecha = (Date) res;
			return getMascaraFechaCalendar() != null ?
					UtilConversion.convertirDateToString(fecha, getMascaraFechaCalendar()) :
						fecha.getTime() + "";
		}
		if (res instanceof BigDecimal) {
			BigDecimal valor = (BigDecimal) res;
			return getMascaraBigDecimal() != null ?
					UtilConversion.convertirBigDecimalToString(valor,
							getMascaraBigDecimal(), null) : valor.doubleValue() + "";
		}
		return res;
	}

	/**
	 * Obtener el valor del ojbeto, si el objeto es tipo Array de objetos y
	 * se encuentra el valor, se relizara una conversion según el formato seleccionado. 
	 * @param propiedad Campo que se desea obtener el valor del objeto.
	 * @param objetoArray Array del objeto del que se obtendrá el valor.
	 * @return Devuelve el objeto procesado.
	 */
	protected Object procesarPropiedadArrayObjetos(String propiedad,
			Object[] objetoArray) {
		int indice = propiedad != null ? new Integer(propiedad).intValue() : -1;
		Object res = indice < objetoArray.length && indice > -1 ? objetoArray[indice] : null;
		return procesarValor(res);
	}

	/* getters & setters */

	/**
	 * Obtiene el formato para la fecha.
	 * @return Devuelve el formato de la fecha.
	 */
	public String getMascaraFechaCalendar() {
		return mascaraFechaCalendar;
	}

	
	/**
	 * @param mascaraFechaCalendar Máscara para el formateo de fechas, un patrón de SimpleDateFormat.
	 */
	public void setMascaraFechaCalendar(String mascaraFechaCalendar) {
		this.mascaraFechaCalendar = mascaraFechaCalendar;
	}

	
	/**
	 * @return mascaraBigDecimal Máscara del Numero decimal 
	 */
	public String getMascaraBigDecimal() {
		return mascaraBigDecimal;
	}

	/**
	 * @param mascaraBigDecimal Máscara del Numero decimal.
	 */
	public void setMascaraBigDecimal(String mascaraBigDecimal) {
		this.mascaraBigDecimal = mascaraBigDecimal;
	}

	
	/**
	 * @return true/false para formatear la salida.
	 */
	public boolean isProcesarValor() {
		return procesarValor;
	}

	/**
	 * @param procesarValor Indicador si queremos formatear los datos o no.
	 */
	public void setProcesarValor(boolean procesarValor) {
		this.procesarValor = procesarValor;
	}
}
