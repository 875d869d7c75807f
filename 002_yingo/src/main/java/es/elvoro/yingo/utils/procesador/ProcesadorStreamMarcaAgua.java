package es.elvoro.yingo.utils.procesador;

import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.usuarios.Usuario;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Tener en cuenta que esto no modifica el fichero que le enviemos, se obtiene
 * una nueva imagen y si se va a usar, desde el servicio web, habrá que
 * guardarlo en algún sitio
 */
public class ProcesadorStreamMarcaAgua implements ProcesadorStream {

	// ////////
	// Constantes
	// ////////

	public static final String CENTRADO_ARRIBA_IZQUIERDA = "arribaIzquierda";
	public static final String CENTRADO_ABAJO_IZQUIERDA = "abajoIzquierda";
	public static final String CENTRADO_ABAJO_DERECHA = "abajoDerecha";
	public static final String CENTRADO_ARRIBA_DERECHA = "arribaDerecha";
	public static final String CENTRADO_CENTRAL = "central";

	// ///////////
	// Variables
	// ///////////

	protected final Log logger = LogFactory.getLog(getClass());

	private String textoMarcaAgua;
	private Float transparencia;
	private Font fuente;
	private Color color;
	private String tipoCentradoTexto;

	private String tipoCentradoLogo;
	private String logo;
	private Float factorEscalaLogo;

