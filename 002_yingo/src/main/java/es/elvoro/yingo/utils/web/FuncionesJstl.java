/*
 * Static helpers for JSP pages: each takes the page's PageContext, casts its request to
 * HttpServletRequest, and reaches application services through the SpringContextUtilWeb bean
 * fetched from the servlet context's root Spring context. Most HTML builders first resolve the
 * request locale through obtenerLocale, then hand fields, lists of fields and row data to the
 * Campo and ListaCampos objects that render the markup. The signed-in user is read from the
 * session through ManejarSesion and drives the role checks, menu data and certificate data. Most
 * HTML builders log and rethrow failures, while the menu and certificate readers log and return a
 * map instead of throwing.
 */
package es.elvoro.yingo.utils.web;

import es.elvoro.yingo.aplicacion.AplicacionTipo;
import es.elvoro.yingo.campos.Campo;
import es.elvoro.yingo.campos.CampoAdminDB;
import es.elvoro.yingo.campos.ListaCampos;
import es.elvoro.yingo.campos.tipo.Tipo;
import es.elvoro.yingo.context.SpringContextUtilWeb;
import es.elvoro.yingo.multiidioma.MensajeI18n;
import es.elvoro.yingo.tareas.Tarea;
import es.elvoro.yingo.usuarios.Usuario;
import es.elvoro.yingo.usuarios.UsuarioConCertificado;
import es.elvoro.yingo.utils.UtilConversion;
import es.elvoro.yingo.utils.UtilMiscelaneo;
import es.elvoro.yingo.utils.certificado.Certificado;
import es.elvoro.yingo.utils.maps.DatosEnMap;
import es.elvoro.yingo.vista.DatosVistaMenu;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.taglibs.standard.tag.common.core.Util;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Holds no instance state: every member is static, so pages call these methods without creating an
 * object.
 */
public class FuncionesJstl {

	/**
	 * Shared by all methods; each error branch checks isErrorEnabled before building its message.
	 */
	protected final static Log logger = LogFactory.getLog(FuncionesJstl.class);
	
	/**
	 * Returns the application type for the current request, or null when SpringContextUtilWeb
	 * throws while resolving it; a failure to fetch the SpringContextUtilWeb bean itself happens
	 * before the try and still propagates.
	 */
	public static AplicacionTipo obtenerAplicacionTipo(PageContext pagecontext) {
		SpringContextUtilWeb springContextUtilWeb = obtenerSpringContextUtilWeb(pagecontext);
		AplicacionTipo aplicacionTipo=null;
		try {
		
			aplicacionTipo = springContextUtilWeb.obtenerAplicacionTipo((HttpServletRequest) pagecontext.getRequest());
		} catch (Exception e) {
			aplicacionTipo=null;
		}
		
		return aplicacionTipo;
	}
	
	/**
	 * Gives the application's description, or an empty string when no application type is found or
	 * the lookup throws; unlike obtenerAplicacionTipo, a failure to fetch the bean is also caught
	 * and logged here.
	 */
	public static String obtenerDescAplicacion(PageContext pagecontext) {
		
		AplicacionTipo aplicacionTipo=null;
		try {
			aplicacionTipo=obtenerAplicacionTipo(pagecontext);
		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error("  [obtenerDescAplicacion] -  Exception e: "+e+", Mensaje Excepcion: "+e.getMessage(), e);
			}
		}
		
