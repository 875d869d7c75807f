package es.elvoro.yingo.context;

import es.elvoro.yingo.aplicacion.AplicacionTipo;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.ExcepcionConMensajeI18n;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.multiidioma.MensajeI18n;
import es.elvoro.yingo.utils.UtilConversion;
import es.elvoro.yingo.utils.UtilMiscelaneo;
import es.elvoro.yingo.utils.maps.MapParamGlobales;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.mail.javamail.JavaMailSender;

/**
 * Objeto que permite obtener un objeto con acceso al contexto de spring en cualquier parte de la aplicacion.
 */
public class SpringContextUtilImp implements ApplicationContextAware, SpringContextUtil {
	
	/** 
	 * ApplicationContext de spring.
	 */
	protected ApplicationContext applicationContext;
	
    /**
     *	Log de la clase.
     */
    protected final Log logger = LogFactory.getLog(getClass());
		
    /**
	 * Method setApplicationContext is used to let to the '<code>BeanFactory</code>' register its own context.
	 *
	 * @param applicationContext context to register.
	 *
	 * @throws org.springframework.beans.BeansException
	 *          ; if the bean cannot be loaded, cannot create it
	 *          or cannot listening application events.
	 */
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		// Spring sets this once the bean is created. Every lookup below goes through it, so
		// calling them before that point fails with a NullPointerException.
		this.applicationContext = applicationContext;
	}

	/**
	 * Gets the '<code>ApplicationContext</code>'.
	 * @return the '<code>ApplicationContext</code>'.
	 */
	public ApplicationContext getApplicationContext() {
		return this.applicationContext;
	}
	
	
	/**
	 * Devuelve un componente del contexto de Spring de una aplicacion concreta.
	 * Concatena el idAplicacion delante del nombre del bean.
	 * @param idAplicacion String con el identificador de la aplicacion.
	 * @param bean String con el identificador del bean.
	 * @return el objeto definido.
	 */
	public Object getBean(String idAplicacion, String bean){
		// Se concatena el idAplicacion por delante del identificador del bean
		StringBuilder nombreBean = new StringBuilder(idAplicacion);
		// This builds "<idAplicacion>.<bean>", the same form BeanProcesadorIdAplicacion parses.
		// For example, "app1" and "parametrosGlobales" give "app1.parametrosGlobales". A null
		// idAplicacion makes the StringBuilder constructor throw.
		nombreBean.append(".");
		nombreBean.append(bean);
		return getApplicationContext().getBean(nombreBean.toString());
	}
	
	
	/**
	 * Devuelve un componente especifico del contexto de Spring independientemente de la aplicacion.
	 * @param bean idetificador del bean de spring.
	 * @return el objeto definido.
	 */
	public Object getBean(String bean) {
		return getApplicationContext().getBean(bean);
	}
	
	/**
	 * Devuelve un objeto de tipo Dao para el acceso a la información.
	 * @return el DAO.
	 */
	public Dao obtenerDao() {
		return (Dao) getBean(Constantes.SC_DAO);
	}
	
	/**
	 * Devuelve el objeto de tipo aplicacionTipo.
	 * @param idAplicacion String con el identificador de la aplicacion.
	 * @return el objeto de tipo AplicacionTipo.
	 */
	public AplicacionTipo obtenerAplicacionTipo(String idAplicacion){
		return (AplicacionTipo) getBean(idAplicacion, Constantes.SC_TIPOAPLICACION);
	}
	
	/**
	 * Devuelve el valor de un parametro global de una aplicacion concreta
	 * @param idAplicacion String con el identificador de la aplicacion.
	 * @param clave Clave del parametro global.
	 * @return Object con el objeto configurado para ese parametro.
	 */
	public Object obtenerParametroGlobal(String idAplicacion, String clave){
		// The lookup runs in three steps. The application map is tried first. If it yields null,
		// or if idAplicacion is null, the generic map is used. Any exception in either step is
		// caught and the generic map is read again. An exception from that last read propagates.
		MapParamGlobales miMapAppintra = null;
		Object valor = null;
		try{
			// Si el idAplicacion es null obtenermos el parametro global generico.
			if (idAplicacion!=null){
				miMapAppintra = (MapParamGlobales) getBean(idAplicacion, Constantes.SC_PARAMETROSGLOBALES);
				valor = miMapAppintra.getValor(clave);
			}
			// Si lleg aqui con el valor null obtenemos el general
			if (valor==null){
				valor = obtenerParametroGlobal(clave);
			}
		}catch(Exception e){
			miMapAppintra = (MapParamGlobales) getBean(Constantes.SC_PARAMETROSGLOBALES);
			valor = miMapAppintra.getValor(clave);
		}
		return valor;
	}
	
	/**
	 * Devuelve el valor de un parametro global generico, independiente de la aplicacion.
	 * @param clave Clave del parametro global.
	 * @return Object con el objeto configurado para ese parametro.
	 */
	private Object obtenerParametroGlobal(String clave){
		MapParamGlobales miMapAppintra = (MapParamGlobales) getBean(Constantes.SC_PARAMETROSGLOBALES);
		return miMapAppintra.getValor(clave);
	}
	
	/**
	 * Devuelve el locale por defecto configurado en los parametros globales.
	 * @return Locale por defecto.
	 */
	public Locale obtenerLocaleDefecto(){
		// The locale comes only from the generic map and never from an application map. The values
		// "es" and "ES" are handed to UtilMiscelaneo together with the configured string.
		final String localeString = (String) obtenerParametroGlobal(Constantes.GLOBAL_LOCALE);
		String lenguajeDefecto = "es";
        String paisDefecto = "ES";
		Locale locale = UtilMiscelaneo.obtenerLocaleToString(localeString, lenguajeDefecto, paisDefecto);
		return locale;
	}
	
	/**
	 * Devuelve el valor internacionalizado de la clave asociada.
	 * @param clave Clave a traducir
	 * @param locale Locale del idioma
	 * @return String con el mensaje de la clave
	 */
	public String obtenerMensajeI18n(String clave, Locale locale){
		// The key itself is the default message, so a missing translation returns the key instead
		// of throwing NoSuchMessageException. The callers below rely on this.
		return getApplicationContext().getMessage(clave, null, clave, locale);
	}
	
	/**
	 * Devuelve el valor internacionalizado de la clave asociada.
	 * @param clave Clave a traducir
	 * @param idAplicacion Identificador de la aplicacion
	 * @param locale Locale del idioma
	 * @return String con el mensaje de la clave
	 */
	public String obtenerMensajeI18n(String clave, String idAplicacion, Locale locale){
		// The application-specific key is tried first. For example, "campo.error" with "app1"
		// gives "campo.error.app1". A result equal to that key means no translation was found, so
		// the base key is used. A translation whose text equals its own key is treated the same
		// way.
		String claveI18nAplicacion = obtenerClaveI18nAplicacion(clave, idAplicacion);
		String res = obtenerMensajeI18n(claveI18nAplicacion, locale);
		if (res.equals(claveI18nAplicacion)){
			res = obtenerMensajeI18n(clave, locale);
		}
		return res;
	}
	
	/**
	 * Devuelve el valor internacionalizado de la clave asociada.
	 * @param clave Clave a internacionalizar
	 * @param parametros Parametros.
	 * @param idAplicacion Identificador de la aplicacion
	 * @param locale Locale del idioma
	 * @return String con el mensaje de la clave
	 */
	public String obtenerMensajeI18n(String clave, Object[] parametros, String idAplicacion, Locale locale){
		String claveI18nAplicacion = obtenerClaveI18nAplicacion(clave, idAplicacion);
		String res = obtenerMensajeI18n(claveI18nAplicacion, parametros, locale);
		if (res.equals(claveI18nAplicacion)){
			res = obtenerMensajeI18n(clave, parametros, locale);
		}
		return res;
	}
	
	
	/**
	 * Devuelve la clave para la traduccion de la aplicacion
	 * @param clave Clave base
	 * @param idAplicacion identificador de la aplicacion
	 * @return String con la clave final
	 */
	private String obtenerClaveI18nAplicacion(String clave, String idAplicacion){
		// Si la clave viene en null
		if (clave == null){
			// A null clave yields an empty key. A null idAplicacion is appended as "null", giving
			// "clave.null".
			return "";
		}
		final StringBuilder stringBuilder = new StringBuilder(clave);
		stringBuilder.append(".");
		stringBuilder.append(idAplicacion);
		return stringBuilder.toString();
	}
	
	/**
	 * Devuelve el valor internacionalizado de la clave asociada.
	 * @param clave Clave a internacionalizar
	 * @param parametros Parametros.
	 * @param locale Locale del idioma
	 * @return String con el mensaje de la clave
	 */
	public String obtenerMensajeI18n(String clave, Object[] parametros, Locale locale){
		// Spring formats the parameters into the message. A missing key returns the key unchanged.
		final String text = getApplicationContext().getMessage(clave, parametros, clave, locale);
		return text;
	}
	
	
	/**
	 * Devuelve la traduccion del mensaje de una excepcion.
	 * @param e Excepcion
	 * @param locale Locale del idioma
	 * @return String con el mensaje de la clave
	 */
	public String obtenerMensajeI18n(ExcepcionConMensajeI18n e, Locale locale){
		if (logger.isDebugEnabled()) {
			logger.debug("  [obtenerMensajeI18n] - llamada a obtenerMensajeI18n locale");
		}
		return obtenerMensajeI18n(e.obtenerMensajeI18n(), locale);
	}
	
	
	/**
	 * Devuelve el valor internacionalizado del objeto mensaje.
	 * Este metodo permite la traduccion de un mensaje con parametros internos.
	 * Ejemplo: 
	 * 		MensajeI18n mensajeI18nAux = new MensajeI18n("atencion.pruebaHijo");
	 * 		MensajeI18n mensajeI18n = new MensajeI18n("atencion.prueba", mensajeI18nAux);
	 * 
	 * @param mensajeI18n Mensaje a traducir
	 * @param locale Locale del idioma
	 * @return String con el mensaje de la clave
	 */
	public String obtenerMensajeI18n(MensajeI18n mensajeI18n, Locale locale){
		// Parameters that are themselves MensajeI18n are translated first, and the outer key is
		// then resolved with those strings. In the example above, "atencion.pruebaHijo" is
		// translated and used as {0} of "atencion.prueba".
		if (logger.isDebugEnabled()) {
			logger.debug("  [obtenerMensajeI18n] - llamada a obtenerMensajeI18n locale");
		}
		// Hago esto para que se traduzcan los parametros TAMBIEN.
		
		final String mensaje = obtenerMensajeI18n(mensajeI18n.getClave(), preConseguirMensajeI18n(mensajeI18n, locale), locale);
		return mensaje;
	}
	
	
	/**
	 * Metodo que hace la conversion de todos los MensajeI18n parametros a Strings final.
	 * @param mensajeI18n Mensaje a pre-conseguir
	 * @param locale Locale del idioma
	 * @return Object[] con los parametros correctos.
	 */
	Object[] preConseguirMensajeI18n(MensajeI18n mensajeI18n, Locale locale){
		if (logger.isDebugEnabled()) {
			logger.debug("  [preConseguirMensajeI18n] - llamada a preConseguirMensajeI18n");
		}

		Object[] parametros = mensajeI18n.getParametros();
		if (logger.isDebugEnabled()) {
			logger.debug("  [preConseguirMensajeI18n] -   parametros (antes) => " + Arrays.toString(parametros));
		}
		// With no parameters, null is passed on to getMessage.
		if (parametros == null){
			return null;
		}
		// Only MensajeI18n elements are replaced, and the replacement is written back into the
		// array from getParametros. Other values reach the message format unchanged. Deeper
		// nesting resolves recursively through obtenerMensajeI18n.
		for(int i = 0 ; i < parametros.length ; i++){
			if (parametros[i] instanceof MensajeI18n){
				MensajeI18n mensajeI18nIncluido = (MensajeI18n) parametros[i];
				parametros[i] = _preConseguirMensajeI18n(locale, mensajeI18n, mensajeI18nIncluido);
			}
		}
		if (logger.isDebugEnabled()) {
			logger.debug("  [preConseguirMensajeI18n] -   parametros (despues) => " + Arrays.toString(parametros));
		}
		
		
		return parametros;
	}
	
	
	/**
	 * Metodo auxiliar que conseguira el mensaje si es imprescindible o si la clave del preoperador es vacio.
	 * @param locale Locale del idioma
	 * @param mensajeI18n Mensaje I18n original
	 * @param mensajeI18nIncluido Mensaje I18n incluido.
	 * @return String con el mensaje 
	 */
	protected String _preConseguirMensajeI18n(Locale locale, MensajeI18n mensajeI18n, MensajeI18n mensajeI18nIncluido ){
		if (logger.isDebugEnabled()) {
			logger.debug("  [_preConseguirMensajeI18n] - llamada a _preConseguirMensajeI18n");
		}
		String mensaje = null;
		// The flag checked here belongs to the included message. When it is
		// false, the included key is used as the parameter text.
		if (!mensajeI18nIncluido.isTraducirMensaje()){
			return mensajeI18nIncluido.getClave();
		}
		mensaje = obtenerMensajeI18n(mensajeI18nIncluido, locale);
		return mensaje;
	}
	
	
	
	/**
	 * Convierte un string al tipo Calendar con el formato largo.
	 * @param idAplicacion identificador de la aplicacion.
	 * @param valor Valor String a convertir.
	 * @return el Calendar convertido.
	 */
	public Calendar convertirStringFormatoLargo(String idAplicacion, String valor){
		// The format comes from the application's parameters, falling back to the generic ones.
		final String formatoFecha = (String) obtenerParametroGlobal(idAplicacion, Constantes.CLAVE_FORMATO_FECHA_LARGA);
		return UtilConversion.convertirStringToCalendar(valor, formatoFecha);
	}
	
	/**
	 * Convierte un string al tipo Calendar con el formato corto.
	 * @param idAplicacion identificador de la aplicacion.
	 * @param valor Valor String a convertir.
	 * @return el Calendar convertido.
	 */
	public Calendar convertirStringFormatoCorto(String idAplicacion, String valor){
		final String formatoFecha = (String) obtenerParametroGlobal(idAplicacion, Constantes.CLAVE_FORMATO_FECHA_CORTA);
		return UtilConversion.convertirStringToCalendar(valor, formatoFecha);
	}
	
	/**
	 * Convierte un Date al tipo String con el formato corto.
	 * @param idAplicacion identificador de la aplicacion.
	 * @param fecha Fecha a convertir.
	 * @return el String convertido.
	 */
	public String convertirDateFormatoCorto(String idAplicacion, Date fecha){
		final String formatoFecha = (String) obtenerParametroGlobal(idAplicacion, Constantes.CLAVE_FORMATO_FECHA_CORTA);
		return UtilConversion.convertirDateToString(fecha, formatoFecha);
	}
	
	/**
	 * Convierte un Date al tipo String con el formato largo.
	 * @param idAplicacion identificador de la aplicacion.
	 * @param fecha Fecha a convertir.
	 * @return el String convertido.
	 */
	public String convertirDateFormatoLargo(String idAplicacion, Date fecha){
		final String formatoFecha = (String) obtenerParametroGlobal(idAplicacion, Constantes.CLAVE_FORMATO_FECHA_LARGA);
		return UtilConversion.convertirDateToString(fecha, formatoFecha);
	}
	
	/**
	 * Convierte un Calendar al tipo String con el formato corto.
	 * @param idAplicacion identificador de la aplicacion.
	 * @param miCalendar Calendar a convertir.
	 * @return el String convertido.
	 */
	public String convertirCalendarFormatoCorto(String idAplicacion, Calendar miCalendar) {
		// A null Calendar returns "" without looking up any format.
		return miCalendar == null ? "" : convertirDateFormatoCorto(idAplicacion, miCalendar.getTime());
	}
	
	/**
	 * Convierte un Calendar al tipo String con el formato largo.
	 * @param idAplicacion identificador de la aplicacion.
	 * @param miCalendar Calendar a convertir.
	 * @return el String convertido.
	 */
	public String convertirCalendarFormatoLargo(String idAplicacion, Calendar miCalendar) {
		return miCalendar == null ? "" : convertirDateFormatoLargo(idAplicacion, miCalendar.getTime());
	}
	
	/**
	 * Devuelve el objeto JavaMailSender.
	 * @return el objeto JavaMailSender.
	 * @throws YingoException excepcion al obtener el objeto JavaMailSender.
	 */	
	public JavaMailSender getJavaMailSender() throws YingoException {
		// Only a BeansException, such as a missing bean, is wrapped into YingoException with its
		// i18n key. A ClassCastException from the cast propagates as is.
		try {
			JavaMailSender javaMailSender = (JavaMailSender) getBean(Constantes.SPRINGCONTEXT_JAVAMAILSENDER);
			return javaMailSender;
		} catch (BeansException e) {
			if (logger.isErrorEnabled()) {
				logger.error("[getJavaMailSender] Error al obtener el objeto JavaMailSender.", e);
			}
			throw new YingoException("excepcion.yingoException.objetoJavaMailSender", e);
		}	
	}
}
