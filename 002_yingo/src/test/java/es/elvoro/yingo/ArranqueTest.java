/*
 * Startup tests through the shared web context: the home page and an unknown task.
 */
package es.elvoro.yingo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import es.elvoro.yingo.usuarios.Usuario;
import es.elvoro.yingo.utils.web.ManejarSesion;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * The home page test expects the principal view, a long description, and both the user and
 * application id "demo" in the session. The unknown-task test expects the error view, with the
 * "excepcion.yingo.crearTarea" message resolved in Spanish (Spain).
 */
public class ArranqueTest extends PruebaWebAbstracta {

	@Test
	public void paginaPrincipalConUsuarioYDescripcion() throws Exception {
		MockHttpServletRequest request = peticion("/principal.form");
		MockHttpServletResponse response = atender(request);
		assertEquals("/WEB-INF/jsp/principal.jsp", response.getForwardedUrl());
		// Only the start of the long description is checked.
		assertTrue(((String) request.getAttribute("descripcionLarga")).startsWith("Aplicación de ejemplo"));
		Usuario usuario = ManejarSesion.getUsuario(request);
		assertEquals("demo", usuario.getId());
		assertEquals("demo", ManejarSesion.getIdAplicacion(request));
	}

	@Test
	public void tareaDesconocidaMuestraElMensajeDeError() throws Exception {
		MockHttpServletRequest request = peticion("/ejecutaTarea.form", "idTarea", "nada");
		MockHttpServletResponse response = atender(request);
		assertEquals("/WEB-INF/jsp/error.jsp", response.getForwardedUrl());
		// The expected text is resolved from the same message source in the es_ES locale, so
		// changing that message does not break this check.
		assertEquals(contexto.getMessage("excepcion.yingo.crearTarea", null, new java.util.Locale("es", "ES")), request.getAttribute("mensajeError"));
	}
}
