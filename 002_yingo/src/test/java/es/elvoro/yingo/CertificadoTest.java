package es.elvoro.yingo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import es.elvoro.yingo.usuarios.FactoriaUsuariosConCertificadoImpl;
import es.elvoro.yingo.usuarios.UsuarioConCertificado;
import es.elvoro.yingo.utils.certificado.FactoriaCertificadosArrobaFirma;
import es.elvoro.yingo.utils.web.ConDatosDeRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.PassThroughFilterChain;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Entrada con certificado por las urls /cert/: los filtros de web.xml en su orden, con el sustituto de
 * @firma (stubs/ServicioAFirma.java) y certificados hechos con keytool.
 */
public class CertificadoTest extends PruebaWebAbstracta {

	/**
	 * Uses the JDK of the running JVM to launch both the stub and keytool.
	 */
	private static final String BIN = System.getProperty("java.home") + "/bin/";

	/**
	 * Started in preparar and destroyed in parar.
	 */
	private static Process servicio;

	/**
	 * Holds the aliases fisica, caducado and juridica.
	 */
	private static KeyStore almacen;

	/**
	 * Filled once in preparar, in web.xml mapping order. All tests share these instances.
	 */
	private static final List<Filter> filtros = new ArrayList<Filter>();

	/**
	 * The last response from atenderCert. Tests read it after entrar, which does not return it.
	 */
	private MockHttpServletResponse respuesta;

