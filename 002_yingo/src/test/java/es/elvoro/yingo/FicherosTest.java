/*
 * Exercises the demo's file fields with hand-built multipart bodies, so each upload goes through
 * the multipartResolver. Files are first uploaded into session storage, where they can be removed.
 * Saving the solicitud then moves them to real storage, from which they are downloaded and
 * detailed with size, MIME type and MD5. The hash check, the type and size rejections and an XML
 * signature check with three outcomes use the same multipart helper.
 */
package es.elvoro.yingo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import es.elvoro.yingo.firma.FirmaPkcs12Imp;
import es.elvoro.yingo.firma.ServicioFirmador;
import es.elvoro.yingo.firma.ServicioFirmadorImpl;
import es.elvoro.yingo.multiidioma.MensajeI18n;
import es.elvoro.yingo.negocio.Datos;
import es.elvoro.yingo.utils.fichero.UtilFichero;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;

/**
 * Ficheros de la aplicación demo con peticiones multipart de verdad (pasan por el multipartResolver).
 */
public class FicherosTest extends PruebaWebAbstracta {

	/**
	 * Each starts with a PDF header and differs from the others, so a download shows which file
	 * came back.
	 */
	private static final String UNO = "%PDF-1.4 uno", DOS = "%PDF-1.4 dos", TRES = "%PDF-1.4 tres";

	/** Partes nombre, valor; un nombre "campo:fichero.ext" lleva el valor como contenido del fichero */
	private String vistaMultipart(String url, String... partes) throws Exception {
		// Unlike vista, it returns only the forwarded URL. It also sets the request and response
		// fields that datosFormulario reads.
		request = peticion(url);
		request.setMethod("POST");
		request.setContentType("multipart/form-data; boundary=L");
		StringBuilder cuerpo = new StringBuilder();
		for (int i = 0; i < partes.length; i += 2) {
			// "anexo:b.PDF" gives the part name anexo and the filename b.PDF. A part with no colon
			// becomes a plain field. Values are written raw, so a value holding "--L" would break
			// the body.
			String[] nombre = partes[i].split(":");
			cuerpo.append("--L\r\nContent-Disposition: form-data; name=\"" + nombre[0] + "\"")
					.append(nombre.length > 1 ? "; filename=\"" + nombre[1] + "\"\r\nContent-Type: application/octet-stream" : "")
					.append("\r\n\r\n" + partes[i + 1] + "\r\n");
		}
		request.setContent(cuerpo.append("--L--\r\n").toString().getBytes("UTF-8"));
		response = atender(request);
		return response.getForwardedUrl();
	}

	/**
	 * Appends the given file pairs to a complete solicitud, so a test only states the files.
	 */
	private String[] solicitud(String... ficheros) {
		String[] datos = { "accionParam", "carga", "idTarea", "solicitud", "codExpediente", "", "nombre", "Ana", "nif", "12345678Z",
				"fechaSolicitud", "01/02/2024", "tipo", "Subvención" };
		String[] res = Arrays.copyOf(datos, datos.length + ficheros.length);
		System.arraycopy(ficheros, 0, res, datos.length, ficheros.length);
		return res;
	}

	private Map datosFormulario() {
		return (Map) request.getAttribute("datosFormulario");
	}

	private UtilFichero utilFicheroSesion() {
		return (UtilFichero) contexto.getBean("utilFicheroSesion");
	}

