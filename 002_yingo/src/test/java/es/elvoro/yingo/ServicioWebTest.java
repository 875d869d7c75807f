/*
 * Tests the SOAP web service end to end for application demo. An XFire servlet is initialised once
 * from the shared servlet context. A JDK HttpServer on a free local port passes each request body
 * to that servlet through soap(), so the clienteWs bean calls it over real HTTP. Other tests call
 * the webServices bean directly through alta(), run the cierreWs cron job, or capture
 * LogInterceptor output. The servlet and server are static: arrancarServicio sets them up and
 * pararServicio stops the server, and the helpers read the database through the baseDatos bean and
 * a Dao from springContextUtil.
 */
package es.elvoro.yingo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import es.elvoro.yingo.bbdd.BaseDatos;
import es.elvoro.yingo.context.SpringContextUtil;
import es.elvoro.yingo.cron.TrabajoCron;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.interceptor.LogInterceptor;
import es.elvoro.yingo.negocio.TareasPendientes;
import es.elvoro.yingo.negocio.TareasPendientesId;
import es.elvoro.yingo.usuarios.UsuarioPasswordImpl;
import es.elvoro.yingo.utils.fichero.UtilFichero;
import es.elvoro.yingo.webservices.WebServices;
import es.elvoro.yingo.wscliente.ClienteWsImp;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.codehaus.xfire.spring.XFireSpringServlet;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;

/**
 * Servicio web (por el servlet de XFire de web.xml), su cliente por HTTP, el trabajo programado y el
 * interceptor de trazas, sobre las tareas de demo-ws.xml.
 */
public class ServicioWebTest extends PruebaWebAbstracta {

	/**
	 * Context path /yingo, servlet path /services and path info /WebServices joined together; the
	 * HTTP context and the mock request built in soap() must both agree with it.
	 */
	private static final String RUTA = "/yingo/services/WebServices";
	/**
	 * Shared by every test: created once in arrancarServicio and used by soap() for every call,
	 * whether it comes through the HTTP handler or straight from a test.
	 */
	private static XFireSpringServlet servlet;
	private static HttpServer http;

	@BeforeClass
	public static void arrancarServicio() throws Exception {
		// Runs before anything below reads servletContext or contexto.
		arrancar();
		servlet = new XFireSpringServlet();
		servlet.init(new MockServletConfig(servletContext, "xfire"));
		// Servidor HTTP mínimo que entrega cada petición al servlet, para que ClienteWsImp use HTTP
		http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		// Each exchange reads the whole request body, runs it through the servlet, and copies the
		// content type, status and body back; the length given to sendResponseHeaders must equal
		// the bytes written afterwards.
		http.createContext(RUTA, intercambio -> {
			MockHttpServletResponse respuesta = soap(IOUtils.toByteArray(intercambio.getRequestBody()));
			intercambio.getResponseHeaders().set("Content-Type", respuesta.getContentType());
			intercambio.sendResponseHeaders(respuesta.getStatus(), respuesta.getContentAsByteArray().length);
			intercambio.getResponseBody().write(respuesta.getContentAsByteArray());
			// Closing ends the exchange; without it the HTTP client would keep waiting for the
			// response to finish.
			intercambio.close();
		});
		// Port 0 lets the system pick a free port, which is then read back so the client URI
		// points at this server.
		http.start();
		((ClienteWsImp) contexto.getBean("clienteWs")).setUri("http://localhost:" + http.getAddress().getPort() + RUTA);
	}

	@AfterClass
	public static void pararServicio() {
		// A delay of 0 stops the server at once, without waiting for open exchanges.
		http.stop(0);
	}

	private static MockHttpServletResponse soap(byte[] peticion) throws IOException {
		MockHttpServletRequest request = new MockHttpServletRequest(servletContext, "POST", RUTA);
		request.setContextPath("/yingo");
		request.setServletPath("/services");
		request.setPathInfo("/WebServices");
		request.setContentType("text/xml; charset=UTF-8");
		request.setContent(peticion);
		MockHttpServletResponse response = new MockHttpServletResponse();
		try {
			servlet.service(request, response);
		} catch (javax.servlet.ServletException e) {
			// HttpHandler.handle may only throw IOException, so a ServletException is wrapped to
			// let the handler lambda call this method.
			throw new IOException(e);
		}
		return response;
	}

	@Test
	public void peticionSoapDaDeAltaUnExpedienteQueQuedaPendiente() throws Exception {
		String respuesta = soap(IOUtils.toByteArray(getClass().getResourceAsStream("/soap/altaWs.xml"))).getContentAsString();
		// Captures the value that follows the codExpediente key in the encoded response map; for
		// example, a value of 17 gives group(1) "17".
		Matcher codigo = Pattern.compile("codExpediente</key><value xsi:type=\"xsd:string\">(\\w+)<").matcher(respuesta);
		assertTrue(respuesta, codigo.find());
		// The alta in altaWs.xml must leave cierreWs pending for the new expediente, held by demo
		// with a date still ahead, so it is not yet due for the cron job.
		TareasPendientes pendiente = pendiente(codigo.group(1), "cierreWs");
		assertEquals("demo", pendiente.getTpeUsuario());
		assertTrue(pendiente.getTpeFechausu().after(Calendar.getInstance()));
	}

