/*
 * Tests list, create, search, modify and delete on SEQ_APLICACION through adminTabla.form, all
 * using the same view. Helpers turn each response's table contents into a map from application id
 * to last case file number. The error test expects an i18n message for a non-numeric value and an
 * error key for modifying a missing row, with the table unchanged in both cases.
 */
package es.elvoro.yingo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import es.elvoro.yingo.context.SpringContextUtilWeb;
import es.elvoro.yingo.multiidioma.MensajeI18n;
import es.elvoro.yingo.negocio.SeqAplicacion;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/** Administración de SEQ_APLICACION desde adminTabla.form; cada prueba usa sus propias filas. */
public class AdminTablaTest extends PruebaWebAbstracta {

	/**
	 * Puts the table and action parameters before the field pairs. It asserts that every action,
	 * including a rejected one, returns to adminTabla.jsp.
	 */
	private MockHttpServletRequest accion(String accion, String... campos) throws Exception {
		String[] p = new String[campos.length + 4];
		p[0] = "tabla";
		p[1] = "adminSeqAplicacion";
		p[2] = "accionParam";
		p[3] = accion;
		System.arraycopy(campos, 0, p, 4, campos.length);
		MockHttpServletRequest request = peticion("/adminTabla.form", p);
		assertEquals("/WEB-INF/jsp/adminTabla.jsp", atender(request).getForwardedUrl());
		return request;
	}

	/**
	 * If two rows share an application id, the later row overwrites the earlier one.
	 */
	private Map<String, Long> filas(MockHttpServletRequest request) {
		Map<String, Long> filas = new HashMap<String, Long>();
		for (Object fila : (List<?>) ((Map<?, ?>) request.getAttribute("resultado")).get("contenidoTabla")) {
			filas.put(((SeqAplicacion) fila).getIdAplicacion(), ((SeqAplicacion) fila).getSecExpediente());
		}
		return filas;
	}

	@Test
	public void listaAltaBuscaModificaYBorra() throws Exception {
		assertTrue(filas(accion("ini")).containsKey("demo"));
		assertNull(accion("alt", "idAplicacion", "pruebaA1", "secExpediente", "5").getAttribute("listaErrores"));
		accion("alt", "idAplicacion", "pruebaA2", "secExpediente", "7");
		// Searching by id returns only the matching row, so the map holds exactly one entry.
		assertEquals(Collections.singletonMap("pruebaA1", 5L), filas(accion("bus", "idAplicacion", "pruebaA1")));
		// After modifying, the row is listed with the new value: 9 replaces 5.
		assertEquals(Collections.singletonMap("pruebaA1", 9L), filas(accion("mod", "idAplicacion", "pruebaA1", "secExpediente", "9")));
		assertTrue(filas(accion("baj", "idAplicacion", "pruebaA1")).isEmpty());
		Map<String, Long> todas = filas(accion("ini"));
		assertEquals(Long.valueOf(7), todas.get("pruebaA2"));
		assertFalse(todas.containsKey("pruebaA1"));
		// Deleting the second row as well leaves no test rows behind.
		assertFalse(filas(accion("baj", "idAplicacion", "pruebaA2")).containsKey("pruebaA2"));
	}

	@Test
	public void valorRechazadoOClaveInexistenteMuestraElMensajeSinCambios() throws Exception {
		SpringContextUtilWeb util = (SpringContextUtilWeb) contexto.getBean("springContextUtilWeb");
		MockHttpServletRequest request = accion("alt", "idAplicacion", "pruebaE", "secExpediente", "abc");
		List<?> errores = (List<?>) request.getAttribute("listaErrores");
		// The message names the field label and echoes the rejected text "abc".
		assertEquals("Último número de expediente: El valor abc no es un número entero.",
				util.obtenerMensajeI18n((MensajeI18n) errores.get(0), request));
		assertFalse(filas(request).containsKey("pruebaE"));
		// "pruebaE" was never created, so modifying it is expected to report an error with this
		// key.
		request = accion("mod", "idAplicacion", "pruebaE", "secExpediente", "3");
		errores = (List<?>) request.getAttribute("listaErrores");
		assertEquals("excepcion.yingoException.alta.bbdd", ((MensajeI18n) errores.get(0)).getClave());
		assertFalse(filas(request).containsKey("pruebaE"));
	}
}
