package es.elvoro.yingo.firma;

import es.elvoro.yingo.excepciones.FicheroYingoException;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.negocio.Datos;
import es.elvoro.yingo.utils.UtilXml;
import es.elvoro.yingo.utils.fichero.UtilFichero;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Namespace;

import java.util.Base64;

import org.apache.commons.io.IOUtils;

/**
 * Clase que genera un xml con todos los datos de un expediente, cada dato
 * puede ser FICHERO o pueden estar incluido en el xml; período que se
 * establece en un valor configurable.
 * 
 */
public class GeneradorXmlFicheroImpl implements GeneradorXml {

	protected final Log logger = LogFactoryImpl.getLog(getClass());

	private UtilFichero utilFicheroSesion;

	private String urlNamespaceDs = "http://www.w3.org/2000/09/xmldsig#";

	private String urlNamespaceEtsi = "http://uri.etsi.org/01903/v1.2.2#";

	/**
	 * Threshold in bytes, inclusive. A 1000000-byte file is embedded as base64, about 1333336
	 * characters plus line breaks. A 1000001-byte file is replaced by its SHA-1 hash.
	 */
	private Long tamañoMaximoEmbebido = Long.valueOf(1000000);

	/**
	 * {@inheritDoc}
	 */
	public String generarXmlParaFirma(Collection<Datos> datos) throws Exception {
		// Sólo se admite un único dato por xml
		if (datos.size() == 1) {

			// An empty collection also takes the else branch and gets the same "too many files"
			// error key as several data.
			Document documento = UtilXml.crearDocumentoXML();

			Element eSolicitudFirmada = anadirNodoSolicitudFirmada(documento);

			Element eSolicitudId = anadirNodoSolicitudFichero(eSolicitudFirmada);

			Iterator<Datos> iter = datos.iterator();
			Datos dato = iter.next();
			anadirNodoDatos(eSolicitudId, dato);

			return UtilXml.obtenerCadenaXml(documento);

		} else {
			// Error. No podemos tener más de un solo fichero por xml
			throw new YingoException("excepcion.yingo.errorMuchosFicherosXml");
		}
	}

	/**
	 * Añade el nodo SolicitudFirmada al documento
	 * 
	 * @param documento
	 *            documento xml
	 * @return el elemento correspondiente al nodo creado
	 */
	private Element anadirNodoSolicitudFirmada(Document documento) {
		logger.debug("  [anadirNodoSolicitudFirmada] - llamada a anadirNodoSolicitudFirmada");

		// Creamos los namespaces
		Element eSolicitudFirmada = documento.addElement("SolicitudFirmada");
		// Both prefixes are declared on the root element only. No element built in this class uses
		// them.
		Namespace dsNs = Namespace.get("ds", getUrlNamespaceDs());
		Namespace etsiNs = Namespace.get("etsi", getUrlNamespaceEtsi());
		eSolicitudFirmada.add(dsNs);
		eSolicitudFirmada.add(etsiNs);
		eSolicitudFirmada.addAttribute("ID", "SolicitudFirmada");

		return eSolicitudFirmada;
	}

	/**
	 * Añade el nodo SolicitudID al documento
	 * 
	 * @param eSolicitudFirmada
	 *            elemento padre
	 * @return el elemento correspondiente al nodo creado
	 */
	private Element anadirNodoSolicitudFichero(Element eSolicitudFirmada) {
		logger.debug("  [anadirNodoSolicitudId] - llamada a anadirNodoSolicitudFichero");
		Element eSolicitudId = eSolicitudFirmada.addElement("SolicitudID");
		eSolicitudId.addAttribute("ID", "SolicitudID");

		return eSolicitudId;
	}

	/**
	 * Añade el contenido del dato al nodo SolicitudID
	 * 
	 * @param eSolicitudId
	 *            elemento padre
	 * @param dato
	 *            dato con el fichero
	 * @return el elemento correspondiente al nodo
	 * @throws NoSuchAlgorithmException
	 *             error al crear el contenido del sha1
	 * @throws IOException 
	 * @throws YingoException
	 *             el dato no es un fichero
	 */
	private Element anadirNodoDatos(Element eSolicitudId, Datos dato) throws NoSuchAlgorithmException, IOException, YingoException {
		// Only data flagged as a file are accepted, as GeneradorPdfExpedienteAbstracto sets when
		// it builds datoFichero.
		if (dato.getDatEsFichero())
			anadirCampoFichero(dato, eSolicitudId);
		else
			throw new YingoException("excepcion.yingo.errorNoFicheroXml");

		return eSolicitudId;
	}