	/**
	 * Defaults are half transparency, white 30-point Arial, and both elements centred. Text and
	 * logo start as null, so nothing is drawn until one of them is set.
	 */
	public ProcesadorStreamMarcaAgua() {
		setTransparencia(0.5f);
		setFuente(new Font("Arial", Font.PLAIN, 30));
		setColor(Color.white);
		setTipoCentradoTexto(CENTRADO_CENTRAL);
		setTipoCentradoLogo(CENTRADO_CENTRAL);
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
				logger.error("[procesar] error al prcesar la marca de agua", e);
			}
			throw (e instanceof YingoException) ? (YingoException) e
					: new YingoException("excepcion.yingo.procesarMarcaAgua", e);
		}
	}

	// ///////////////////////
	// METODOS PRIVADOS
	// ///////////////////////

	private InputStream _procesar(InputStream imagenStream) throws IOException {
		// Si no se ha definido texto y logo no se hace marca de agua
		if (getTextoMarcaAgua() == null && getLogo() == null) {
			// The stream is returned unread when there is nothing to draw. Otherwise the result is
			// re-encoded.
			return imagenStream;
		}
		// ImageIO.read returns null for formats it cannot decode. In that case the next line
		// fails, and procesar wraps the failure.
		final BufferedImage foto = ImageIO.read(imagenStream);

		// obtenemos, para pintar, el objeto Graphics2D
		Graphics2D g2d = (Graphics2D) foto.getGraphics();

		// cambiamos el valor de transparencia
		AlphaComposite alpha = AlphaComposite.getInstance(
				AlphaComposite.SRC_OVER, getTransparencia());
		// This composite applies to both the logo and the text, so it must be set before either is
		// drawn.
		g2d.setComposite(alpha);

		// The logo is drawn first, so the text lands on top of it.
		anadirLogo(g2d, foto);

		// texto de marca de agua
		anadirTextoMarca(g2d, foto);

		// Pasar el output stream a un inputstream para devolverlo
		final ByteArrayOutputStream salida = new ByteArrayOutputStream();
		// Output is always JPEG, whatever the input format was.
		BufferedImage fotoSalida = foto;
		if (foto.getColorModel().hasAlpha()) {
			// JPEG has no alpha channel, so the image is copied to an opaque one first.
			fotoSalida = new BufferedImage(foto.getWidth(), foto.getHeight(),
					BufferedImage.TYPE_INT_RGB);
			Graphics2D gSalida = fotoSalida.createGraphics();
			gSalida.drawImage(foto, 0, 0, null);
			gSalida.dispose();
		}
		if (!ImageIO.write(fotoSalida, "jpg", salida)) {
			throw new IOException("no se pudo escribir la imagen en formato jpg");
		}
		return new ByteArrayInputStream(salida.toByteArray());

	}

	private void anadirLogo(Graphics2D g2d, final BufferedImage foto)
			throws IOException {
		// Si no hay logo se sale
		if (getLogo() == null) {
			return;
		}

		// Obtenemos la imagen ( es en un ClassPath)
		BufferedImage logoImagen;
		try (InputStream inputLogo = getClass().getResourceAsStream(getLogo())) {
			logoImagen = ImageIO.read(inputLogo);
		}

		// factorEscalaLogo gives the logo width as a fraction of the image width, and the height
		// keeps the logo's aspect ratio. It has no default and must be set whenever logo is set.
		// For example, an 800 px image with factor 0.25 and a 400x200 logo gives 200x100.
		float ancho = foto.getWidth() * getFactorEscalaLogo();
		float escala = ancho / logoImagen.getWidth();
		float alto = escala * logoImagen.getHeight();

		// TYPE_INT_ARGB keeps the logo's own transparency, on top of the blending from transparencia.
		BufferedImage imagenEscalada = new BufferedImage((int) ancho,
				(int) alto, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = imagenEscalada.createGraphics();
		AffineTransform at = AffineTransform.getScaleInstance(ancho
				/ logoImagen.getWidth(), alto / logoImagen.getHeight());

		g.drawRenderedImage(logoImagen, at);

		centrarLogo(g2d, foto, imagenEscalada);
	}

	private void centrarLogo(Graphics2D g2d, final BufferedImage foto,
			BufferedImage imagenEscalada) {
		// Lo centramos
		final Map<String, Integer> res = centrar(foto, getTipoCentradoLogo(),
				imagenEscalada.getWidth(), imagenEscalada.getHeight());

		// The "ancho" and "alto" entries are the x and y of the top-left corner of the logo.
		g2d.drawImage(imagenEscalada, res.get("ancho"), res.get("alto"), null);
	}

	private void anadirTextoMarca(Graphics2D g2d, final BufferedImage foto) {

		// Si no hay texto se sale
		if (getTextoMarcaAgua() == null) {
			return;
		}

		// color del texto
		g2d.setColor(getColor());
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		// fuente del texto
		g2d.setFont(getFuente());
		// Bounds are measured with the font that was just set, so setFont must come first.
		final FontMetrics fontMetrics = g2d.getFontMetrics();
		final Rectangle2D rect = fontMetrics.getStringBounds(
				getTextoMarcaAgua(), g2d);

		centrarTexto(g2d, foto, rect);
	}

	private Map<String, Integer> centrar(final BufferedImage foto,
			String tipoCentrado, int anchoObjeto, int altoObjeto) {

		// Calculo central
		int ancho = (foto.getWidth() - anchoObjeto) / 2;
		int alto = (foto.getHeight() - altoObjeto) / 2;
		if (CENTRADO_ARRIBA_IZQUIERDA.equals(tipoCentrado)) {
			ancho = 5;
			alto = 5;
		} else if (CENTRADO_ARRIBA_DERECHA.equals(tipoCentrado)) {
			ancho = foto.getWidth() - anchoObjeto - 5;
			alto = 5;
		} else if (CENTRADO_ABAJO_IZQUIERDA.equals(tipoCentrado)) {
			ancho = 5;
			alto = foto.getHeight() - altoObjeto - 5;
		} else if (CENTRADO_ABAJO_DERECHA.equals(tipoCentrado)) {
			ancho = foto.getWidth() - anchoObjeto - 5;
			alto = foto.getHeight() - altoObjeto - 5;
		}

		// "ancho" holds x and "alto" holds y. These are not sizes.
		Map<String, Integer> res = new HashMap<String, Integer>();
		res.put("ancho", ancho);
		res.put("alto", alto);

		return res;
	}

	private void centrarTexto(Graphics2D g2d, final BufferedImage foto,
			final Rectangle2D rect) {

		// centrar gives the top edge, but drawString takes the baseline, so the ascent
		// (-rect.getY()) is added to y.
		final Map<String, Integer> res = centrar(foto, getTipoCentradoTexto(),
				((int) rect.getWidth()), ((int) rect.getHeight()));

		// escribimos el texto
		g2d.drawString(getTextoMarcaAgua(), res.get("ancho"), res.get("alto")
				- (int) rect.getY());
	}

	// ///////////////
	// Getters & Setters
	// ///////////////

	public String getTextoMarcaAgua() {
		return textoMarcaAgua;
	}

	public void setTextoMarcaAgua(String textoMarcaAgua) {
		this.textoMarcaAgua = textoMarcaAgua;
	}

	public Float getTransparencia() {
		return transparencia;
	}

	public void setTransparencia(Float transparencia) {
		this.transparencia = transparencia;
	}

	public Font getFuente() {
		return fuente;
	}

	public void setFuente(Font fuente) {
		this.fuente = fuente;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public String getTipoCentradoTexto() {
		return tipoCentradoTexto;
	}

	public void setTipoCentradoTexto(String tipoCentradoTexto) {
		this.tipoCentradoTexto = tipoCentradoTexto;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public Float getFactorEscalaLogo() {
		return factorEscalaLogo;
	}

	public void setFactorEscalaLogo(Float factorEscalaLogo) {
		this.factorEscalaLogo = factorEscalaLogo;
	}

	public String getTipoCentradoLogo() {
		return tipoCentradoLogo;
	}

	public void setTipoCentradoLogo(String tipoCentradoLogo) {
		this.tipoCentradoLogo = tipoCentradoLogo;
	}

}
