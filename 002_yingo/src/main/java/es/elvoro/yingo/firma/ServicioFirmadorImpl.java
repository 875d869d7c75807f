package es.elvoro.yingo.firma;

import es.elvoro.yingo.bbdd.BaseDatos;
import es.elvoro.yingo.campos.Campo;
import es.elvoro.yingo.campos.ListaCampos;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.FirmaYingoException;
import es.elvoro.yingo.negocio.Datos;
import es.elvoro.yingo.negocio.DatosId;
import es.elvoro.yingo.negocio.TareasRealizadas;
import es.elvoro.yingo.negocio.TareasRealizadasId;
import es.elvoro.yingo.tareas.Tarea;
import es.elvoro.yingo.utils.UtilMiscelaneo;

import java.io.StringReader;
import java.io.StringWriter;
import java.security.KeyException;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Map;

import javax.xml.crypto.AlgorithmMethod;
import javax.xml.crypto.KeySelector;
import javax.xml.crypto.KeySelectorException;
import javax.xml.crypto.KeySelectorResult;
import javax.xml.crypto.XMLCryptoContext;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.keyinfo.KeyValue;
import javax.xml.crypto.dsig.keyinfo.X509Data;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Servicio firmador con XML-DSig "enveloped" del JDK: firma con la clave y el
 * certificado de una {@link Firma} y comprueba firmas con la clave que trae la
 * propia firma (KeyInfo: X509Data o KeyValue) si es la de ese certificado.
 */
public class ServicioFirmadorImpl implements ServicioFirmador {

	protected final Log logger = LogFactory.getLog(getClass());

	/** Algoritmo de firma RSA con SHA-256 */
	private static final String RSA_SHA256 = "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256";

	/**
	 * Toma la clave pública del primer X509Data o KeyValue del KeyInfo de la firma
	 */
	private static final KeySelector SELECTOR_CLAVE = new KeySelector() {
		public KeySelectorResult select(KeyInfo keyInfo, Purpose proposito, AlgorithmMethod metodo, XMLCryptoContext contexto)
				throws KeySelectorException {
			for (Object contenido : keyInfo != null ? keyInfo.getContent() : Collections.emptyList()) {
				try {
					PublicKey clave = contenido instanceof KeyValue ? ((KeyValue) contenido).getPublicKey() : null;
					if (contenido instanceof X509Data)
						for (Object x509 : ((X509Data) contenido).getContent())
							if (clave == null && x509 instanceof X509Certificate)
								clave = ((X509Certificate) x509).getPublicKey();
					if (clave != null) {
						final PublicKey resultado = clave;
						return () -> resultado;
					}
				} catch (KeyException e) {
					throw new KeySelectorException(e);
				}
			}
			throw new KeySelectorException("La firma no trae clave pública");
		}
	};

	private Firma firma;

	private GeneradorXml generadorXml;

	private BaseDatos baseDatos;

	/**
	 * Devuelve la cadena XML con una firma enveloped (último hijo del elemento raíz).
	 */
	public String firma(String cadena) throws Exception {
		Document documento = leer(cadena);
		XMLSignatureFactory fabrica = XMLSignatureFactory.getInstance("DOM");
		Reference referencia = fabrica.newReference("", fabrica.newDigestMethod(DigestMethod.SHA256, null),
				Collections.singletonList(fabrica.newTransform(Transform.ENVELOPED, (TransformParameterSpec) null)), null, null);
		SignedInfo info = fabrica.newSignedInfo(fabrica.newCanonicalizationMethod(CanonicalizationMethod.EXCLUSIVE, (C14NMethodParameterSpec) null),
				fabrica.newSignatureMethod(RSA_SHA256, null), Collections.singletonList(referencia));
		KeyInfoFactory fabricaKeyInfo = fabrica.getKeyInfoFactory();
		DOMSignContext contexto = new DOMSignContext(firma.getClavePrivada(), documento.getDocumentElement());
		contexto.setDefaultNamespacePrefix("ds");
		fabrica.newXMLSignature(info, fabricaKeyInfo.newKeyInfo(Collections.singletonList(
				fabricaKeyInfo.newX509Data(Collections.singletonList(firma.getCertificadoX509()))))).sign(contexto);

		// ISO-8859-1 como el resto de XML del proyecto (UtilXml) y como lee ControladorComprobarFichero
		StringWriter salida = new StringWriter();
		Transformer transformador = TransformerFactory.newInstance().newTransformer();
		transformador.setOutputProperty(OutputKeys.ENCODING, "ISO-8859-1");
		transformador.transform(new DOMSource(documento), new StreamResult(salida));
		return salida.toString();
	}