	/**
	 * Añade el elemento campo tipo FICHERO
	 * 
	 * @param campo
	 *            información referente al campo y a su dato
	 * @param eDatos
	 *            elemento DATOS donde se añade el nodo
	 * @throws NoSuchAlgorithmException
	 *             error al crear la codificación base64
	 * @throws FicheroYingoException 
	 * @throws IOException 
	 */
	private void anadirCampoFichero(Datos campo, Element eDatos) throws NoSuchAlgorithmException, FicheroYingoException, IOException {
		String valor = campo.getDatValor();

		// A null or empty value leaves SolicitudID with only its ID attribute: no Encoding,
		// MimeType or content.
		if (valor != null && !valor.equals("")) {
			// atributos del fichero
			eDatos.addAttribute("Encoding", "base64");

			// Encoding stays "base64" in both branches, because the SHA-1 digest below is also
			// base64 text.
			if (getUtilFicheroSesion().obtenerTamanoFichero(valor) <= tamañoMaximoEmbebido) {
				// añade el tipo mime del fichero
				eDatos.addAttribute("MimeType", getUtilFicheroSesion().obtenerMimeFichero(valor));

				try (InputStream inputStream = getUtilFicheroSesion().obtenerInputStreamFichero(valor)) {

					ByteArrayOutputStream miOutputStream = new ByteArrayOutputStream();

					// The whole encoded file is held in memory. The size check above bounds how large
					// that can be.
					miOutputStream.write(Base64.getMimeEncoder().encode(IOUtils.toByteArray(inputStream)));
					eDatos.setText(miOutputStream.toString());
				}
			} else {

				// fichero demasiado grande: se embebe su hash sha1
				eDatos.addAttribute("MimeType", "hash/sha1");
				// MimeType "hash/sha1" tells the reader that the text is a digest of the file, not
				// its content.
				eDatos.setText(getUtilFicheroSesion().obtenerSHA1FicheroBase64(valor));
			}
		}
	}

	/**
	 * URL del namespace con dominio ds
	 * 
	 * @return the urlNamespaceDs
	 */
	public String getUrlNamespaceDs() {
		return urlNamespaceDs;
	}

	/**
	 * URL del namespace con dominio ds
	 * 
	 * @param urlNamespaceDs
	 *            the urlNamespaceDs to set
	 */
	public void setUrlNamespaceDs(String urlNamespaceDs) {
		this.urlNamespaceDs = urlNamespaceDs;
	}

	/**
	 * URL del namespace con dominio etsi
	 * 
	 * @return the urlNamespaceEtsi
	 */
	public String getUrlNamespaceEtsi() {
		return urlNamespaceEtsi;
	}

	/**
	 * URL del namespace con dominio etsi
	 * 
	 * @param urlNamespaceEtsi
	 *            the urlNamespaceEtsi to set
	 */
	public void setUrlNamespaceEtsi(String urlNamespaceEtsi) {
		this.urlNamespaceEtsi = urlNamespaceEtsi;
	}

	/**
	 * Clase para el manejo de ficheros temporales durante la sesión.
	 * 
	 * @return the utilFicheroSesion
	 */
	public UtilFichero getUtilFicheroSesion() {
		return utilFicheroSesion;
	}

	/**
	 * Clase para el manejo de ficheros temporales durante la sesión.
	 * 
	 * @param utilFicheroSesion
	 *            the utilFicheroSesion to set
	 */
	public void setUtilFicheroSesion(UtilFichero utilFicheroSesion) {
		this.utilFicheroSesion = utilFicheroSesion;
	}

	/**
	 * Tamaño mágico , en bytes a partir del cual se sustituye el contenido del
	 * fichero por un hash en Base64
	 * 
	 * @return the tamañoMaximoEmbebido
	 */
	public Long getTamañoMaximoEmbebido() {
		return tamañoMaximoEmbebido;
	}

	/**
	 * Tamaño mágico , en bytes a partir del cual se sustituye el contenido del
	 * fichero por un hash en Base64
	 * 
	 * @param tamañoMaximoEmbebido
	 *            the tamañoMaximoEmbebido to set
	 */
	public void setTamañoMaximoEmbebido(Long tamañoMaximoEmbebido) {
		this.tamañoMaximoEmbebido = tamañoMaximoEmbebido;
	}

}
