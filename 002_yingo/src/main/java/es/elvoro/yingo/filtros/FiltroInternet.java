package es.elvoro.yingo.filtros;

import es.elvoro.yingo.excepciones.SeguridadYingoException;
import es.elvoro.yingo.usuarios.Usuario;
import es.elvoro.yingo.utils.UtilMiscelaneo;
import es.elvoro.yingo.utils.web.ManejarSesion;

import java.io.IOException;
import java.util.regex.Pattern;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Filtro que se asegura de que solo usuarios logados accedan a
 * una web. Si no esta logado el usuario, le redirige a pathReenvio
 * para que se autentique. 
 * 
 * Como parámetro comodin pasa 'vuelta' con la url actual (con sus
 * parametros) a la que tiene que volver cuando este logado.
 * 
 */
public class FiltroInternet extends FiltroAbstracto {
	
	/**
	 * Path, relativo al contexto, al que redirige cuando no hay usuario en sesion.
	 */
	private String pathReenvio;

	/**
	 * Es la expresion regular, que si cumple, habilita el filtro.
	 * Por ejemplo .*\.xxxxx/.*
	 */
	private String regexUrl;
	
	
	/**
	 * Es el id aplicacion, que debe ser el mismo en session para poder usar los mismos
	 * datos guardados.
	 */
	private String idAplicacion;

	
	/**
	 * Es el parametro que identifica que venimos de vuelta de ser identificados
	 */
	public final static String PARAMETRO_VUELTA = "vuelta";


	/**
	 * Grupo de parametros de la request que se cargan en session antes de redirigir.
	 * Es un listado de parametros separado por un espacio tipo parametro1 parametro2.
	 */
	private String parametrosASession;
	
	
	
	@Override
	protected void doFilterInternal(HttpServletRequest request, 
			HttpServletResponse response, FilterChain chain) 
				throws ServletException, IOException {
		try {
			// Set before any check, so the attribute is present on every request this filter sees,
			// including failing ones.
			colocarParametroRequestVistaError(request);
			boolean res = _doFilterInternal(request, response, chain);
			// false means a redirect was already sent, so the chain must not continue.
			if (res) {
				chain.doFilter(request, response);
			}
		} catch (Exception e) {
			recogerError (request, response, e);
		}
	}

	
	private boolean _doFilterInternal(HttpServletRequest request, 
			HttpServletResponse response, FilterChain chain) 
				throws SeguridadYingoException, IOException {
		String urlActual = obtenerUrlActual(request);
		String urlSinParametros = request.getRequestURL().toString();
		// The match is case-insensitive. matches() needs the whole URL without query string to
		// match, and a null regex applies the filter to every URL.
		if(getRegexUrl() != null &&
			!Pattern.compile(getRegexUrl(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(urlSinParametros).matches()) {
				return true;
		}
		// Must run before reading the user. Session data of another idAplicacion is cleared, so
		// that user does not count as logged in here.
		colocarAplicacionSession(request);
		Usuario usuario = ManejarSesion.getUsuario(request);
		if (usuario != null) {
			return true;
		}
		String urlReenvio = obtenerReenviarUrl(request, urlActual);
		// Parameters are copied before redirecting, because the redirected request does not carry
		// them.
		cargarParametrosEnSession(request);
		response.sendRedirect(urlReenvio);
		return false;
	}

    private void cargarParametrosEnSession(HttpServletRequest request) {
        if (getParametrosASession() == null || 
                getParametrosASession().trim().equals("")) {
            return;            
        }
        // Names are separated by single spaces, for example "pagina idioma".
        String[] parametros = getParametrosASession().trim().split(" ");
        HttpSession sesion = request.getSession();
        for (String regParam : parametros) {
            if (regParam != null) {
                // A parameter absent from the request gives null, and setAttribute with null
                // removes any earlier value under that name.
                sesion.setAttribute(regParam, request.getParameter(regParam));
            }   
        }
        
    }

	private String obtenerReenviarUrl(HttpServletRequest request, String vuelta) {
		// For example, context "/app" and pathReenvio "/login.form" give "/app/login.form", plus
		// the 'vuelta' parameter holding the full current URL.
		StringBuilder miStringBuilder = new StringBuilder(request.getContextPath());
		//Contiene en un parametro, la url con los parametros
		miStringBuilder.append(getPathReenvio());
		UtilMiscelaneo.anadirParametroUrl(miStringBuilder, PARAMETRO_VUELTA, vuelta);
		return miStringBuilder.toString();
	}

	private void colocarAplicacionSession(HttpServletRequest request) {
		String idAplicacionSesion = ManejarSesion.getIdAplicacion(request);
		// A session owned by another application is wiped and then claimed for this one.
		if (idAplicacionSesion != null && !idAplicacionSesion.equals(getIdAplicacion())) {
			ManejarSesion.limpiarTodo(request);
			idAplicacionSesion = null;
		}
		if (idAplicacionSesion == null) {
			ManejarSesion.setIdAplicacion(getIdAplicacion(), request);
		}
		
	}
	
	
	public String getIdAplicacion() {
		return idAplicacion;
	}

	public void setIdAplicacion(String idAplicacion) {
		this.idAplicacion = idAplicacion;
	}

	public String getRegexUrl() {
		return regexUrl;
	}
	
	public void setRegexUrl(String regexUrl) {
		this.regexUrl = regexUrl;
		
	}

	public String getPathReenvio() {
		return pathReenvio;
	}


	public void setPathReenvio(String pathReenvio) {
		this.pathReenvio = pathReenvio;
	}


    public String getParametrosASession() {
        return parametrosASession;
    }


    public void setParametrosASession(String parametrosASession) {
        this.parametrosASession = parametrosASession;
    }

}
