package es.elvoro.yingo.context;

import es.elvoro.yingo.aplicacion.AplicacionTipo;
import es.elvoro.yingo.excepciones.ExcepcionConMensajeI18n;
import es.elvoro.yingo.multiidioma.MensajeI18n;

import java.util.Calendar;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * Objeto que accede a SpringContext desde un proyecto WEB.
 */
public interface SpringContextUtilWeb extends SpringContextUtil{
	
	/**
	 * Devuelve el objeto de tipo aplicacionTipo de la aplicacion que contiene la session.
	 * @param request HttpServletRequest con el request.
	 * @return el objeto de tipo AplicacionTipo.
	 */
	public 	AplicacionTipo obtenerAplicacionTipo(HttpServletRequest request);
	
	/**
	 * Devuelve un objeto definido en un bean utilizando la aplicacion que contiene la session
	 * @param request HttpServletRequest con el request.
	 * @param bean String con el id del bean a crear.
	 * @return object de una aplicacion, si el bean no existe creara una excepcion
	 */
	public Object getBeanAplicacion(HttpServletRequest request, String bean);
	
	/**
	 * Metodo que devuelve el mensaje traducido de una excepcion con Mensaje I18N
	 * @param e ExcepcionConMensajeI18n con la excepcion.
	 * @param request HttpServletRequest con el request.
	 * @return String con el mensaje traducido.
	 */
	public String obtenerMensajeI18n(ExcepcionConMensajeI18n e, HttpServletRequest request);
	
	/**
	 * Metodo que devuelve el mensaje traducido con Mensaje I18N
	 * @param miMensajeI18n MensajeI18n con el mensaje a traducir.
	 * @param request HttpServletRequest con el request.
	 * @return String con el mensaje traducido.
	 */
	public String obtenerMensajeI18n(MensajeI18n miMensajeI18n, HttpServletRequest request);
	
	/**
	 * Metodo que devuelve el locale de la aplicacion de la sesion de una aplicacion concreta
	 * @param request HttpServletRequest con el request.
	 * @return Locale del usuario.
	 */
	public Locale obtenerLocale(HttpServletRequest request);
	
	
	/**
	 * Convierte un Calendar al tipo String con el formato corto.
	 * @param request HttpServletRequest con el request.
	 * @param miCalendar Calendar a convertir.
	 * @return el String convertido.
	 */
	public String convertirCalendarFormatoCorto(HttpServletRequest request, Calendar miCalendar);
	
	/**
	 * Convierte un Calendar al tipo String con el formato largo.
	 * @param request HttpServletRequest con el request.
	 * @param miCalendar Calendar a convertir.
	 * @return el String convertido.
	 */
	public String convertirCalendarFormatoLargo(HttpServletRequest request, Calendar miCalendar);
	
	/**
	 * Devuelve el valor internacionalizado de la clave asociada.
	 * Recuperara la aplicacion correcta que tiene la sesion.
	 * @param clave Clave a traducir
	 * @param request HttpServletRequest con el request.
	 * @return String con el mensaje de la clave
	 */
	public String obtenerMensajeI18nApli(String clave, HttpServletRequest request);
	
	/**
	 * Devuelve el valor internacionalizado de la clave asociada.
	 * Recuperara la aplicacion correcta que tiene la sesion.
	 * @param clave Clave a internacionalizar
	 * @param parametros Parametros.
	 * @param request HttpServletRequest con el request.
	 * @return String con el mensaje de la clave
	 */
	public String obtenerMensajeI18nApli(String clave, Object[] parametros, HttpServletRequest request);
	
}