	@BeforeClass
	public static void preparar() throws Exception {
		// Must come first: the bean lookups need contexto, and the filter configs need
		// servletContext.
		arrancar();
		servicio = new ProcessBuilder(BIN + "java", "../stubs/ServicioAFirma.java", "0").redirectErrorStream(true).start();
		// readLine blocks until the stub prints its first line. The URL is taken from "http"
		// onward, so a line without "http" makes indexOf return -1 and substring throws.
		String linea = new BufferedReader(new InputStreamReader(servicio.getInputStream())).readLine();
		FactoriaUsuariosConCertificadoImpl factoria = (FactoriaUsuariosConCertificadoImpl) contexto.getBean("demo.factoriaUsuariosCertificado");
		((FactoriaCertificadosArrobaFirma) factoria.getFactoriaCertificados()).setUrlAplicacionValAfirma(linea.substring(linea.indexOf("http")));
		File fichero = new File("target/certificados.p12");
		// keytool refuses to create an alias that already exists, so the store from an earlier run
		// is removed first.
		fichero.delete();
		String ana = "CN=Ana Ruiz, GIVENNAME=Ana, SURNAME=Ruiz Gil, SERIALNUMBER=12345678Z";
		// caducado starts two years back with 30 days of validity, so it expired long ago.
		// juridica has an O field and its own SERIALNUMBER.
		for (String[] c : new String[][] { { "fisica", "+0d", ana }, { "caducado", "-2y", ana },
				{ "juridica", "+0d", "CN=Talleres Sur, O=Talleres Sur SL, SERIALNUMBER=B12345674" } }) {
			// Each keytool run must exit with status 0, or setup fails.
			assertEquals(0, new ProcessBuilder(BIN + "keytool", "-genkeypair", "-keystore", fichero.getPath(), "-storepass", "secreto",
					"-alias", c[0], "-startdate", c[1], "-validity", "30", "-keyalg", "EC", "-dname", c[2]).inheritIO().start().waitFor());
		}
		almacen = KeyStore.getInstance("PKCS12");
		almacen.load(new FileInputStream(fichero), "secreto".toCharArray());
		// Los filtros de /cert/* en el orden de web.xml, con sus init-param
		NodeList mapeos = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("src/main/webapp/WEB-INF/web.xml"))
				.getElementsByTagName("filter-mapping");
		for (int i = 0; i < mapeos.getLength(); i++) {
			Element mapeo = (Element) mapeos.item(i);
			if (!texto(mapeo, "url-pattern").equals("/cert/*")) continue;
			NodeList definiciones = mapeo.getOwnerDocument().getElementsByTagName("filter");
			for (int j = 0; j < definiciones.getLength(); j++) {
				Element def = (Element) definiciones.item(j);
				if (!texto(def, "filter-name").equals(texto(mapeo, "filter-name"))) continue;
				MockFilterConfig config = new MockFilterConfig(servletContext, texto(def, "filter-name"));
				NodeList params = def.getElementsByTagName("init-param");
				for (int k = 0; k < params.getLength(); k++) {
					config.addInitParameter(texto((Element) params.item(k), "param-name"), texto((Element) params.item(k), "param-value"));
				}
				Filter filtro = (Filter) Class.forName(texto(def, "filter-class")).newInstance();
				filtro.init(config);
				filtros.add(filtro);
			}
		}
	}

	/**
	 * Takes the first descendant with that tag and trims its text. It throws a
	 * NullPointerException if the tag is missing.
	 */
	private static String texto(Element elemento, String etiqueta) {
		return elemento.getElementsByTagName(etiqueta).item(0).getTextContent().trim();
	}

	@AfterClass
	public static void parar() {
		servicio.destroy();
	}

	/** Pasa la petición por los filtros de /cert/ y, si no redirigen, por el DispatcherServlet (también tras su forward). */
	private MockHttpServletResponse atenderCert(MockHttpServletRequest request) throws Exception {
		// Wraps the filters from last to first, so the first in web.xml runs outermost and the
		// MockFilterChain closes the chain.
		respuesta = new MockHttpServletResponse();
		FilterChain cadena = new MockFilterChain();
		for (int i = filtros.size() - 1; i >= 0; i--) cadena = new PassThroughFilterChain(filtros.get(i), cadena);
		cadena.doFilter(request, respuesta);
		// Keeps the session so the next peticion reuses it.
		sesion = request.getSession();
		if (respuesta.getRedirectedUrl() == null) {
			if (respuesta.getForwardedUrl() != null) {
				// When a filter has forwarded, the request is aimed at that path, so the
				// DispatcherServlet maps the forward target. A fresh response then holds only the
				// view it chooses.
				request.setServletPath(respuesta.getForwardedUrl());
				request.setRequestURI("/yingo" + respuesta.getForwardedUrl());
				respuesta = new MockHttpServletResponse();
			}
			dispatcher.service(request, respuesta);
		}
		return respuesta;
	}

	private String base64(String alias) throws Exception {
		// The DER-encoded certificate in Base64, in the form the "certificado" parameter carries.
		return Base64.getEncoder().encodeToString(almacen.getCertificate(alias).getEncoded());
	}

	/** Envía el certificado a /cert/certificado.form (FiltroInternet lo deja en la sesión) y vuelve. */
	private MockHttpServletRequest entrar(String alias) throws Exception {
		// A null session makes each login start clean, so no user or certificate from an earlier
		// entrar is left over.
		sesion = null;
		atenderCert(peticion("/cert/certificado.form", "certificado", base64(alias)));
		MockHttpServletRequest request = peticion("/cert/certificado.form");
		// The second request carries no parameters and finishes login with the certificate stored
		// by the first. It is returned so callers can read its attributes, such as mensajeError.
		atenderCert(request);
		return request;
	}

	private UsuarioConCertificado usuario() {
		return (UsuarioConCertificado) sesion.getAttribute("usuario");
	}

	private String mensaje(String clave) {
		// Resolves the key in es_ES, so it can be compared with the message put on the request.
		return contexto.getMessage(clave, null, new Locale("es", "ES"));
	}

	@Test
	public void sinUsuarioVaAPathReenvioConVueltaYElCertificadoEnSesion() throws Exception {
		MockHttpServletResponse response = atenderCert(peticion("/cert/certificado.form", "certificado", base64("fisica")));
		// The vuelta is the URL-encoded full address of the original request.
		assertEquals("/yingo/entrarCertificado.jsp?vuelta=" + URLEncoder.encode("http://localhost:80/yingo/cert/certificado.form", "UTF-8"),
				response.getRedirectedUrl());
		assertEquals(base64("fisica"), sesion.getAttribute("certificado"));
		assertEquals(null, sesion.getAttribute("usuario"));
	}

	@Test
	public void entraConCertificadoFisicoOJuridicoYRechazaElCaducado() throws Exception {
		entrar("fisica");
		// The id comes from SERIALNUMBER and the name from GIVENNAME. Once the user is made, the
		// certificate leaves the session.
		assertEquals("/WEB-INF/jsp/certificado.jsp", respuesta.getForwardedUrl());
		assertEquals("12345678Z", usuario().getId());
		assertEquals(Arrays.asList("usuario"), usuario().getRoles());
		assertEquals("Ana", usuario().getCertificado().getNombre());
		assertTrue(usuario().getCertificado().isPersonaFisica());
		assertEquals(null, sesion.getAttribute("certificado"));
		entrar("juridica");
		assertEquals("B12345674", usuario().getId());
		assertEquals("Talleres Sur SL", usuario().getCertificado().getNombreEntidad());
		assertFalse(usuario().getCertificado().isPersonaFisica());
		// The expired certificate goes to the error view and leaves no user in the session.
		MockHttpServletRequest request = entrar("caducado");
		assertEquals("/WEB-INF/jsp/error.jsp", respuesta.getForwardedUrl());
		assertEquals(mensaje("excepcion.yingoSeguridad.certificadoNoValidoUsuario"), request.getAttribute("mensajeError"));
		assertEquals(null, sesion.getAttribute("usuario"));
	}

	@Test
	public void elCertificadoDeLaConexionConservaLaSesion() throws Exception {
		// Here the certificate comes from the connection attribute rather than a parameter. Both
		// requests share one session, and the value stored between them must survive the second
		// login.
		X509Certificate[] conexion = { (X509Certificate) almacen.getCertificate("fisica") };
		sesion = null;
		MockHttpServletRequest request = peticion("/cert/certificado.form");
		request.setAttribute("javax.servlet.request.X509Certificate", conexion);
		atenderCert(request);
		sesion.setAttribute("dato", "valor");
		request = peticion("/cert/certificado.form");
		request.setAttribute("javax.servlet.request.X509Certificate", conexion);
		atenderCert(request);
		assertEquals("12345678Z", usuario().getId());
		assertEquals("valor", sesion.getAttribute("dato"));
	}

	@Test
	public void redirigeSegunLaReglaYElTipoDeCertificado() throws Exception {
		entrar("fisica");
		// For a natural person, inicio.form redirects to certificado.form and tramitar.form to
		// principal.form. The legal-entity certificate is let through to tramitar.
		assertEquals("http://localhost:80/yingo/cert/certificado.form", atenderCert(peticion("/cert/inicio.form")).getRedirectedUrl());
		assertEquals("http://localhost:80/yingo/principal.form", atenderCert(peticion("/cert/tramitar.form")).getRedirectedUrl());
		entrar("juridica");
		assertEquals("/WEB-INF/jsp/certificado.jsp", atenderCert(peticion("/cert/tramitar.form")).getForwardedUrl());
	}

	@Test
	public void laSesionQuedaFijadaALaIpDelUsuario() throws Exception {
		entrar("fisica");
		assertTrue(usuario() instanceof ConDatosDeRequest);
		MockHttpServletRequest request = peticion("/cert/certificado.form");
		// MockHttpServletRequest defaults to localhost, so changing the host in the same session
		// must end in the ipNoValida error.
		request.setRemoteHost("10.0.0.9");
		atenderCert(request);
		assertEquals("/WEB-INF/jsp/error.jsp", respuesta.getForwardedUrl());
		assertEquals(mensaje("excepcion.yingoSeguridad.ipNoValida"), request.getAttribute("mensajeError"));
	}
}
