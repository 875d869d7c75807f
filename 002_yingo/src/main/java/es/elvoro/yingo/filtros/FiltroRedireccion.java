package es.elvoro.yingo.filtros;

import java.io.IOException;
import java.util.regex.Pattern;

import javax.servlet.FilterChain;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 
 * <b>Descripción:</b><br>
 * Este filtro nos permite hacer una redirecion en función de la Url, para ello configuraremos
 * una expresión regular y el remplazo a realizar si coincide.
 * <P>
 * <b>Configuración del bean:</b><br>
 * <ul>
 * <li>regex - Expresion regular.
 * <li>remplazo - el remplazo que se realizara con la expresión regular.
 * </ul>
 * 
 * <P>
 * <b>Ejemplo de funcionamiento:</b><br>
 * <ul>
 * <li>Podriamos configurar que en el caso de que una solicitud se haga a la url
 * 
 *     http://localhost:8080/customers/profile/john 
 * 
 * 		y nosotros queredamos mandar a la url:
 * 
 * 		  http://localhost:8080/customers/profile/johnc
 * 		  La expresión regular sería: "(.*)john$"
 * 		  el remplazo sería: "$1johnc"
 *  </ul>
 *  
 * @see FiltroAbstracto
 * 
 *
 */
public class FiltroRedireccion extends FiltroAbstracto {
	private String regex;
	private String remplazo;
	private String esRedireccionServidor;

	
	protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
	    throws ServletException, IOException {
	  
	  try{
	    String urlActual = obtenerUrlActual(request);
	    String nuevaUrl = new String(urlActual);

	    if (getRegex()!=null && getRemplazo()!=null && masCondiciones(request)) {
	      nuevaUrl = urlActual.replaceAll(getRegex(), getRemplazo());	  
	    }
	  
	    if (!urlActual.equals(nuevaUrl)) {
	      redireccionar(nuevaUrl, request, response);
	    } else {
	      chain.doFilter(request, response);
	    } 
	  } catch(Exception e) {
	    recogerError(request, response, e);
	  }
	}

  /**
   * Si la propiedad esRedireccionServidor = 1 se
   * intentará realizar una redireccion por servidor, es decir, un forward
   * 
   */
  protected void redireccionar(String nuevaUrl, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    
    if (getEsRedireccionServidor()!=null && getEsRedireccionServidor().equals("1")) {
      String expresionRegularContexto = "^[hH][tT][tT][pP][sS]?://[^/]*" + request.getContextPath() + "/(.*)$";
      
      if (Pattern.matches(expresionRegularContexto, nuevaUrl)) {
        RequestDispatcher dispatcher = getServletContext().getRequestDispatcher(nuevaUrl.replaceAll(expresionRegularContexto, "/$1"));
        dispatcher.forward(request, response);
        return;
      }

      response.sendRedirect(nuevaUrl);
    } else {
      response.sendRedirect(nuevaUrl);
    }
  }


	protected boolean masCondiciones(HttpServletRequest request) {
		return true;
	}	  
	
	public String getEsRedireccionServidor() {
		return esRedireccionServidor;
	}

	public void setEsRedireccionServidor(String esRedireccionServidor) {
		this.esRedireccionServidor = esRedireccionServidor;
	}

	public String getRegex() {
		return regex;
	}
	
	public void setRegex(String regex) {
		this.regex = regex;
	}
	
	public String getRemplazo() {
		return remplazo;
	}
	
	public void setRemplazo(String remplazo) {
		this.remplazo = remplazo;
	}
}
