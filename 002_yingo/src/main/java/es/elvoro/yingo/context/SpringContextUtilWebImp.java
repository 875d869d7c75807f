package es.elvoro.yingo.context;

import es.elvoro.yingo.aplicacion.AplicacionTipo;
import es.elvoro.yingo.excepciones.ExcepcionConMensajeI18n;
import es.elvoro.yingo.multiidioma.MensajeI18n;
import es.elvoro.yingo.utils.web.ManejarSesion;

import java.util.Calendar;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * Objeto que accede a SpringContext desde un proyecto WEB.
 */
public class SpringContextUtilWebImp extends SpringContextUtilImp implements SpringContextUtilWeb{
	
	/**
	 * Devuelve un objeto definido en un bean utilizando la aplicacion que contiene la session
	 * @param request HttpServletRequest con el request.
	 * @param bean String con el id del bean a crear.
	 * @return object de una aplicacion, si el bean no existe creara una excepcion
	 */	
	public Object getBeanAplicacion(HttpServletRequest request, String bean){
		// The application id comes from the session, so the bean resolved is
		// "<idAplicacion>.<bean>".
		String idAplicacion = ManejarSesion.getIdAplicacion(request);
		return getBean(idAplicacion, bean);
	}
	
	
	/**
	 * Devuelve el objeto de tipo aplicacionTipo de la aplicacion que contiene la session.
	 * @param request HttpServletRequest con el request.
	 * @return el objeto de tipo AplicacionTipo.
	 */
	public AplicacionTipo obtenerAplicacionTipo(HttpServletRequest request){
		String idAplicacion = ManejarSesion.getIdAplicacion(request);
		
		final AplicacionTipo aplicacionTipo = obtenerAplicacionTipo(idAplicacion);
		return aplicacionTipo;
	}
	
	
	/**
	 * Metodo que devuelve el mensaje traducido de una excepcion con Mensaje I18N
	 * @param e ExcepcionConMensajeI18n con la excepcion.
	 * @param request HttpServletRequest con el request.
	 * @return String con el mensaje traducido.
	 */
	public String obtenerMensajeI18n(ExcepcionConMensajeI18n e, HttpServletRequest request){
		if (logger.isDebugEnabled()) {
			logger.debug("  [obtenerMensajeI18n] - llamada a obtenerMensajeI18n request");
		}
		// The locale is taken from the session, or from the generic default when the session has
		// none.
		Locale locale = obtenerLocale(request);
		return obtenerMensajeI18n(e.obtenerMensajeI18n(), locale);
	}
	
	/**
	 * Metodo que devuelve el mensaje traducido con Mensaje I18N
	 * @param miMensajeI18n MensajeI18n con el mensaje a traducir.
	 * @param request HttpServletRequest con el request.
	 * @return String con el mensaje traducido.
	 */
	public String obtenerMensajeI18n(MensajeI18n miMensajeI18n, HttpServletRequest request){
		if (logger.isDebugEnabled()) {
			logger.debug("  [obtenerMensajeI18n] - llamada a obtenerMensajeI18n request");
		}
		Locale locale = obtenerLocale(request);
		return obtenerMensajeI18n(miMensajeI18n, locale);
	}
	
	/**
	 * Devuelve el valor internacionalizado de la clave asociada.
	 * Recuperara la aplicacion correcta que tiene la sesion.
	 * @param clave Clave a traducir
	 * @param request HttpServletRequest con el request.
	 * @return String con el mensaje de la clave
	 */
	public String obtenerMensajeI18nApli(String clave, HttpServletRequest request){
		Locale locale = obtenerLocale(request);
		// The message is looked up first under "<clave>.<idAplicacion>" and then under the base
		// key.
		String idAplicacion = ManejarSesion.getIdAplicacion(request);
		return obtenerMensajeI18n(clave, idAplicacion, locale);
	}
	
	/**
	 * Devuelve el valor internacionalizado de la clave asociada.
	 * Recuperara la aplicacion correcta que tiene la sesion.
	 * @param clave Clave a internacionalizar
	 * @param parametros Parametros.
	 * @param request HttpServletRequest con el request.
	 * @return String con el mensaje de la clave
	 */
	public String obtenerMensajeI18nApli(String clave, Object[] parametros, HttpServletRequest request){
		Locale locale = obtenerLocale(request);
		String idAplicacion = ManejarSesion.getIdAplicacion(request);
		return obtenerMensajeI18n(clave, parametros, idAplicacion, locale);
	}

	
	/**
	 * Metodo que devuelve el locale de la aplicacion de la sesion de una aplicacion concreta
	 * @param request HttpServletRequest con el request.
	 * @return Locale del usuario.
	 */
	public Locale obtenerLocale(HttpServletRequest request){
		// ManejarSesion.getLocale is called twice below. When it returns null, the GLOBAL_LOCALE
		// parameter of the generic map decides the locale.
		if (logger.isDebugEnabled()) {
			logger.debug("  [obtenerLocale] - llamada a obtenerLocale request");
		}
		// Si la sesion no tiene locale se usa el locale por defecto
		Locale locale = ManejarSesion.getLocale(request) != null ? 
				ManejarSesion.getLocale(request) : obtenerLocaleDefecto();
		return locale;
	}
	
	
	/**
	 * Convierte un Calendar al tipo String con el formato corto.
	 * @param request HttpServletRequest con el request.
	 * @param miCalendar Calendar a convertir.
	 * @return el String convertido.
	 */
	public String convertirCalendarFormatoCorto(HttpServletRequest request, Calendar miCalendar) {
		// The format used is the one configured for the session's application. A null Calendar
		// still returns "".
		final String idAplicacion = ManejarSesion.getIdAplicacion(request);
		return convertirCalendarFormatoCorto(idAplicacion, miCalendar);
	}
	
	/**
	 * Convierte un Calendar al tipo String con el formato largo.
	 * @param request HttpServletRequest con el request.
	 * @param miCalendar Calendar a convertir.
	 * @return el String convertido.
	 */
	public String convertirCalendarFormatoLargo(HttpServletRequest request, Calendar miCalendar) {
		final String idAplicacion = ManejarSesion.getIdAplicacion(request);
		return convertirCalendarFormatoLargo(idAplicacion, miCalendar);
	}
	
}
