/*
 * Base for filters that run a subclass's filtrar step on each request before passing it down the
 * chain. When cambiarSeguroToNormal is set, any request whose URL starts with https is first
 * redirected to plain http and never reaches filtrar. Exceptions are routed to recogerError.
 */
package es.elvoro.yingo.filtros;

import es.elvoro.yingo.context.SpringContextUtilWeb;
import es.elvoro.yingo.utils.web.FuncionesJstl;

import java.io.IOException;
import java.util.regex.Pattern;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 
 * Esta clase la extienden los diferentes filtros de yingo para controlar la seguridad y redireccion de las peticiones que llegen al servidor.
 * 
 */
public abstract class FiltroYingo extends FiltroAbstracto  {
  
	/**
	 * Filled lazily by getSpringContextUtilWeb.
	 */
	protected SpringContextUtilWeb springContextUtilWeb;
	private static String EXPRESION_REGULAR_HTTPS ="^([H|h][T|t][T|t][P|p])[S|s](.*)";
  /**
   * On by default, so secure requests are downgraded unless a subclass or the configuration turns
   * it off.
   */
  protected boolean cambiarSeguroToNormal = true;

  
  
	protected abstract void filtrar(HttpServletRequest request, HttpServletResponse response, FilterChain chain) throws Exception;
	
	protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
	    throws ServletException, IOException {
	  
	  
	  // Runs before the try block, so the error view parameter is already set when recogerError
	  // runs.
	  colocarParametroRequestVistaError(request);
	  try{

	    
	    /*
	     * Si la conexión es segura y se tiene marcada la opcion cambiarSeguroToNormal,
	     * nos reenviamos a la url normal. 
	     */
	    String requestUrl = request.getRequestURL().toString();
	    if (isCambiarSeguroToNormal() && Pattern.matches(EXPRESION_REGULAR_HTTPS, requestUrl)) {                                  
	      reenviarHttpNoSeguro(request, response);
	      return;
	    }

	    filtrar(request, response, chain);
	    // Reached only if filtrar returns without throwing.
	    chain.doFilter(request, response);
	  } catch(Exception e) {
	    recogerError(request, response, e);
	  }
	}

  private void reenviarHttpNoSeguro(HttpServletRequest request,
      HttpServletResponse response) throws IOException {
    
    String requestUrl = request.getRequestURL().toString();
    String parametros = request.getQueryString();
    String newURL  = requestUrl.replaceAll(EXPRESION_REGULAR_HTTPS, "$1$2").replaceAll(":8443", ":8080").replaceAll(":8442", ":8080").replaceAll(":443", ":80");
    
    // getRequestURL leaves out the query string, so it is added back here when it is not blank.
    if (parametros!=null && !parametros.trim().equals("")) {
      newURL = newURL+"?"+parametros;
    }
    
    response.sendRedirect(newURL);  
  }


  protected SpringContextUtilWeb getSpringContextUtilWeb() {
		// Resolved once from the servlet context and cached for later calls.
		if (springContextUtilWeb==null) {
			springContextUtilWeb = FuncionesJstl.obtenerSpringContextUtilWeb(getServletContext());
		}
		return springContextUtilWeb;
	}
	


  public boolean isCambiarSeguroToNormal() {
    return cambiarSeguroToNormal;
  }


  public void setCambiarSeguroToNormal(boolean cambiarSeguroToNormal) {
    this.cambiarSeguroToNormal = cambiarSeguroToNormal;
  }

}