	/**
	 * La firma (el XML firmado o sólo su elemento Signature) se pone como
	 * enveloped dentro de la cadena y se valida sobre ella.
	 */
	public boolean comprueba(String cadena, String firma) {
		try {
			Document documento = leer(cadena);
			return valida(documento.getDocumentElement().appendChild(documento.importNode(nodoFirma(leer(firma)), true)));
		} catch (Exception e) {
			logger.warn("[comprueba] la firma no corresponde a la cadena", e);
			return false;
		}
	}

	/**
	 * Valida la primera firma enveloped de la cadena: su valor y todas sus referencias.
	 */
	public boolean comprueba(String cadena) {
		try {
			return valida(nodoFirma(leer(cadena)));
		} catch (Exception e) {
			logger.warn("[comprueba] no se ha podido comprobar la firma", e);
			return false;
		}
	}

	/**
	 * XML a firmar con los campos de salida de la tarea y sus valores del formulario.
	 */
	public String generarCadenaFirmaSolicitud(Map datos, Tarea tarea) throws Exception {
		Collection<Datos> lista = new LinkedList<Datos>();
		if (tarea.getListasSalida() != null)
			for (Object listaCampos : tarea.getListasSalida())
				for (Object objeto : ((ListaCampos) listaCampos).getListaCampos()) {
					Campo campo = (Campo) objeto;
					if (campo.getId() == null)
						continue;
					Datos dato = new Datos(new DatosId(null, null, campo.getId()));
					dato.setDatValor((String) datos.get(campo.getId()));
					dato.setDatEsFichero(UtilMiscelaneo.esCampoFichero(campo));
					lista.add(dato);
				}
		return generadorXml.generarXmlParaFirma(lista);
	}

	/**
	 * XML a firmar con los datos guardados por esa ejecución de la tarea (misma fecha).
	 */
	public String generarCadenaFirmaJustificante(TareasRealizadas tareasRealizadas, Dao dao, String idAplicacion) throws Exception {
		TareasRealizadasId id = tareasRealizadas.getId();
		return generadorXml.generarXmlParaFirma(
				baseDatos.getTablaDatos().obtenerListaDatosDeUnaFecha(dao, id.getCodexpediente(), idAplicacion, id.getTreFecha()));
	}

	/**
	 * Valida la firma con la clave de su KeyInfo, que ha de ser la del certificado de la {@link Firma} del servidor
	 */
	private boolean valida(Node nodoFirma) throws Exception {
		DOMValidateContext contexto = new DOMValidateContext(SELECTOR_CLAVE, nodoFirma);
		XMLSignature firmaXml = XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(contexto);
		return firmaXml.validate(contexto) && firma.getCertificadoX509().getPublicKey().equals(firmaXml.getKeySelectorResult().getKey());
	}

	private Node nodoFirma(Document documento) throws FirmaYingoException {
		Node nodo = documento.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature").item(0);
		if (nodo == null)
			throw new FirmaYingoException("excepcion.yingo.firmaNoValida");
		return nodo;
	}

	private Document leer(String xml) throws Exception {
		DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
		fabrica.setNamespaceAware(true);
		fabrica.setFeature("http://xml.org/sax/features/external-general-entities", false);
		fabrica.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		fabrica.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		fabrica.setXIncludeAware(false);
		return fabrica.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	public void setFirma(Firma firma) {
		this.firma = firma;
	}

	public void setGeneradorXml(GeneradorXml generadorXml) {
		this.generadorXml = generadorXml;
	}

	public void setBaseDatos(BaseDatos baseDatos) {
		this.baseDatos = baseDatos;
	}
}