	@Test
	public void clienteWsYProcesadorStreamPorHttp() throws Exception {
		WebServices cliente = (WebServices) contexto.getBean("clienteWs");
		Map<String, String> resultado = cliente.ejecutaTarea("demo", "altaWs", datos("nombre", "Luis Gil"), usuario());
		assertNotNull(pendiente(resultado.get("codExpediente"), "cierreWs"));
		// El PDF del informe va en Base64 a la tarea ficheroWs, que lo guarda en el expediente siguiente y lo devuelve
		String codigo = alta("informeWs", "asunto", "Informe");
		Dao dao = dao();
		String informe = baseDatos().getTablaDatos().obtenerUltimoValorCampo(dao, "demo", codigo, "informe").getDatValor();
		// The ficheroWs call creates the next expediente, so its code is the informe one plus one:
		// 41 gives 42.
		String recibido = baseDatos().getTablaDatos().obtenerUltimoValorCampo(dao, "demo", String.valueOf(Long.parseLong(codigo) + 1), "fichero").getDatValor();
		UtilFichero real = (UtilFichero) contexto.getBean("utilFicheroReal");
		assertTrue(IOUtils.toString(real.obtenerInputStreamFichero(informe)).startsWith("%PDF"));
		// Byte-for-byte equality shows the PDF survived the trip through Base64 and the service
		// unchanged.
		assertTrue(IOUtils.contentEquals(real.obtenerInputStreamFichero(informe), real.obtenerInputStreamFichero(recibido)));
	}

	@Test
	public void trabajoProgramadoCierraLosVencidosYAvisaDeLosQueFallan() throws Exception {
		TrabajoCron trabajo = (TrabajoCron) contexto.getBean("demo.trabajoCierreWs");
		Calendar vencido = Calendar.getInstance();
		// A date one minute in the past makes the pending task due for the job.
		vencido.add(Calendar.MINUTE, -1);
		String codigo = alta("altaWs", "nombre", "Eva");
		Dao dao = dao();
		dao.beginTransaction();
		baseDatos().getTablaTareasPendientes().asigna(dao, new TareasPendientesId("demo", codigo, "cierreWs"), "demo", vencido);
		dao.commit();
		trabajo.ejecutar();
		assertNull(pendiente(codigo, "cierreWs"));
		// The job records the completed cierreWs under user cron.
		assertNotNull(baseDatos().getTablaTareasRealizadas().obtenerUltimaTareaCodExpedienteUsuario(dao, "demo", codigo, "cierreWs", "cron"));

		// Pendiente de un rol que el usuario del trabajo no tiene: falla y queda el aviso errorCronWs
		String fallido = alta("altaWs", "nombre", "Eva");
		dao.beginTransaction();
		TareasPendientes pendiente = baseDatos().getTablaTareasPendientes().obtenerTareaPendiente(dao, new TareasPendientesId("demo", fallido, "cierreWs"));
		// Role revisor plus a past date makes the task due while the job's user cannot execute it.
		pendiente.setTpeRol("revisor");
		pendiente.setTpeFechausu(vencido);
		dao.actualizaBean(pendiente);
		dao.commit();
		trabajo.ejecutar();
		assertNotNull(pendiente(fallido, "cierreWs"));
		assertNotNull(pendiente(fallido, "errorCronWs"));
		dao.beginTransaction();
		// Deleting the failed task leaves no due cierreWs behind for the next run of the job.
		baseDatos().getTablaTareasPendientes().borraTareaPendiente(dao, "demo", fallido, "cierreWs");
		dao.commit();
	}

	@Test
	public void interceptorTrazaEntradaYSalidaDeEjecutaTarea() throws Exception {
		StringWriter traza = new StringWriter();
		WriterAppender appender = new WriterAppender(new SimpleLayout(), traza);
		// The appender is attached only around the call and removed in finally, so later log
		// output does not reach traza.
		Logger.getLogger(LogInterceptor.class).addAppender(appender);
		try {
			alta("altaWs", "nombre", "Eva");
		} finally {
			Logger.getLogger(LogInterceptor.class).removeAppender(appender);
		}
		// The entry and exit lines differ: the exit one has a comma after the arrow, and both must
		// match the interceptor's text exactly.
		String clase = "CLASE INVOCADA: es.elvoro.yingo.tareas.ejecutar.EjecutaTareaImp METODO: ejecutaTarea";
		assertTrue(traza.toString(), traza.toString().contains("INFO - Entrada en --> " + clase));
		assertTrue(traza.toString(), traza.toString().contains("INFO - Salida de -->, " + clase));
	}

	/** Ejecuta una tarea inicial por el bean del servicio web y devuelve el código del expediente nuevo. */
	private String alta(String idTarea, String... pares) throws Exception {
		return ((WebServices) contexto.getBean("webServices")).ejecutaTarea("demo", idTarea, datos(pares), usuario()).get("codExpediente");
	}

	private static Map<String, String> datos(String... pares) {
		Map<String, String> datos = new HashMap<String, String>();
		// pares alternates key and value, so datos("nombre", "Eva") gives {nombre=Eva}; an odd
		// count throws ArrayIndexOutOfBoundsException on the last key.
		for (int i = 0; i < pares.length; i += 2) {
			datos.put(pares[i], pares[i + 1]);
		}
		return datos;
	}

	private static UsuarioPasswordImpl usuario() {
		UsuarioPasswordImpl usuario = new UsuarioPasswordImpl();
		usuario.setId("demo");
		usuario.setRoles(Arrays.asList("usuario"));
		return usuario;
	}

	private TareasPendientes pendiente(String codigo, String idTarea) {
		return baseDatos().getTablaTareasPendientes().obtenerTareaPendiente(dao(), new TareasPendientesId("demo", codigo, idTarea));
	}

	private BaseDatos baseDatos() {
		return (BaseDatos) contexto.getBean("baseDatos");
	}

	private Dao dao() {
		// Each call asks springContextUtil for a Dao; the cron test keeps one in a local so it can
		// open and commit its own transactions.
		return ((SpringContextUtil) contexto.getBean("springContextUtil")).obtenerDao();
	}
}
