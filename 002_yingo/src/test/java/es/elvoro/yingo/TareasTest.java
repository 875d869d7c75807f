/*
 * Drives the demo application's task flow through the real controllers: the starting tasks,
 * running solicitud and moving on to revision, validation errors, assigning and releasing pending
 * tasks, running pending tasks, the history of completed tasks, undoing the last task, and
 * cancelling. Each test creates its own expediente with solicitud(), renders a path with vista(),
 * and reads the outcome from request attributes or from the database through the baseDatos bean
 * and the daoConsultas Dao. Whether urgente is "S" decides if the following revision task starts
 * assigned to demo or unassigned.
 */
package es.elvoro.yingo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import es.elvoro.yingo.bbdd.BaseDatos;
import es.elvoro.yingo.context.SpringContextUtil;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.negocio.TareasPendientes;
import es.elvoro.yingo.negocio.TareasPendientesId;
import es.elvoro.yingo.multiidioma.MensajeI18n;
import es.elvoro.yingo.negocio.TareasRealizadas;
import es.elvoro.yingo.tareas.Tarea;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.beanutils.PropertyUtils;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Los trabajos de tareas de la aplicación demo, por los controladores reales.
 */
public class TareasTest extends PruebaWebAbstracta {


	private Map resultado() {
		return (Map) request.getAttribute("resultado");
	}

	/**
	 * Submits a new solicitud: an empty codExpediente means a new expediente. Success forwards to
	 * /siguienteTarea.form, and the new code is read from the mapDatosTarea attribute the
	 * controller leaves on the request.
	 */
	private String solicitud(String urgente, String observaciones) throws Exception {
		assertEquals("/siguienteTarea.form", vista("/ejecutaTarea.form", "accionParam", "carga", "idTarea", "solicitud", "codExpediente", "",
				"nombre", "Ana", "nif", "12345678z", "fechaSolicitud", "01/02/2024", "tipo", "Licencia", "urgente", urgente, "observaciones", observaciones));
		return (String) ((Map) request.getAttribute("mapDatosTarea")).get("codExpediente");
	}

	private String revision(String codExpediente) throws Exception {
		return vista("/ejecutaTarea.form", "accionParam", "carga", "idTarea", "revision", "codExpediente", codExpediente,
				"dictamen", "Favorable", "informe", "Correcta", "conforme", "1");
	}

	private BaseDatos bd() {
		return (BaseDatos) contexto.getBean("baseDatos");
	}

	private Dao dao() {
		return (Dao) contexto.getBean("daoConsultas");
	}

	private TareasPendientes pendiente(String codExpediente, String idTarea) {
		return bd().getTablaTareasPendientes().obtenerTareaPendiente(dao(), new TareasPendientesId("demo", codExpediente, idTarea));
	}

	private boolean contiene(Collection lista, String codExpediente) throws Exception {
		for (Object fila : lista) {
			// Rows are matched through their nested property id.codexpediente, so any bean type
			// with that path works.
			if (codExpediente.equals(PropertyUtils.getProperty(fila, "id.codexpediente"))) return true;
		}
		return false;
	}

	@Test
	public void tareasIniciales() throws Exception {
		assertEquals("/WEB-INF/jsp/tareasIniciales.jsp", vista("/tareasIniciales.form"));
		// Only the first role entry and its first starting task are checked: role tramitador, task
		// solicitud.
		Map registro = (Map) ((List) resultado().get("datos")).get(0);
		assertEquals("tramitador", registro.get("rol"));
		assertEquals("solicitud", ((Tarea) ((List) registro.get("tareasIniciales")).get(0)).getId());
	}

