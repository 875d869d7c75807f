/*
 * Base for servlet filters that run once per request and send failures to an error view.
 * Subclasses catch exceptions in doFilterInternal and pass them to recogerError. That method logs,
 * resolves the error URL from vistaError or the /error.form default, stores the exception as
 * request attribute "atributoExcepcion" and forwards there. colocarParametroRequestVistaError
 * publishes the chosen view under FILTRO_URL_VISTAERROR, while obtenerUrlActual rebuilds the
 * current URL with its query string.
 */
package es.elvoro.yingo.filtros;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.filter.OncePerRequestFilter;

public abstract class FiltroAbstracto extends OncePerRequestFilter {
	
	protected final Log logger = LogFactory.getLog(getClass());
	
	protected final static String VISTA_ERROR = "/error.form"; 
	protected String vistaError;
	
	public final static String FILTRO_URL_VISTAERROR = "filtroUrlVistaError";
	
	
	protected void colocarParametroRequestVistaError (HttpServletRequest request) {
		// Precedence is the configured vistaError, then a String already stored under
		// FILTRO_URL_VISTAERROR by an earlier filter, then VISTA_ERROR. The result is written back
		// so a later filter sees it.
		String vistaErrorAnterior = (request.getAttribute(FILTRO_URL_VISTAERROR) != null && 
				request.getAttribute(FILTRO_URL_VISTAERROR) instanceof String ?
				(String)request.getAttribute(FILTRO_URL_VISTAERROR): VISTA_ERROR);
		String vistaError = this.getVistaError() != null ? getVistaError(): vistaErrorAnterior;
		request.setAttribute(FILTRO_URL_VISTAERROR, vistaError);
	}
	
	
    protected void recogerError(HttpServletRequest request,
    		HttpServletResponse response, Exception e)  throws ServletException, IOException {
        if(logger.isErrorEnabled()) {
        	logger.error("  [recogerError] -  Excepcion al recoger error" , e); 
        }
        // The URL is resolved from vistaError or VISTA_ERROR only; the request attribute set by
        // colocarParametroRequestVistaError is not consulted here.
        String urlError = obtenerUrlError(request);
        
        RequestDispatcher dispatcher = 
            getServletContext().getRequestDispatcher(urlError);
        
        //Cargamos el atributo excepcion, para mostrarlo en la vista
        request.setAttribute("atributoExcepcion", e);
        // Forwarding requires a response that is not yet committed. The attribute is set first so
        // the error view can read the exception.
        dispatcher.forward(request, response);
    }

    private String obtenerUrlError(HttpServletRequest request) {
    	String vista = this.getVistaError() != null ? getVistaError(): VISTA_ERROR;
    	if (vista.startsWith("/")) { 
    		return vista;
    	}
    	//vista es relativa 
		String urlPath = request.getServletPath();
		// Keeps the servlet path up to its last '/'. "/admin/lista.form" with vista "error.form"
		// gives "/admin/error.form", and "/x.form" gives "/error.form". A path without a '/', such
		// as an empty one, gives "/" followed by vista.
		urlPath = urlPath.lastIndexOf("/") >= 0 ? urlPath.substring(0, urlPath.lastIndexOf("/")) : "";
		
		StringBuilder urlResultado = new StringBuilder();
		urlResultado.append(urlPath);
		urlResultado.append("/");
		urlResultado.append(vista);
		
		return urlResultado.toString();
	}


	protected String obtenerUrlActual(HttpServletRequest request) {
		StringBuffer urlPath = request.getRequestURL();
		String parametros = request.getQueryString();
		if (parametros != null && !parametros.trim().equals("")) {
			urlPath.append("?");
			urlPath.append(parametros);
		}
		return urlPath.toString();
	}
	
    public String getVistaError() {
		return vistaError;
	}
	
    public void setVistaError(String vistaError) {
		this.vistaError = vistaError;
	}
}