		return (aplicacionTipo!=null)?aplicacionTipo.getDescripcion():"";
	}
	
	public static SpringContextUtilWeb obtenerSpringContextUtilWeb(PageContext pagecontext) {
		return obtenerSpringContextUtilWeb(pagecontext.getServletContext());
	}
	
	/**
	 * Reads the root WebApplicationContext stored in the servlet context and fetches the bean
	 * named springContextUtilWeb, so that bean must be defined there; the lookup is repeated on
	 * every call.
	 */
	public static SpringContextUtilWeb obtenerSpringContextUtilWeb(ServletContext servletContext) {
		WebApplicationContext context = WebApplicationContextUtils.getWebApplicationContext(servletContext);

		SpringContextUtilWeb springContextUtilWeb = (SpringContextUtilWeb) context.getBean("springContextUtilWeb");
		
		return springContextUtilWeb;
		
	}
	
	
	/**
	 * Builds "id : descripcion" from the session user, e.g. id 7 and description Gestor give "7 :
	 * Gestor", or an empty string when no user is stored in the session.
	 */
	public static String obtenerDescripcionUsuario(HttpServletRequest request) {
		Usuario usuario	= ManejarSesion.getUsuario(request);
		String usuarioTitulo = (usuario!=null)?usuario.getId()+" : "+usuario.getDescripcion():"";
		return usuarioTitulo;
	}
	
	/**
	 * Locale handed to the field renderers below; SpringContextUtilWeb derives it from the
	 * request.
	 */
	public static Locale obtenerLocale(PageContext pagecontext) {
		SpringContextUtilWeb springContextUtilWeb = obtenerSpringContextUtilWeb(pagecontext);
		HttpServletRequest request = (HttpServletRequest)pagecontext.getRequest();
	    Locale locale = springContextUtilWeb.obtenerLocale(request);
	    return locale;
	}

	public static String obtenerDescripcionCampo(CampoAdminDB campo, PageContext pagecontext) {
		Locale locale = obtenerLocale(pagecontext);
		return campo.getDescripcion(locale);
	}
	
	/**
	 * Concatenates the HTML of each ListaCampos and adds a newline after each one: two lists
	 * rendering A and B give A\nB\n, and a null list gives an empty string. tipo, datos and
	 * codExpediente reach every list unchanged.
	 */
	public static String generarHtmlListasTarea(List lLCampos,Map datos, String codExpediente,Integer tipo,PageContext pagecontext) throws Exception {
		try {
			
			Locale locale = obtenerLocale( pagecontext);
			
			StringBuilder salida = new StringBuilder("");
			
			if (lLCampos != null) {
				Iterator iter = lLCampos.iterator();
				while (iter.hasNext()) {
					// Each element of the raw List is cast here, so an entry that is not a
					// ListaCampos fails with ClassCastException, which is logged and rethrown
					// below.
					ListaCampos lcampos = (ListaCampos) iter.next();
					String res = lcampos.getHtml(tipo, datos, codExpediente,locale);
					salida.append(res);
					salida.append("\n");
				}
			}
			return salida.toString() ;
		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error("[generarHtmlListasTarea] Se ha producido un error al obtener el html", e);
			}
			
			throw e;
		}
	}
	
	/**
	 * Copies the second map's entries into the first and returns the first map itself, so the
	 * caller's first map is modified and keys present in both take the second map's value; when
	 * one map is null the other is returned, and when both are null the result is null.
	 */
	public static Map combinarMaps(Map primerMap, Map segundoMap) throws Exception {
		if (primerMap!=null) {
			if (segundoMap!=null) {
				primerMap.putAll(segundoMap);
			}
			return primerMap;
		} else{
		 return segundoMap;
		}
	}
	
	/**
	 * Returns false when no application type can be found; otherwise the check runs with the
	 * session user, which may be null.
	 */
	public static boolean esRolUsuario(PageContext pagecontext, String rol) {
		
		HttpServletRequest request = (HttpServletRequest)pagecontext.getRequest();
		AplicacionTipo apliTipo = obtenerAplicacionTipo( pagecontext);
		if (apliTipo==null)
			return false;
		Usuario usuario = ManejarSesion.getUsuario(request);
		
		
		return esRolUsuarioEnAplicacion(rol,usuario,apliTipo );
	}
	
	/**
	 * A user always counts as holding the application's default role: the role is added when
	 * missing, and a null user or null role list starts from an empty list. Only then is rol
	 * looked up. E.g. roles [EDITOR] with default LECTOR answer true for both EDITOR and LECTOR.
	 * aplicacionTipo must not be null.
	 */
	public static boolean esRolUsuarioEnAplicacion(String rol,Usuario usuario, AplicacionTipo aplicacionTipo) {
		List roles =  ((usuario!=null)?usuario.getRoles():null);
		if (roles==null) roles= new ArrayList();
		// The default role is added to the list that getRoles returned, not to a copy made here.
		if (!roles.contains(aplicacionTipo.getRolPorDefecto()))
			roles.add(aplicacionTipo.getRolPorDefecto());
		
		return roles.contains(rol);
	}
	
	/**
	 * Does what generarHtmlListasTarea does for a single list, without the trailing newline.
	 */
	public static String generarHtmlListaCampos(ListaCampos listaCampos,Map datos, String codExpediente,Integer tipo,PageContext pagecontext ) throws Exception {
		try {
			Locale locale = obtenerLocale( pagecontext);
			return listaCampos.getHtml(tipo, datos, codExpediente,locale);
		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error("[generarHtmlListaCampos] Se ha producido un error al obtener el html", e);
			}
			throw e;
		}
	}
	
	/**
	 * Renders through the field's generador HTML directly instead of campo.getHTML, taking the
	 * value from the row under the field's id. For a CampoAdminDB with a type, that type first
	 * converts the value to its string form. A null row renders with a null value.
	 */
	public static String generarHtmlCampoSinDescripcion(Campo campo, DatosEnMap filaTabla,String codExpediente,Integer tipo,PageContext pagecontext) throws Exception {
		try {
			Locale locale = obtenerLocale( pagecontext);
			Object dato=null;
			if (filaTabla!=null) {
				Map<String, Object> resultadoEnMap = filaTabla.getResultadoEnMap();
				 dato = resultadoEnMap.get(campo.getId());
				 
				 if (dato!= null && campo != null && campo instanceof CampoAdminDB) {
						Tipo tipoDato = ((CampoAdminDB) campo).getTipo();
						dato = (tipoDato != null) ? tipoDato.convierteATipoString(dato) : dato;
		            }
			}
			
			return campo.getGeneradorHTML().getHTML(tipo, campo.getId(), dato, codExpediente, locale);
		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error("[generarHtmlCampoSinDescripcion] Se ha producido un error al obtener el html", e);
			}
			throw e;
		}
	}
	
	/**
	 * Delegates to campo.getHTML with the request locale; errors are logged and rethrown
	 * unchanged.
	 */
	public static String generarHtmlCampo(Campo campo, Object dato,String codExpediente,Integer tipo,PageContext pagecontext) throws Exception {
		try {
			Locale locale = obtenerLocale( pagecontext);
			return campo.getHTML(tipo, dato, codExpediente,locale);
		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error("[generarHtmlCampo] Se ha producido un error al obtener el html", e);
			}
			throw e;
		}
	}
	
	/**
	 * Emits a hidden input carrying a primary-key value so the row can still be identified; any
	 * other field, or a null field or row, yields an empty string. The value is XML-escaped, e.g.
	 * a<b is written as a&lt;b.
	 */
	public static String generarHtmlCampoClaveOculto (CampoAdminDB campo, DatosEnMap filaTabla) throws Exception {
		StringBuilder resultado = new StringBuilder();
		
		
		if (campo!=null && filaTabla!=null && campo.getEsClavePrimaria()) { // Las claves primarias no se muestran pero si hay que generar codigo para el id
			Tipo tipo = campo.getTipo();
			Object dato =filaTabla.getResultadoEnMap().get(campo.getId());
			 
            // The field's type converts the value first, just as generarHtmlCampoSinDescripcion
            // does for displayed values.
            dato = (tipo != null) ? tipo.convierteATipoString(dato) : dato;
    		resultado.append("<input type=\"hidden\" name=\"");
    		resultado.append(campo.getId());
    		resultado.append("\" value=\"");
    		resultado.append((dato != null) ? Util.escapeXml(dato.toString()) : dato);
    		resultado.append("\">");
            
		}
		
		return resultado.toString();
	} 
	
	/**
	 * Returns the text of the message object as SpringContextUtilWeb resolves it for this request.
	 */
	public static String obtenerMensajeI18(MensajeI18n miMensajeI18n, PageContext pagecontext) {
		SpringContextUtilWeb springContextUtilWeb = obtenerSpringContextUtilWeb(pagecontext);
		
		String mensaje = springContextUtilWeb.obtenerMensajeI18n(miMensajeI18n, (HttpServletRequest)pagecontext.getRequest());
		return mensaje;
	}
	
	/**
	 * Looks up an application-level message by key for this request.
	 */
	public static String obtenerI18Aplicacion(String clave , PageContext pagecontext){
		SpringContextUtilWeb springContextUtilWeb = obtenerSpringContextUtilWeb(pagecontext);
		return springContextUtilWeb.obtenerMensajeI18nApli(clave, (HttpServletRequest)pagecontext.getRequest());
	}
	
	/**
	 * A null or blank id gives an empty string. Otherwise the id names an application bean that
	 * must be a Tarea, and its description is returned in the request locale. Failures, including
	 * a bean of the wrong type, are logged and rethrown.
	 */
	public static String obtenerDescripcionTarea(String idTarea, PageContext pagecontext) throws Exception {
		try {
			if (idTarea==null || idTarea.trim().equals(""))
				return "";
			
			SpringContextUtilWeb springContextUtilWeb = obtenerSpringContextUtilWeb(pagecontext);
			
			HttpServletRequest request = (HttpServletRequest)pagecontext.getRequest();
			
			Tarea tarea =(Tarea) springContextUtilWeb.getBeanAplicacion(request, idTarea);
			
			Locale locale = springContextUtilWeb.obtenerLocale(request);
			String descripcion=tarea.getDescripcion(locale);
			
			return descripcion;
		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error("[obtenerDescripcionTarea] Se ha producido un error al la descrpicion de la tarea", e);
			}
			throw e;
		}
	}
	
	
	/**
	 * Formats the date with the caller's pattern in the request locale through UtilConversion; the
	 * short and long variants below leave all formatting to SpringContextUtilWeb.
	 */
	public static String obtenerCalendar(Calendar miCalendar, String pattern, PageContext pagecontext) {
		SpringContextUtilWeb springContextUtilWeb = obtenerSpringContextUtilWeb(pagecontext);
		HttpServletRequest request =   (HttpServletRequest)pagecontext.getRequest() ;
		Locale locale=springContextUtilWeb.obtenerLocale(request);
		String fechaString = UtilConversion.convertirCalendarToString(miCalendar, pattern, locale);
		return fechaString;
	}
	public static String obtenerCalendarFormatoCorto(Calendar miCalendar, PageContext pagecontext) {
		SpringContextUtilWeb springContextUtilWeb = obtenerSpringContextUtilWeb(pagecontext);
		HttpServletRequest request =   (HttpServletRequest)pagecontext.getRequest() ;
		
		
		return springContextUtilWeb.convertirCalendarFormatoCorto(request, miCalendar);
	}
	
	public static String obtenerCalendarFormatoLargo(Calendar miCalendar, PageContext pagecontext) {
		SpringContextUtilWeb springContextUtilWeb = obtenerSpringContextUtilWeb(pagecontext);
		HttpServletRequest request =   (HttpServletRequest)pagecontext.getRequest() ;
		return springContextUtilWeb.convertirCalendarFormatoLargo(request, miCalendar);
	}
	
	/**
	 * Builds menu data for the session user from the application's datosVistaMenu bean; any
	 * failure is logged and an empty map is returned instead of an exception.
	 */
	@SuppressWarnings("unchecked")
	public static Map obtenerDatosMenu(PageContext pagecontext) {
		try{
			
			SpringContextUtilWeb springContextUtilWeb = obtenerSpringContextUtilWeb(pagecontext);
			HttpServletRequest request =   (HttpServletRequest)pagecontext.getRequest() ;
			Usuario usuario = ManejarSesion.getUsuario(request);
			DatosVistaMenu datosVistaMenu = (DatosVistaMenu) springContextUtilWeb.getBeanAplicacion(request, "datosVistaMenu");
			
			Map datos = datosVistaMenu.obtener(usuario);
			return datos;
		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error("[obtenerDatosMenu] Se ha producido un error al obtener el menu. Se devuelve un map vacio", e);
			}
			return new HashMap ();
		}
		
		
	}
	
	
	/**
	 * Copies the session user's certificate fields into a map under fixed lowercase keys, from
	 * nombre to subjectsn. The map stays empty when there is no user, when the user is not a
	 * UsuarioConCertificado or when the user has no certificate. After an error it keeps any
	 * entries already put.
	 */
	@SuppressWarnings("unchecked")
	public static Map obtenerDatosCertificado(PageContext pagecontext) {
		Map datos= new HashMap();
		try{
			HttpServletRequest request =   (HttpServletRequest)pagecontext.getRequest() ;
			Usuario usuarioSesion = ManejarSesion.getUsuario(request);
			
			if (usuarioSesion==null || !(usuarioSesion instanceof UsuarioConCertificado))
				return datos;
			else {
				UsuarioConCertificado usuario = (UsuarioConCertificado) usuarioSesion;
				Certificado certificado=usuario.getCertificado();
				if (certificado!=null) {
					datos.put("nombre",certificado.getNombre());
					datos.put("apellido1",certificado.getApellido1());
					datos.put("apellido2",certificado.getApellido2());
					datos.put("cif",certificado.getCif());
					datos.put("nif",certificado.getNif());
					datos.put("email",certificado.getEmail());
					datos.put("idemisor",certificado.getIdEmisor());
					datos.put("issuerdn",certificado.getIssuerDN());
					datos.put("entidad",certificado.getNombreEntidad());
					datos.put("subjectsn",certificado.getSubjectSnCertificate());
					
				}
				
				return datos;
			}
			
			} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error("[obtenerDatosCertificado] Se ha producido un error al obtener los datos del certificado. Se devuelve un map vacio", e);
			}
			return datos;
			
		}
	}
	
	/**
	 * Escapes the text before inserting <br />, so the inserted tags stay intact while the text's
	 * own <, > and & are shown literally. \r\n is replaced before a lone \n or \r so one Windows
	 * line end gives one break, e.g. a\r\nb becomes a<br />b. Null gives an empty string.
	 */
	public static String nl2br(String conSaltos) {
		if (conSaltos == null) {
			return "";
		}
		String html=Util.escapeXml(conSaltos);
		return html.replace("\r\n","<br />").replace("\n","<br />").replace("\r","<br />");
	}
	
	
	/**
	 * Returns true only when the task is in the application's initial task list, compared through
	 * List.contains and so through the task's equals. A null task or a missing application type
	 * gives false.
	 */
	public static boolean esTareaListaIniciales(Tarea tarea,PageContext pagecontext) {
		if (tarea==null)
			return false;
		
		AplicacionTipo aplicacionTipo = obtenerAplicacionTipo(pagecontext);
		
		List<Tarea> listaIniciales = (aplicacionTipo!=null)?aplicacionTipo.getTareasIniciales():null;
		
		return listaIniciales!=null && listaIniciales.contains(tarea);
		
	} 
	
	
	/**
	 * Fetches the field bean by its id and renders it as generarHtmlCampo does; a failed lookup or
	 * a bean of the wrong type is logged and rethrown.
	 */
	public static String generarHtmlCampoDato(String idBeanCampo,Object dato, String codExpediente,Integer tipo,PageContext pagecontext) throws Exception {
		try {
			SpringContextUtilWeb springContextUtilWeb = obtenerSpringContextUtilWeb(pagecontext);
			Campo campo = (Campo) springContextUtilWeb.getBean(idBeanCampo);
			
			return generarHtmlCampo(campo, dato, codExpediente, tipo, pagecontext);
		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error("[obtenerDatosCertificado] Se ha producido un error al obtener los datos del certificado. Se devuelve un map vacio", e);
			}
			throw e;
		}
	}
	
	/**
	 * Walks each ListaCampos and its fields and returns true at the first field UtilMiscelaneo
	 * reports as a file field. A null outer list, null entries and entries without a field list
	 * are skipped.
	 */
	public  static boolean hayCampoFichero(List listaDeListaCampos) {
		
		if (listaDeListaCampos!=null) {
			Iterator<ListaCampos> iter = listaDeListaCampos.iterator();
			while (iter.hasNext()) {
				ListaCampos listaCampos = iter.next();
				
				if (listaCampos!=null && listaCampos.getListaCampos()!=null) {
					
					Iterator<Campo> iterCampos = listaCampos.getListaCampos().iterator();
					
					while (iterCampos.hasNext()) {
						Campo campo = iterCampos.next();
						if (UtilMiscelaneo.esCampoFichero(campo))
							return true;
					}
					
					
				}
				
			}
		}
		
		return false;
	}
	
}