	@Test
	public void ejecutarTareaYSeguirConLaSiguiente() throws Exception {
		assertEquals("/WEB-INF/jsp/formulario.jsp", vista("/ejecutaTarea.form", "idTarea", "solicitud"));
		Map precargados = (Map) request.getAttribute("datosFormulario");
		// The empty form comes prefilled: nombre with the user id and tipo with Licencia.
		assertEquals("demo", precargados.get("nombre"));
		assertEquals("Licencia", precargados.get("tipo"));
		String cod = solicitud("S", "urge");
		Map datos = bd().getTablaDatos().obtenerMapDatos(dao(), cod, "demo");
		// The nif was sent as 12345678z and is expected back in upper case.
		assertEquals("12345678Z", datos.get("nif"));
		assertEquals("demo", pendiente(cod, "revision").getTpeUsuario());
		// A fresh request to siguienteTarea carries the saved data plus the task just done; the
		// map is the same object as the attribute, so the puts below are still seen. The expected
		// redirect opens revision for the same expediente.
		request = peticion("/siguienteTarea.form");
		request.setAttribute("mapDatosTarea", datos);
		datos.put("codExpediente", cod);
		datos.put("idTarea", "solicitud");
		assertEquals("/yingo/ejecutaTarea.form?idTarea=revision&codExpediente=" + cod, atender(request).getRedirectedUrl());
	}

	@Test
	public void erroresDeValidacionNoGrabanNada() throws Exception {
		JdbcTemplate jdbc = new JdbcTemplate((DataSource) contexto.getBean("dataSource"));
		int filas = jdbc.queryForInt("select count(*) from DATOS");
		// Each case gives the field, a bad value, and text the single error message must contain;
		// an empty observaciones is rejected only because urgente is "S".
		String[][] casos = { { "nombre", "", "Nombre" }, { "nif", "12345678A", "12345678A" }, { "observaciones", "", "urgente" }, { "importe", "NaN", "NaN no es" } };
		for (String[] caso : casos) {
			String[] datos = { "accionParam", "carga", "idTarea", "solicitud", "codExpediente", "", "nombre", "Ana", "nif", "12345678Z",
					"fechaSolicitud", "01/02/2024", "tipo", "Licencia", "urgente", "S", "observaciones", "x", "importe", "1" };
			// A fresh copy each time, with only the value after the field name replaced, so
			// exactly one field is wrong. For nif, indexOf gives 8 and position 9 becomes
			// 12345678A.
			datos[java.util.Arrays.asList(datos).indexOf(caso[0]) + 1] = caso[1];
			assertEquals("/WEB-INF/jsp/formulario.jsp", vista("/ejecutaTarea.form", datos));
			List errores = (List) request.getAttribute("listaErrores");
			assertEquals(1, errores.size());
			SpringContextUtil util = (SpringContextUtil) contexto.getBean("springContextUtil");
			assertTrue(util.obtenerMensajeI18n((MensajeI18n) errores.get(0), new Locale("es", "ES")).contains(caso[2]));
		}
		// An unchanged DATOS row count shows that none of the rejected submissions wrote anything.
		assertEquals(filas, jdbc.queryForInt("select count(*) from DATOS"));
	}

	@Test
	public void pendientesAsignarYLiberar() throws Exception {
		String cod = solicitud("", "");
		// Without urgente, revision is created with no user.
		assertNull(pendiente(cod, "revision").getTpeUsuario());
		assertEquals("/WEB-INF/jsp/pendientes.jsp", vista("/pendientes.form", "tip", "rol"));
		assertTrue(contiene((Collection) resultado().get("datos"), cod));
		assertEquals("/WEB-INF/jsp/asignaLibera.jsp", vista("/asignaLibera.form", "codExpediente", cod, "idTarea", "revision", "sel", "asigna"));
		assertEquals("demo", pendiente(cod, "revision").getTpeUsuario());
		// Assigning a task that is already assigned gives the error view.
		assertEquals("/WEB-INF/jsp/error.jsp", vista("/asignaLibera.form", "codExpediente", cod, "idTarea", "revision", "sel", "asigna"));
		vista("/pendientes.form", "tip", "usu");
		assertTrue(contiene((Collection) resultado().get("datos"), cod));
		assertEquals("/WEB-INF/jsp/asignaLibera.jsp", vista("/asignaLibera.form", "codExpediente", cod, "idTarea", "revision", "sel", "libera"));
		// Releasing reports the user who held the task and leaves it with no user.
		assertEquals("demo", request.getAttribute("ultimoUsuarioAsignado"));
		assertNull(pendiente(cod, "revision").getTpeUsuario());
		// A tip other than rol or usu gives the error view.
		assertEquals("/WEB-INF/jsp/error.jsp", vista("/pendientes.form", "tip", "otro"));
	}