	@Test
	public void subirQuitarGrabarDescargarDetalleYHash() throws Exception {
		// cargaF uploads into the session. anexo is stored under a name ending in "anexo.pdf",
		// taken from the field, even though the upload was b.PDF.
		assertEquals("/WEB-INF/jsp/formulario.jsp", vistaMultipart("/ejecutaTarea.form", "accionParam", "cargaF", "idTarea", "solicitud",
				"codExpediente", "", "documento:a.pdf", UNO, "anexo:b.PDF", DOS));
		String documento = (String) datosFormulario().get("documento"), anexo = (String) datosFormulario().get("anexo");
		assertTrue(anexo.endsWith("anexo.pdf") && utilFicheroSesion().esFichero(anexo));
		// borF with muestraFormFicheroSel=anexo clears that value and deletes its session file,
		// while documento stays.
		vistaMultipart("/ejecutaTarea.form", "accionParam", "borF", "muestraFormFicheroSel", "anexo", "idTarea", "solicitud", "codExpediente", "",
				"documento", documento, "anexo", anexo);
		assertNull(datosFormulario().get("anexo"));
		assertFalse(utilFicheroSesion().esFichero(anexo));
		// Saving keeps documento by its session path and uploads c.pdf as the new anexo. The saved
		// documento gets a new real path, and the session copy is gone.
		assertEquals("/siguienteTarea.form", vistaMultipart("/ejecutaTarea.form", solicitud("documento", documento, "anexo:c.pdf", TRES)));
		Map grabados = (Map) request.getAttribute("mapDatosTarea");
		String cod = (String) grabados.get("codExpediente"), real = (String) grabados.get("documento");
		assertEquals("Subvención", grabados.get("tipo"));
		assertFalse(utilFicheroSesion().esFichero(documento));

		assertEquals(TRES, atender(peticion("/bajarFichero.form", "f", (String) grabados.get("anexo"))).getContentAsString());
		assertEquals(UNO, atender(peticion("/bajarFichero.form", "f", real)).getContentAsString());

		// The detail is looked up by expediente code, field name and real path.
		assertEquals("/WEB-INF/jsp/fichero.jsp", atender(request = peticion("/detalleFichero.form", "codexpediente", cod,
				"datNomcampo", "documento", "f", real)).getForwardedUrl());
		Datos guardado = (Datos) request.getAttribute("dato");
		// The content is ASCII, so its length in characters equals its length in bytes.
		assertEquals(Long.valueOf(UNO.length()), guardado.getDatTamano());
		assertEquals("application/pdf", guardado.getDatTipoMime());
		// BigInteger(1, ...) keeps the digest positive, and %032x restores leading zeros to 32 hex
		// digits.
		assertEquals(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(UNO.getBytes()))), guardado.getDatMd5());

		// Rehashing a fresh upload of the same bytes must give the MD5 and SHA-1 stored at save
		// time.
		assertEquals("/WEB-INF/jsp/fichero.jsp", vistaMultipart("/comprobarFichero.form", "accionParam", "hash", "claveParametroFichero:a.pdf", UNO));
		Datos hash = (Datos) request.getAttribute("dato");
		assertEquals(guardado.getDatMd5(), hash.getDatMd5());
		assertEquals(guardado.getDatSha1(), hash.getDatSha1());
	}

	@Test
	public void tipoOTamanoNoPermitidosSeRechazan() throws Exception {
		// A PDF header followed by 102400 'x' characters, which triggers the demo's size error for
		// documento.
		String grande = "%PDF-1.4 " + new String(new char[102400]).replace('\0', 'x');
		String[][] casos = { { "c.txt", "hola", "validacion.yingo.tipoFichero" }, { "d.pdf", grande, "validacion.demo.documentoGrande" } };
		for (String[] caso : casos) {
			assertEquals("/WEB-INF/jsp/formulario.jsp", vistaMultipart("/ejecutaTarea.form", solicitud("documento:" + caso[0], caso[1])));
			List errores = (List) request.getAttribute("listaErrores");
			assertEquals(caso[2], ((MensajeI18n) errores.get(0)).getClave());
			// el de tipo no permitido se borra; el grande queda subido
			assertEquals(caso[0].endsWith(".txt"), datosFormulario().get("documento") == null);
		}
	}

	@Test
	public void firmaDeUnXmlAceptadaYAlteradaRechazada() throws Exception {
		// contexto is used before any peticion, so the context has to be started here.
		arrancar();
		String firmado = ((ServicioFirmador) contexto.getBean("servicioFirmador")).firma("<solicitud><nombre>Ana</nombre></solicitud>");
		assertEquals("/WEB-INF/jsp/firmaValida.jsp", vistaMultipart("/comprobarFichero.form", "accionParam", "firma", "claveParametroFichero:f.xml", firmado));
		// Changing "Ana" to "Ane" after signing must fail verification, with the firmaNoValida
		// message.
		assertEquals("/WEB-INF/jsp/comprobarFichero.jsp", vistaMultipart("/comprobarFichero.form", "accionParam", "firma",
				"claveParametroFichero:f.xml", firmado.replace("Ana", "Ane")));
		assertEquals(contexto.getMessage("excepcion.yingo.firmaNoValida", null, new Locale("es", "ES")), request.getAttribute("mensajeError"));
		// firmado con otro certificado, que va en su KeyInfo
		File almacen = new File(System.getProperty("java.io.tmpdir"), "yingo-otra.p12");
		// keytool will not reuse an existing alias, so the temporary store is deleted first.
		almacen.delete();
		new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "otra", "-keyalg", "RSA", "-dname", "CN=Otra",
				"-storetype", "PKCS12", "-keystore", almacen.getPath(), "-storepass", "otra-firma", "-keypass", "otra-firma").start().waitFor();
		// A signer built by hand with setters, outside the Spring context. The content is
		// unchanged, yet the test expects rejection, so acceptance depends on the signing
		// certificate.
		FirmaPkcs12Imp otra = new FirmaPkcs12Imp();
		otra.setPathCertificado(almacen.getPath());
		otra.setContraAlmacen("otra-firma");
		otra.setContraCertificado("otra-firma");
		otra.setAliasCertificado("otra");
		ServicioFirmadorImpl otroServicio = new ServicioFirmadorImpl();
		otroServicio.setFirma(otra);
		assertEquals("/WEB-INF/jsp/comprobarFichero.jsp", vistaMultipart("/comprobarFichero.form", "accionParam", "firma",
				"claveParametroFichero:f.xml", otroServicio.firma("<solicitud><nombre>Ana</nombre></solicitud>")));
	}
}
