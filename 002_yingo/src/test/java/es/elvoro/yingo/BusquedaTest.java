/*
 * Checks expediente searches through buscarForm.form and the search task at buscarTarea.form,
 * against three solicitudes that are saved once per class run. The helper buscar adds the fixed
 * pairs (pages of 2, ordered by importe descending, AND) to each set of criteria. The helper csv
 * opens an entry of a downloaded ZIP, and nombres pulls the names out of the result rows. The
 * paging, "fichero" and export requests carry no criteria of their own. They work on the search
 * already held in the session, which the base class carries from request to request.
 */
package es.elvoro.yingo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import es.elvoro.yingo.multiidioma.MensajeI18n;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.sql.DataSource;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Búsqueda de expedientes (buscar.form) y tarea de búsqueda (buscarTarea.form) sobre tres solicitudes.
 */
public class BusquedaTest extends PruebaWebAbstracta {

	/**
	 * Static, because JUnit makes a new instance for each test. The static context and its
	 * in-memory database keep the rows, so the three solicitudes are saved only once.
	 */
	private static boolean creadas;

	@Before
	public void crearSolicitudes() throws Exception {
		if (creadas) return;
		// Sorted by importe descending the order is Tres (500), Dos (250), Uno (100). In the range
		// search at the end, Uno drops out by importe and Tres by its 2002 date, so only Dos is
		// left.
		String[][] datos = { { "Zoé Uno", "01/03/2001", "100" }, { "Zoé Dos", "15/06/2001", "250" }, { "Zoé Tres", "01/02/2002", "500" } };
		for (String[] d : datos) {
			// The NIF is sent in lower case, yet the export later expects "12345678Z".
			vista("/ejecutaTarea.form", "accionParam", "carga", "idTarea", "solicitud", "codExpediente", "", "nombre", d[0], "nif", "12345678z",
					"fechaSolicitud", d[1], "tipo", "Queja", "importe", d[2]);
		}
		creadas = true;
	}

	/**
	 * Each row is a raw Map with a "nombre" key. The list order is kept so the asserts can check
	 * the sort.
	 */
	private List<String> nombres(List filas) {
		List<String> res = new ArrayList<String>();
		for (Object fila : filas) res.add((String) ((Map) fila).get("nombre"));
		return res;
	}

	/**
	 * The criteria come after the common pairs, so they must also be name, value pairs. The
	 * "inicio" of 0 and "cuantos" of 2 ask for the first page of two rows.
	 */
	private String buscar(String... criterios) throws Exception {
		String[] comunes = { "accionParam", "buscar", "tipo", "solicitudes", "inicio", "0", "cuantos", "2", "todos", "AND",
				"ordenacionPor", "importe", "tipoOrdenacion", "desc" };
		return vista("/buscarForm.form", concatenar(comunes, criterios));
	}

