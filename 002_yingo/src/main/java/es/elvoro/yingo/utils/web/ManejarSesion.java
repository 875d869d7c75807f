/*
 * Keeps per-user state in the HTTP session under fixed attribute names (application id, user,
 * certificate, search data and admin table search), each with set, get and clear methods, and the
 * getters cast on read. The locale is handled separately through Spring's SessionLocaleResolver,
 * and limpiarTodo clears the five named attributes but leaves the locale in place. Every accessor
 * calls request.getSession(), which creates a session when none exists, so even a get or a clear
 * starts one.
 */
package es.elvoro.yingo.utils.web;

import es.elvoro.yingo.busqueda.Busqueda;
import es.elvoro.yingo.usuarios.Usuario;
import es.elvoro.yingo.utils.certificado.Certificado;
import es.elvoro.yingo.utils.maps.DatosEnMap;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.servlet.i18n.SessionLocaleResolver;

public class ManejarSesion {
	
	protected final static Log logger = LogFactory.getLog("ManejarSesion");
	
	/**
	 * Creating a new resolver on each call works because SessionLocaleResolver keeps the locale in
	 * the session, not in the resolver.
	 */
	public static void setLocale(Locale locale, HttpServletRequest request, HttpServletResponse response) {
		SessionLocaleResolver localeResolver = new SessionLocaleResolver();
		localeResolver.setLocale(request, response, locale);
		
	}
	 /**
	  * Returns the locale stored in the session; when none is stored, this unconfigured resolver
	  * falls back to the request's own locale.
	  */
	 public static Locale getLocale(HttpServletRequest request) {
		 SessionLocaleResolver localeResolver = new SessionLocaleResolver();
		 Locale locale = localeResolver.resolveLocale(request);
		 return locale;
	 }
	
	
	

	public static void setCertificado(Certificado certificado, HttpServletRequest request) {
		request.getSession().setAttribute("sesionCertificado", certificado);
	}
	
	public static Certificado getCertificado(HttpServletRequest request) {
		// The cast fails with ClassCastException if another type was stored under
		// sesionCertificado; an absent attribute gives null.
		Certificado certificado = (Certificado) request.getSession().getAttribute("sesionCertificado");
		return certificado;
	}
	
	public static void limpiarCertificado(HttpServletRequest request) {
		request.getSession().removeAttribute("sesionCertificado");
		
	}
	
	public static void setIdAplicacion(String idAplicacion,  HttpServletRequest request) {
		request.getSession().setAttribute("idAplicacion", idAplicacion);
		
	}
	
	public static String getIdAplicacion( HttpServletRequest request) {
		
		String idAplicacion =  (String) request.getSession().getAttribute("idAplicacion");
		return idAplicacion;
	}
	
	public static void limpiarIdAplicacion(HttpServletRequest request) {
		request.getSession().removeAttribute("idAplicacion");
		
	}
	
	public static void setUsuario(Usuario usuario,  HttpServletRequest request) {
		request.getSession().setAttribute("usuario", usuario);
	}
	
	public static Usuario getUsuario( HttpServletRequest request) {
		
		// FuncionesJstl reads this user for descriptions, role checks, the menu and certificate
		// data; the result is null when no user is stored.
		Usuario usuario =(Usuario)  request.getSession().getAttribute("usuario");
		return usuario;
	}
	public static void limpiarUsuario(HttpServletRequest request) {
		request.getSession().removeAttribute("usuario");
		
	}
	
	public static void setDatosBusqueda(Busqueda datosBusqueda,  HttpServletRequest request) {
		request.getSession().setAttribute("sesion_busqueda", datosBusqueda);
	}
	
	public static Busqueda getDatosBusqueda( HttpServletRequest request) {
		
		Busqueda busqueda =(Busqueda)  request.getSession().getAttribute("sesion_busqueda");
		return busqueda;
	}
	public static void limpiarDatosBusqueda(HttpServletRequest request) {
		request.getSession().removeAttribute("sesion_busqueda");
		
	}
	
	
	
	public static void setAdminTablaBusqueda(DatosEnMap datosBusqueda,  HttpServletRequest request) {
		request.getSession().setAttribute("sesion_administracion_busqueda", datosBusqueda);
	}
	
	public static DatosEnMap getAdminTablaBusqueda( HttpServletRequest request) {
		
		DatosEnMap busqueda =(DatosEnMap)  request.getSession().getAttribute("sesion_administracion_busqueda");
		return busqueda;
	}
	public static void limpiarAdminTablaBusqueda(HttpServletRequest request) {
		request.getSession().removeAttribute("sesion_administracion_busqueda");
		
	}
	
	/**
	 * The order does not matter: each step removes one independent attribute, and removing an
	 * absent one has no effect.
	 */
	public static void limpiarTodo(HttpServletRequest request) {
		limpiarIdAplicacion( request);
		limpiarUsuario( request);
		limpiarCertificado( request);
		limpiarDatosBusqueda( request);
		
		limpiarAdminTablaBusqueda( request);
	}

}