	@Test
	public void ejecutarPendientes() throws Exception {
		String cod = solicitud("S", "urge");
		// Without parameters the page lists the pending tasks to run; the new expediente shows in
		// its text.
		assertEquals("/WEB-INF/jsp/ejecutaPendiente.jsp", vista("/ejecutaPendiente.form"));
		assertTrue(request.getAttribute("resultadoPendientesEjecutar").toString().contains("codExpediente=" + cod));
		vista("/ejecutaPendiente.form", "accionParam", "carga", "idTarea", "revision", "codExpediente", cod, "dictamen", "Favorable", "informe", "Bien");
		assertNull(pendiente(cod, "revision"));
		// Completing revision removes it and creates resolucion, assigned to demo.
		assertEquals("demo", pendiente(cod, "resolucion").getTpeUsuario());
	}

	@Test
	public void realizadasDetalleEHistoria() throws Exception {
		String cod = solicitud("S", "urge");
		revision(cod);
		assertEquals("/WEB-INF/jsp/realizadas.jsp", vista("/realizadas.form"));
		assertTrue(contiene((Collection) resultado().get("datos"), cod));
		assertEquals("/WEB-INF/jsp/detalle.jsp", vista("/verForm.form", "codExpediente", cod));
		assertEquals("Favorable", ((Map) resultado().get("datosExpediente")).get("dictamen"));
		assertEquals(Boolean.TRUE, resultado().get("esPermisoCancelar"));
		List realizadas = (List) resultado().get("datosTarRealizadas");
		// The test takes the last history entry as the earliest task, the solicitud. Viewing the
		// data at its timestamp shows nombre but not the dictamen added later, and time 0 gives
		// the error view.
		TareasRealizadas primera = (TareasRealizadas) realizadas.get(realizadas.size() - 1);
		vista("/verFormPorFecha.form", "codExpediente", cod, "fecha", "" + primera.getId().getTreFecha().getTimeInMillis());
		Map datos = (Map) resultado().get("datosExpediente");
		assertEquals("Ana", datos.get("nombre"));
		assertNull(datos.get("dictamen"));
		assertEquals("/WEB-INF/jsp/error.jsp", vista("/verFormPorFecha.form", "codExpediente", cod, "fecha", "0"));
	}

	@Test
	public void deshacerLaUltimaTarea() throws Exception {
		String cod = solicitud("S", "urge");
		revision(cod);
		// The timestamp of the recorded revision, in milliseconds, identifies the completed task
		// to undo.
		TareasRealizadas hecha = (TareasRealizadas) bd().getTablaTareasRealizadas().obtenerHistoricoTareaRealizada(dao(), "demo", cod, "revision").iterator().next();
		String fecha = "" + hecha.getId().getTreFecha().getTimeInMillis();
		// Undoing revision removes the pending resolucion, returns revision to demo, and sets
		// conforme, which was "1", to valorEstaActiva "0".
		assertEquals("/WEB-INF/jsp/volver.jsp", vista("/volverForm.form", "idTareaPendiente", "resolucion", "idTareaRealizada", "revision",
				"fecha", fecha, "codExpediente", cod, "nombreCampo", "conforme", "valorEstaActiva", "0"));
		assertNull(pendiente(cod, "resolucion"));
		assertEquals("demo", pendiente(cod, "revision").getTpeUsuario());
		assertEquals("0", bd().getTablaDatos().obtenerMapDatos(dao(), cod, "demo").get("conforme"));
	}

	@Test
	public void cancelarUnExpediente() throws Exception {
		String cod = solicitud("", "");
		assertEquals("/WEB-INF/jsp/formulario.jsp", vista("/ejecutaTarea.form", "idTarea", "cancelacion", "codExpediente", cod));
		// Cancelling with a motivo removes every pending task of the expediente and stores the
		// motivo with its data.
		assertEquals("/siguienteTarea.form", vista("/ejecutaTarea.form", "accionParam", "carga", "idTarea", "cancelacion", "codExpediente", cod, "motivo", "Duplicada"));
		assertTrue(bd().getTablaTareasPendientes().obtenerTareasPendientes(dao(), "demo", cod).isEmpty());
		assertEquals("Duplicada", bd().getTablaDatos().obtenerMapDatos(dao(), cod, "demo").get("motivo"));
	}
}