	/**
	 * ZipInputStream reads only the current entry, so toString returns that one file. split drops
	 * trailing empty strings, so a final newline adds no line.
	 */
	private List<String> csv(byte[] zip, String entrada) throws Exception {
		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
		for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
			if (e.getName().endsWith(entrada)) {
				List<String> lineas = new ArrayList<String>();
				for (String l : IOUtils.toString(in, "ISO-8859-1").split("\n")) lineas.add(l);
				return lineas;
			}
		}
		// Raised when no entry name ends with the requested name.
		throw new AssertionError("falta " + entrada);
	}

	@Test
	public void buscarExpedientesPaginarYDescargar() throws Exception {
		assertEquals("/WEB-INF/jsp/buscar.jsp", vista("/buscar.form"));
		// With every criterion empty, the form is shown again with the error key.
		assertEquals("/WEB-INF/jsp/buscar.jsp", buscar("operacion", "IGUAL", "nombre", "", "fechaDesde", "", "fechaHasta", ""));
		MensajeI18n error = (MensajeI18n) ((List) request.getAttribute("listaErrores")).get(0);
		assertEquals("validacion.yingo.parametrosBusquedaVacio", error.getClave());

		// The lowercase "zoé" with LIKE matches all three. Page one holds Tres and Dos, and the
		// bar links to inicio=2.
		assertEquals("/WEB-INF/jsp/buscarResultado.jsp", buscar("operacion", "LIKE", "nombre", "zoé"));
		assertEquals(Arrays.asList("Zoé Tres", "Zoé Dos"), nombres((List) request.getAttribute("resultado")));
		assertTrue(((Map) request.getAttribute("paramPaginacion")).get("barraPaginacion").toString().contains("inicio=2"));
		// Only the offset is sent here, so the single remaining row, Uno, comes from the search
		// kept in the session.
		vista("/buscarForm.form", "accionParam", "pag", "inicio", "2");
		List filas = (List) request.getAttribute("resultado");
		assertEquals(Arrays.asList("Zoé Uno"), nombres(filas));

		// Un fichero del expediente (como los que graba un campo fichero) entra en el ZIP junto al CSV
		FileUtils.writeStringToFile(new File("target/datos/real/zoe/adjunto.txt"), "hola", "UTF-8");
		// Adds a DATOS row flagged as a file to Zoé Uno's expediente, the only row of page two.
		// Its path is relative to target/datos/real, where the file was just written.
		new JdbcTemplate((DataSource) contexto.getBean("dataSource")).update("INSERT INTO DATOS (ID_APLICACION, CODEXPEDIENTE, DAT_NOMCAMPO,"
				+ " DAT_FECHA, DAT_VALOR, DAT_ES_FICHERO) VALUES ('demo', ?, 'adjunto', CURRENT_TIMESTAMP, 'zoe/adjunto.txt', TRUE)",
				new Object[] { ((Map) filas.get(0)).get("codexpediente") });
		vista("/buscarForm.form", "accionParam", "fichero");
		assertEquals(Arrays.asList("hola"), csv(response.getContentAsByteArray(), "zoe/adjunto.txt"));
		List<String> lineas = csv(response.getContentAsByteArray(), "ficheroConsulta.csv");
		// There is a header line plus three rows, so the CSV holds every match and not just the
		// current page.
		assertEquals(4, lineas.size());
		assertTrue(lineas.get(0).contains("Nombre {id:nombre}"));
		assertTrue(lineas.get(1).contains("\"Zoé Tres\"") && lineas.get(1).contains("\"01/02/2002\""));

		// A new search replaces the one in the session.
		buscar("operacion", "MAYOR", "importe", "250", "fechaDesde", "01/01/2001", "fechaHasta", "31/12/2001");
		assertEquals(Arrays.asList("Zoé Dos"), nombres((List) request.getAttribute("resultado")));
	}

	@Test
	public void tareaDeBusquedaPaginarYExportar() throws Exception {
		// This request runs in a fresh session with no search made, so paging ends in the error
		// view.
		assertEquals("/WEB-INF/jsp/error.jsp", vista("/buscarForm.form", "accionParam", "pag"));
		assertEquals("/WEB-INF/jsp/formularioBusqueda.jsp", vista("/buscarTarea.form", "idTarea", "busquedaSolicitudes"));
		// "ZOE" without an accent and "queja" in lower case still match all three, as the total of
		// 3 shows. Sorted by nombre the order is Dos, Tres, Uno.
		String[] criterios = { "idTarea", "busquedaSolicitudes", "texto", "ZOE", "tipo", "queja", "ordenacionPor", "nombre", "registrosPagina", "2" };
		vista("/buscarTarea.form", concatenar(criterios, "accionParam", "carga"));
		Map datos = (Map) request.getAttribute("datosFormulario");
		assertEquals(Arrays.asList("Zoé Dos", "Zoé Tres"), nombres((List) datos.get("resultadoConsulta")));
		assertEquals(3, ((Map) datos.get("pagina")).get("numeroRegistrosTotales"));
		// pagina 1 is the second page, so it holds the remaining row, Uno.
		vista("/buscarTarea.form", concatenar(criterios, "accionParam", "pag", "pagina", "1"));
		assertEquals(Arrays.asList("Zoé Uno"), nombres((List) ((Map) request.getAttribute("datosFormulario")).get("resultadoConsulta")));

		// The export writes the ZIP straight into the response, so there is no forward or redirect
		// and vista returns null.
		assertEquals(null, vista("/buscarTarea.form", concatenar(criterios, "accionParam", "carga", "exportar", "S")));
		assertEquals("application/zip", response.getContentType());
		assertTrue(response.getHeader("Content-Disposition").toString().contains("exportacion.zip"));
		List<String> lineas = csv(response.getContentAsByteArray(), "exportacion.csv");
		assertEquals(3, lineas.size());
		// The NIF comes out in upper case and the importe with two decimals.
		assertTrue(lineas.get(1).contains("\"Zoé Dos\",\"12345678Z\",\"15/06/2001\",\"Queja\",\"250.00\""));
	}

	/**
	 * Joins the fixed pairs and the per-call pairs into one parameter array.
	 */
	private String[] concatenar(String[] a, String... b) {
		String[] r = new String[a.length + b.length];
		System.arraycopy(a, 0, r, 0, a.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}
}
