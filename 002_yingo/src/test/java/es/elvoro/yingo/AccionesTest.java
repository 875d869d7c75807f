/*
 * Web tests for the demo task "notificacion", run against the shared context of
 * PruebaWebAbstracta. One test checks that email is sent only when the notificar field is "Correo"
 * and that the case file is saved even when sending fails. The other uploads a file and checks
 * that the stored copy field points to the same path and SHA-1 as the original.
 */
package es.elvoro.yingo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import es.elvoro.yingo.bbdd.TablaDatos;
import es.elvoro.yingo.dao.Dao;

import java.util.Map;

import javax.mail.internet.MimeMessage;

import org.junit.Test;
import org.springframework.mail.javamail.JavaMailSenderImpl;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.mock.web.MockMultipartHttpServletRequest;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

/**
 * Acciones de la tarea demo "notificacion": correo por SMTP y copia del fichero subido.
 */
public class AccionesTest extends PruebaWebAbstracta {

	/**
	 * Submits the "carga" action with an empty case file code and expects a forward to
	 * /siguienteTarea.form. It returns the case file code that the request leaves in the
	 * mapDatosTarea attribute.
	 */
	private String notificacion(String correo, String notificar, String documento) throws Exception {
		MockHttpServletRequest request = peticion("/ejecutaTarea.form", "accionParam", "carga", "idTarea", "notificacion", "codExpediente", "",
				"correo", correo, "aviso", "Aviso para " + correo, "notificar", notificar, "documento", documento);
		assertEquals("/siguienteTarea.form", atender(request).getForwardedUrl());
		return (String) ((Map) request.getAttribute("mapDatosTarea")).get("codExpediente");
	}

	private TablaDatos datos() {
		return ((es.elvoro.yingo.bbdd.BaseDatos) contexto.getBean("baseDatos")).getTablaDatos();
	}

	@Test
	public void correoPorExpedienteSegunElCampoNotificar() throws Exception {
		arrancar();
		// A dynamic port avoids clashing with any SMTP server already running on the machine.
		GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		smtp.start();
		try {
			// Puerto libre puesto en el javaMailSender del contexto compartido: vale en cualquier orden de pruebas
			((JavaMailSenderImpl) contexto.getBean("javaMailSender")).setPort(smtp.getSmtp().getPort());
			String[] codigos = { notificacion("ana@localhost", "Correo", ""), notificacion("luis@localhost", "Correo", "") };
			// Destinatario vacío: el envío falla, AccionNoSubirExcepcion lo anota y el expediente queda grabado
			String vacio = notificacion("", "Correo", "");
			// The aviso field is saved as "Aviso para " followed by the empty address, which
			// proves the failed send did not roll back the saved data.
			assertEquals("Aviso para ", datos().obtenerMapDatos((Dao) contexto.getBean("daoConsultas"), vacio, "demo").get("aviso"));
			// With notificar set to "Ninguno" no message is expected.
			notificacion("eva@localhost", "Ninguno", "");
			// Waits up to 5000 ms for two messages. The count check below then proves that the
			// empty-address and "Ninguno" submissions sent nothing.
			smtp.waitForIncomingEmail(5000, 2);
			MimeMessage[] recibidos = smtp.getReceivedMessages();
			assertEquals(2, recibidos.length);
			String[] para = { "ana@localhost", "luis@localhost" };
			// This assumes the messages arrive in the order they were submitted.
			for (int i = 0; i < 2; i++) {
				assertEquals(para[i], recibidos[i].getAllRecipients()[0].toString());
				assertEquals("Expediente " + codigos[i] + ": aviso", recibidos[i].getSubject());
				String texto = (String) recibidos[i].getContent();
				assertTrue(texto, texto.contains("Texto del aviso : Aviso para " + para[i]) && texto.contains("Notificar por : Correo"));
			}
		} finally {
			// Stopped in finally so the port is released even when an assertion fails.
			smtp.stop();
		}
	}

	@Test
	public void copiaDelFicheroSubidoConElMismoHash() throws Exception {
		// Opens the task in the shared session first, so that the multipart upload below reaches
		// an open form.
		atender(peticion("/ejecutaTarea.form", "idTarea", "notificacion"));
		// Built by hand because the upload needs a multipart request in the same session, with the
		// context and servlet paths set as the dispatcher expects.
		MockMultipartHttpServletRequest carga = new MockMultipartHttpServletRequest();
		carga.setMethod("POST");
		carga.setRequestURI("/yingo/ejecutaTarea.form");
		carga.setContextPath("/yingo");
		carga.setServletPath("/ejecutaTarea.form");
		carga.setSession(sesion);
		carga.addParameter("accionParam", "cargaF");
		carga.addParameter("idTarea", "notificacion");
		carga.addFile(new MockMultipartFile("documento", "Informe.TXT", "text/plain", "contenido del informe".getBytes()));
		// The "cargaF" action stores the file and returns to the form instead of moving to the
		// next task.
		assertEquals("/WEB-INF/jsp/formulario.jsp", atender(carga).getForwardedUrl());
		// The value saved for documento after the upload is submitted as the documento field of a
		// new case file.
		String cod = notificacion("", "Ninguno", (String) ((Map) carga.getAttribute("datosFormulario")).get("documento"));

		MockHttpServletRequest detalle = peticion("/verForm.form", "codExpediente", cod);
		assertEquals("/WEB-INF/jsp/detalle.jsp", atender(detalle).getForwardedUrl());
		Map campos = (Map) ((Map) detalle.getAttribute("resultado")).get("datosExpediente");
		// The uploaded file was named "Informe.TXT", yet the stored path ends in "documento.txt".
		// So the stored name uses the field id and a lower-case extension.
		assertTrue(((String) campos.get("documento")).endsWith("documento.txt"));
		assertEquals(campos.get("documento"), campos.get("copia_documento"));
		Dao dao = (Dao) contexto.getBean("daoConsultas");
		String sha1 = datos().obtenerUltimoValorCampo(dao, "demo", cod, "documento").getDatSha1();
		assertNotNull(sha1);
		// Both fields must carry the same SHA-1 as the original.
		assertEquals(sha1, datos().obtenerUltimoValorCampo(dao, "demo", cod, "copia_documento").getDatSha1());
	}
}
