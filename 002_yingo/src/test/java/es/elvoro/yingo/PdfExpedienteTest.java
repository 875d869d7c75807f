/*
 * Checks the PDFs made when a solicitudPdf task is saved. expediente saves one, keeps its code in
 * cod and opens its detail. pdf then reads a stored file through utilFicheroReal, and texto pulls
 * the text of page one. The tests check the PDF content, the server's single signature and the
 * Base64 XML in the signing forms. They also check that the watermark bean changes only part of an
 * image.
 */
package es.elvoro.yingo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfPKCS7;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import es.elvoro.yingo.firma.Firma;
import es.elvoro.yingo.utils.fichero.UtilFichero;
import es.elvoro.yingo.utils.procesador.ProcesadorStream;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.junit.Test;

/**
 * PDF del expediente al grabar la solicitud, su firma por el servidor, la solicitud de firma y la marca de agua.
 */
public class PdfExpedienteTest extends PruebaWebAbstracta {


	/**
	 * Reads a model map that the last request left as an attribute.
	 */
	private Map modelo(String clave) {
		return (Map) request.getAttribute(clave);
	}

	/**
	 * Set by expediente and read by the asserts that follow in the same test.
	 */
	private String cod;

	/** Graba la solicitud y abre el detalle del expediente; devuelve sus datos. */
	private Map expediente(String nombre) throws Exception {
		assertEquals("/siguienteTarea.form", vista("/ejecutaTarea.form", "accionParam", "carga", "idTarea", "solicitudPdf",
				"codExpediente", "", "nombre", nombre, "observaciones", "Obra menor"));
		// The code comes from the saved task data. The detail view then exposes datosExpediente,
		// which holds the stored paths of documentoPdf and justificante.
		cod = (String) modelo("mapDatosTarea").get("codExpediente");
		assertEquals("/WEB-INF/jsp/detalle.jsp", vista("/verForm.form", "codExpediente", cod));
		return (Map) ((Map) modelo("resultado")).get("datosExpediente");
	}

	private PdfReader pdf(Map datos, String campo) throws Exception {
		return new PdfReader(((UtilFichero) contexto.getBean("utilFicheroReal")).obtenerInputStreamFichero((String) datos.get(campo)));
	}

	private String texto(PdfReader pdf) throws Exception {
		return new PdfTextExtractor(pdf).getTextFromPage(1);
	}

	@Test
	public void cadaExpedienteTieneSuPdfConSusDatos() throws Exception {
		// Two expedientes make sure each PDF carries its own code and name.
		for (String nombre : new String[] { "Ana Ruiz", "Luis Gil" }) {
			Map datos = expediente(nombre);
			String texto = texto(pdf(datos, "documentoPdf"));
			assertTrue(texto, texto.contains("Expediente " + cod) && texto.contains(nombre) && texto.contains("Obra menor"));
			texto = texto(pdf(datos, "justificante"));
			assertTrue(texto, texto.contains("Justificante de registro") && texto.contains("Expediente " + cod));
		}
	}

	@Test
	public void elPdfLlevaLaFirmaDelCertificadoDelAlmacen() throws Exception {
		Map datos = expediente("Ana Ruiz");
		AcroFields campos = pdf(datos, "documentoPdf").getAcroFields();
		List firmas = campos.getSignatureNames();
		// The expediente PDF holds exactly one signature, which must verify and match the firma
		// bean's certificate. The justificante is left unsigned.
		assertEquals(1, firmas.size());
		PdfPKCS7 firma = campos.verifySignature((String) firmas.get(0));
		assertTrue(firma.verify());
		assertEquals(((Firma) contexto.getBean("firma")).getCertificadoX509(), firma.getSigningCertificate());
		assertEquals("Yingo Servidor", PdfPKCS7.getSubjectFields(firma.getSigningCertificate()).getField("CN"));
		assertTrue(pdf(datos, "justificante").getAcroFields().getSignatureNames().isEmpty());
	}

	/** El XML de la solicitud de firma que lleva el formulario, leído con la codificación que declara. */
	private Element solicitudSinFirmar() throws Exception {
		// The MIME decoder accepts line breaks in the Base64.
		byte[] xml = Base64.getMimeDecoder().decode((String) modelo("datosFormulario").get("cadenaSolicitudSinFirmar"));
		return new SAXReader().read(new ByteArrayInputStream(xml)).getRootElement().element("SolicitudID");
	}

	@Test
	public void losFormulariosDeFirmaLlevanLaSolicitudEnBase64() throws Exception {
		// The accented name checks that the text survives encoding into the XML.
		expediente("Eva Sáenz");
		assertEquals("/WEB-INF/jsp/formulario.jsp", vista("/ejecutaTarea.form", "idTarea", "firmaSolicitud", "codExpediente", cod));
		Element datos = solicitudSinFirmar().element("datos");
		assertEquals("Eva Sáenz", datos.elementText("nombre"));
		assertEquals("Obra menor", datos.elementText("observaciones"));
		assertEquals("/WEB-INF/jsp/formulario.jsp", vista("/ejecutaTarea.form", "idTarea", "firmaDocumento", "codExpediente", cod));
		assertNotNull(modelo("datosFormulario").get("documentoFirma"));
		Element fichero = solicitudSinFirmar();
		assertEquals("application/pdf", fichero.attributeValue("MimeType"));
		// For firmaDocumento, SolicitudID carries the PDF itself in Base64, with its MIME type as
		// an attribute.
		String texto = texto(new PdfReader(Base64.getMimeDecoder().decode(fichero.getText())));
		assertTrue(texto, texto.contains("Expediente " + cod) && texto.contains("Eva Sáenz"));
	}

	@Test
	public void laMarcaDeAguaCambiaLaImagenDondeSeDibuja() throws Exception {
		// contexto is used directly before any peticion, so the context has to be started here.
		arrancar();
		// A uniform 0x202020 background, so any pixel whose green rises above 0x60 counts as drawn
		// text.
		BufferedImage original = new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 300; x++) for (int y = 0; y < 100; y++) original.setRGB(x, y, 0x202020);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(original, "png", png);
		ProcesadorStream marca = (ProcesadorStream) contexto.getBean("demo.marcaAgua");
		BufferedImage copia = ImageIO.read(marca.procesar(new ByteArrayInputStream(png.toByteArray()), null, null));
		int pixelesTexto = 0;
		for (int x = 0; x < 300; x++) for (int y = 0; y < 100; y++) {
			int verde = (copia.getRGB(x, y) >> 8) & 0xff;
			if (verde > 0x60) {
				pixelesTexto++;
				// Drawn pixels must lie strictly inside the middle box, x 75 to 225 and y 25 to
				// 75.
				assertTrue(x > 75 && x < 225 && y > 25 && y < 75);
			}
		}
		assertTrue(pixelesTexto > 100);
		// The red channel must rise near the top-left corner but stay dark near the bottom-right.
		assertTrue(((copia.getRGB(15, 10) >> 16) & 0xff) > 0x50);
		assertTrue(((copia.getRGB(280, 90) >> 16) & 0xff) < 0x30);
		// Una imagen con canal alfa también sale como JPEG
		png.reset();
		ImageIO.write(new BufferedImage(300, 100, BufferedImage.TYPE_INT_ARGB), "png", png);
		assertEquals(300, ImageIO.read(marca.procesar(new ByteArrayInputStream(png.toByteArray()), null, null)).getWidth());
	}
}
