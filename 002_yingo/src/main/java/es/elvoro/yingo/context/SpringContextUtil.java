package es.elvoro.yingo.context;

import es.elvoro.yingo.aplicacion.AplicacionTipo;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.ExcepcionConMensajeI18n;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.multiidioma.MensajeI18n;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.springframework.context.ApplicationContext;
import org.springframework.mail.javamail.JavaMailSender;

/**
 * Objeto Interface del objeto de acceso a Spring desde servicios.
 */
public interface SpringContextUtil {

	/**
	 * Gets the '<code>ApplicationContext</code>'.
	 * @return the '<code>ApplicationContext</code>'.
	 */
	public ApplicationContext getApplicationContext();
	
	/**
	 * Devuelve un componente del contexto de Spring de una aplicacion concreta.
	 * @param idAplicacion String con el identificador de la aplicacion.
	 * @param bean String con el identificador del bean.
	 * @return el objeto definido.
	 */
	public Object getBean(String idAplicacion, String bean);
	
	/**
	 * Devuelve un componente especifico del contexto de Spring independientemente de la aplicacion.
	 * @param bean idetificador del bean de spring.
	 * @return el objeto definido.
	 */
	public Object getBean(String bean);
	
	/**
	 * Devuelve un objeto de tipo Dao para el acceso a la información.
	 * @return el DAO.
	 */
	public Dao obtenerDao();
	
	/**
	 * Devuelve el objeto de tipo aplicacionTipo.
	 * @param idAplicacion String con el identificador de la aplicacion.
	 * @return el objeto de tipo AplicacionTipo.
	 */
	public AplicacionTipo obtenerAplicacionTipo(String idAplicacion);
	
	/**
	 * Devuelve el valor de un parametro global de una aplicacion concreta
	 * @param idAplicacion String con el identificador de la aplicacion.
	 * @param clave Clave del parametro global.
	 * @return Object con el objeto configurado para ese parametro.
	 */
	public Object obtenerParametroGlobal(String idAplicacion, String clave);
	
	/**
	 * Devuelve el locale por defecto configurado en los parametros globales.
	 * @return Locale por defecto.
	 */
	public Locale obtenerLocaleDefecto();
	
	
	/**
	 * Devuelve el valor internacionalizado de la clave asociada.
	 * @param clave Clave a internacionalizar
	 * @param parametros Parametros.
	 * @param locale Locale del idioma
	 * @return String con el mensaje de la clave
	 */
	public String obtenerMensajeI18n(String clave, Object[] parametros, Locale locale);
	
	/**
	 * Devuelve el valor internacionalizado de la excepcion con mensaje.
	 * @param e Excepcion
	 * @param locale Locale del idioma
	 * @return String con el mensaje de la clave
	 */
	public String obtenerMensajeI18n(ExcepcionConMensajeI18n e, Locale locale);
	
	/**
	 * Devuelve el valor internacionalizado del objeto mensaje.
	 * @param mensajeI18n Mensaje a traducir
	 * @param locale Locale del idioma
	 * @return String con el mensaje de la clave
	 */
	public String obtenerMensajeI18n(MensajeI18n mensajeI18n, Locale locale);
	
	
	/**
	 * Devuelve el valor internacionalizado de la clave asociada.
	 * @param clave Clave a traducir
	 * @param locale Locale del idioma
	 * @return String con el mensaje de la clave
	 */
	public String obtenerMensajeI18n(String clave, Locale locale);
	
	/**
	 * Convierte un string al tipo Calendar con el formato largo.
	 * @param idAplicacion identificador de la aplicacion.
	 * @param valor Valor String a convertir.
	 * @return el Calendar convertido.
	 */
	public Calendar convertirStringFormatoLargo(String idAplicacion, String valor);
	
	/**
	 * Convierte un string al tipo Calendar con el formato corto.
	 * @param idAplicacion identificador de la aplicacion.
	 * @param valor Valor String a convertir.
	 * @return el Calendar convertido.
	 */
	public Calendar convertirStringFormatoCorto(String idAplicacion, String valor);
	
	
	/**
	 * Convierte un Date al tipo String con el formato corto.
	 * @param idAplicacion identificador de la aplicacion.
	 * @param fecha Fecha a convertir.
	 * @return el String convertido.
	 */
	public String convertirDateFormatoCorto(String idAplicacion, Date fecha);
	
	/**
	 * Convierte un Date al tipo String con el formato largo.
	 * @param idAplicacion identificador de la aplicacion.
	 * @param fecha Fecha a convertir.
	 * @return el String convertido.
	 */
	public String convertirDateFormatoLargo(String idAplicacion, Date fecha);
	
	
	/**
	 * Convierte un Calendar al tipo String con el formato corto.
	 * @param idAplicacion identificador de la aplicacion.
	 * @param miCalendar Calendar a convertir.
	 * @return el String convertido.
	 */
	public String convertirCalendarFormatoCorto(String idAplicacion, Calendar miCalendar);
	
	/**
	 * Convierte un Calendar al tipo String con el formato largo.
	 * @param idAplicacion identificador de la aplicacion.
	 * @param miCalendar Calendar a convertir.
	 * @return el String convertido.
	 */
	public String convertirCalendarFormatoLargo(String idAplicacion, Calendar miCalendar);
	
	/**
	 * Devuelve el valor internacionalizado de la clave asociada.
	 * @param clave Clave a traducir
	 * @param idAplicacion Identificador de la aplicacion
	 * @param locale Locale del idioma
	 * @return String con el mensaje de la clave
	 */
	public String obtenerMensajeI18n(String clave, String idAplicacion, Locale locale);
	
	/**
	 * Devuelve el valor internacionalizado de la clave asociada.
	 * @param clave Clave a internacionalizar
	 * @param parametros Parametros.
	 * @param idAplicacion Identificador de la aplicacion
	 * @param locale Locale del idioma
	 * @return String con el mensaje de la clave
	 */
	public String obtenerMensajeI18n(String clave, Object[] parametros, String idAplicacion, Locale locale);
	
	/**
	 * Devuelve el objeto JavaMailSender.
	 * @return el objeto JavaMailSender.
	 * @throws YingoException excepcion al obtener el objeto JavaMailSender.
	 */
	public JavaMailSender getJavaMailSender() throws YingoException;
}
