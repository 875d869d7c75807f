package es.elvoro.yingo;

import es.elvoro.yingo.filtros.FiltroSinCertificado;

import javax.servlet.http.HttpSession;

import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.DispatcherServlet;

/**
 * Arranca la aplicación como web.xml (contexto raíz, DispatcherServlet y filtro del usuario único)
 * sobre una base de datos en memoria, y atiende peticiones con la misma sesión.
 */
public abstract class PruebaWebAbstracta {

	protected static MockServletContext servletContext;
	protected static WebApplicationContext contexto;
	protected static DispatcherServlet dispatcher;
	private static FiltroSinCertificado filtro;
	protected HttpSession sesion;
	protected MockHttpServletRequest request;
	protected MockHttpServletResponse response;

	protected static synchronized void arrancar() throws Exception {
		if (contexto != null) return;
		System.setProperty("jdbc.url", "jdbc:hsqldb:mem:yingo");
		System.setProperty("directorio.datos", "target/datos");
		System.setProperty("cron.periodo", "3600000");
		servletContext = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
		servletContext.addInitParameter("contextClass", "es.elvoro.yingo.context.ContextLocation");
		servletContext.addInitParameter("xmlConfiguracion", "yingo.xml");
		WebApplicationContext raiz = new ContextLoader().initWebApplicationContext(servletContext);
		dispatcher = new DispatcherServlet();
		dispatcher.init(new MockServletConfig(servletContext, "yingo"));
		MockFilterConfig configFiltro = new MockFilterConfig(servletContext, "filtroSinCertificado");
		configFiltro.addInitParameter("idAplicacion", "demo");
		configFiltro.addInitParameter("factoriaUsuariosCertSpringId", "demo.factoriaUsuarios");
		configFiltro.addInitParameter("regexUrl", "(?![^?]*/cert/).*");
		filtro = new FiltroSinCertificado();
		filtro.init(configFiltro);
		contexto = raiz;
	}

	/**
	 * Crea una petición GET (o POST si se dan parámetros pares nombre, valor) a la url.
	 */
	protected MockHttpServletRequest peticion(String url, String... parametros) throws Exception {
		arrancar();
		MockHttpServletRequest request = new MockHttpServletRequest(servletContext, parametros.length > 0 ? "POST" : "GET", "/yingo" + url);
		request.setContextPath("/yingo");
		request.setServletPath(url);
		if (sesion != null) request.setSession(sesion);
		for (int i = 0; i < parametros.length; i += 2) {
			request.addParameter(parametros[i], parametros[i + 1]);
		}
		return request;
	}

	/**
	 * Pasa la petición por el filtro y el DispatcherServlet; la vista queda en getForwardedUrl().
	 */
	protected MockHttpServletResponse atender(MockHttpServletRequest request) throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		filtro.doFilter(request, response, new MockFilterChain());
		sesion = request.getSession();
		dispatcher.service(request, response);
		return response;
	}

	/**
	 * Atiende la petición y devuelve la vista: la url a la que redirige o, si no, a la que reenvía.
	 */
	protected String vista(String url, String... parametros) throws Exception {
		request = peticion(url, parametros);
		response = atender(request);
		return response.getRedirectedUrl() != null ? response.getRedirectedUrl() : response.getForwardedUrl();
	}
}
