package es.elvoro.yingo.utils.procesador;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfSignatureAppearance;
import com.lowagie.text.pdf.PdfStamper;

import es.elvoro.yingo.excepciones.FirmaYingoException;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.firma.Firma;
import es.elvoro.yingo.usuarios.Usuario;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.PrivateKey;
import java.security.cert.Certificate;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Signs the PDF with the key and certificate from firma and returns the signed copy in memory.
 */
public class ProcesadorStreamFirmaPdf implements ProcesadorStream {

	protected final Log logger = LogFactory.getLog(getClass());

	private Firma firma;
	private String razonFima;
	private boolean mostrarFirma;
	private String localizacionFima;

	public ProcesadorStreamFirmaPdf() {
		// Signatures are invisible unless this flag is enabled.
		setMostrarFirma(false);
	}

	// //////////////////////////////
	// Implementación de interfaces
	// //////////////////////////////

	public InputStream procesar(InputStream miInputStream,
			String codExpediente, Usuario usuario) throws YingoException {
		try {
			return _procesar(miInputStream);
		} catch (Exception e) {
			// Saco un error para el log
			if (logger.isErrorEnabled()) {
				logger.error(
						"[procesar] error al prcesar la firma del PDF",
						e);
			}
			// A YingoException passes through unchanged. Other failures are wrapped without a
			// message argument.
			throw (e instanceof YingoException) ? (YingoException) e
					: new YingoException("excepcion.yingo.procesarFirmaPdf",
							e);
		}
	}

	// //////////////
	// Privados
	// //////////////
	private InputStream _procesar(InputStream miInputStream)
			throws FirmaYingoException, IOException, DocumentException {

		final PdfReader reader = new PdfReader(miInputStream);

		ByteArrayOutputStream miOutputStream = new ByteArrayOutputStream();
		// The '\0' version argument keeps the PDF version of the source document.
		// creamos el PdfStamper
		PdfStamper miPdfStamper = PdfStamper.createSignature(reader, miOutputStream,
				'\0');
		crearFirmaEnPdf(miPdfStamper);
		// close() is what signs, so its exception reaches the caller.
		miPdfStamper.close();

		// The signed bytes are only complete once the stamper has been closed, so the output is
		// read after it.
		ByteArrayInputStream miByteArrayInputStream = new ByteArrayInputStream(
				miOutputStream.toByteArray());

		return miByteArrayInputStream;
	}

	private void crearFirmaEnPdf(PdfStamper miPdfStamper)
			throws FirmaYingoException {
		// Obtengo clave privada
		PrivateKey miPrivateKey = getFirma().getClavePrivada();
		// Obtengo el certificado
		Certificate certificado = getFirma().getCertificadoX509();

		// The chain holds just the one certificate, with no CRL, using the SELF_SIGNED filter.
		PdfSignatureAppearance sap = miPdfStamper.getSignatureAppearance();
		// Se configura la firma
		sap.setCrypto(miPrivateKey, new Certificate[] { certificado }, null,
				PdfSignatureAppearance.SELF_SIGNED);
		sap.setReason(getRazonFima());
		sap.setLocation(getLocalizacionFima());

		if (isMostrarFirma()) {
			// Definimos el área por la que se verá la firma. Puede estar en
			// blanco.
			Rectangle rectanguloVisible = new Rectangle(100, 100, 200, 200);
			// Fixed box on page 1 from (100,100) to (200,200), which is 100 by 100 points. The
			// null field name asks iText to create a new signature field.
			sap.setVisibleSignature(rectanguloVisible, 1, null);
		}
	}

	public Firma getFirma() {
		return firma;
	}

	public void setFirma(Firma firma) {
		this.firma = firma;
	}

	public String getRazonFima() {
		return razonFima;
	}

	public void setRazonFima(String razonFima) {
		this.razonFima = razonFima;
	}

	public String getLocalizacionFima() {
		return localizacionFima;
	}

	public void setLocalizacionFima(String localizacionFima) {
		this.localizacionFima = localizacionFima;
	}

	public boolean isMostrarFirma() {
		return mostrarFirma;
	}

	public void setMostrarFirma(boolean mostrarFirma) {
		this.mostrarFirma = mostrarFirma;
	}
}
