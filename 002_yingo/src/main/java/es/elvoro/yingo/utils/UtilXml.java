package es.elvoro.yingo.utils;

import es.elvoro.yingo.excepciones.XmlYingoException;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Iterator;

import org.apache.oro.text.perl.Perl5Util;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Utilidades XML.
 */

public class UtilXml {

	/**
	 * Obtiene el nodo hijo cuyos nombres de nodo están indicados por parámetro. Si
	 * hay varios hijos con el mismo nombre devuelve el primero.
	 * 
	 * @param documentoXML
	 *            el documento que se va a procesar.
	 * @param path
	 *            Array con los nombres de nodos que se corresponden con un ir a buscar
	 *            a los hijos.
	 * @param errorClave
	 *            se asigna con el nombre de etiqueta no encontrada, pero al pasarse por
	 *            valor el llamante no recibe ese cambio.
	 * 
	 * @return el elemento que corresponde o null en caso de error en el path
	 */
	public static Element primerElementoHijoXML(Document documentoXML, String[] path, String errorClave) {
		// The path is followed from the root, so its first name is a child of the root, not the
		// root itself. An empty path returns the root.
		Element elemento = documentoXML.getRootElement();
		for (String clave : path) {
			elemento = primerElementoHijoXML(elemento, clave);
			if (elemento == null) {
				errorClave = clave;
				break;
			}
		}
		return elemento;
	}

	/**
	 * Obtiene el nodo hijo cuyos nombres de nodo están indicados por parámetro. Si
	 * hay varios hijos con el mismo nombre devuelve el primero. La búsqueda se hace
	 * sobre una copia del elemento.
	 * 
	 * @param element
	 *            el padre de la búsqueda.
	 * @param path
	 *            Array con los nombres de nodos que se corresponden con un ir a buscar
	 *            a los hijos.
	 * @param errorClave
	 *            se asigna con el nombre de etiqueta no encontrada, pero al pasarse por
	 *            valor el llamante no recibe ese cambio.
	 * 
	 * @return el elemento que corresponde o null en caso de error en el path
	 */
	public static Element primerElementoHijoXML(Element element, String[] path, String errorClave) {
		// The search runs over a deep copy. The returned element is detached from the original
		// tree, and editing it leaves element unchanged. An empty path returns the copy itself.
		Element elemento = element.createCopy();
		for (String clave : path) {
			elemento = primerElementoHijoXML(elemento, clave);
			if (elemento == null) {
				errorClave = clave;
				break;
			}
		}
		return elemento;
	}

	/**
	 * Busca el hijo de nombre.
	 * 
	 * @param elemento
	 *            padre de la búsqueda.
	 * @param clave
	 *            nombre del hijo a buscar.
	 * 
	 * @return el primer hijo que se encuentre con ese nombre
	 */
	public static Element primerElementoHijoXML(Element elemento, String clave) {

		Iterator miIterator = null;
		Element miElement = null;
		boolean error = false;

		if (elemento != null) {
			// Only direct children named clave are visited, and the first in document order wins.
			// A null parent gives null instead of an exception.
			miIterator = elemento.elementIterator(clave);
			error = !miIterator.hasNext();
		} else {
			error = true;
		}
		if (!error) {
			miElement = (Element) miIterator.next();
		}
		return miElement;
	}

	/**
	 * Obtiene el documento a partir de un xml.
	 * 
	 * @param xml
	 *            la cadena de xml.
	 * 
	 * @return el objeto de tipo Documento.
	 * 
	 * @throws DocumentException
	 */
	public static Document obtenerDocumentoXML(String xml) throws DocumentException {

		// A declaration is assumed when the text contains '<', xml, version and '>' in
		// that order. Otherwise an ISO-8859-1 declaration is prepended so the parser sees a
		// declared encoding.
		String regex = "/.*[<].*xml.*version.*[>].*/";
		Perl5Util miPerl5Util = new Perl5Util();
		StringBuilder miStringBuilder = miPerl5Util.match(regex, xml.toCharArray()) ? new StringBuilder("")
				: new StringBuilder("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
		miStringBuilder.append(xml);
		String texto = new String(miStringBuilder);

		SAXReader lector = new SAXReader();
		// External entities and DTDs resolve to empty input, so parsing never fetches them from
		// disk or network.
		lector.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		// This may be null when the text has no readable encoding attribute.
		String codificacion = obtenerCodificacion(texto);
		InputSource fuente = new InputSource(new StringReader(texto));
		fuente.setEncoding(codificacion);
		Document documentoXML = lector.read(fuente);
		// When the parser reports no encoding, the one found in the declaration is copied into the
		// document.
		if (documentoXML.getXMLEncoding() == null) {
			documentoXML.setXMLEncoding(codificacion);
		}

		return documentoXML;
	}

	/**
	 * Obtiene la codificación indicada en la declaración xml.
	 * 
	 * @param texto
	 *            la cadena de xml.
	 * 
	 * @return la codificación declarada o null si no hay.
	 */
	private static String obtenerCodificacion(String texto) {
		String cabecera = texto.trim();
		// Leading whitespace is tolerated, but the declaration must start the text.
		if (!cabecera.startsWith("<?xml")) {
			return null;
		}
		int fin = cabecera.indexOf("?>");
		// Only the declaration is searched, so the word encoding appearing later in the body is
		// ignored.
		String declaracion = fin > 0 ? cabecera.substring(0, fin) : cabecera;
		int inicio = declaracion.indexOf("encoding");
		if (inicio < 0) {
			return null;
		}
		String resto = declaracion.substring(inicio + "encoding".length()).trim();
		if (!resto.startsWith("=")) {
			return null;
		}
		resto = resto.substring(1).trim();
		// The value needs at least an opening quote and one more character.
		if (resto.length() < 2) {
			return null;
		}
		char comilla = resto.charAt(0);
		int cierre = resto.indexOf(comilla, 1);
		// For example, encoding = 'UTF-8' ?> leaves resto as 'UTF-8', so the result is UTF-8.
		// Unquoted or unclosed values give null.
		return (comilla == '"' || comilla == '\'') && cierre > 0 ? resto.substring(1, cierre) : null;
	}

	/**
	 * Obtiene el primer nodo con el path indicado.
	 * 
	 * @param documentoXml
	 *            el documento a procesar.
	 * @param path
	 *            Array con los nombres de nodos que se corresponden con un ir a buscar
	 *            a los hijos.
	 * 
	 * @return el elemento del nodo hijo pedido.
	 * 
	 * @throws XmlYingoException
	 *             lanzada cuando no se encuentra el nodo pedido.
	 */
	public static Element obtenerPrimerNodo(Document documentoXml, String[] path) throws XmlYingoException {
		String errorClave = null;
		Element elemento = UtilXml.primerElementoHijoXML(documentoXml, path, errorClave);

		// Throws whenever the path breaks off, because a missing child leaves the element null.
		if (errorClave != null || elemento == null) {
			throw new XmlYingoException("excepcion.yingo.xml.noNodo", new String[] { errorClave });
		}
		return elemento;
	}

	/**
	 * Obtiene el primer nodo con el path indicado.
	 * 
	 * @param element
	 *            el elemento a partir del cual se busca
	 * @param path
	 *            Array con los nombres de nodos que se corresponden con un ir a buscar
	 *            a los hijos.
	 * 
	 * @return el elemento del nodo hijo pedido.
	 * 
	 * @throws XmlYingoException
	 *             lanzada cuando no se encuentra el nodo pedido.
	 */
	public static Element obtenerPrimerNodo(Element element, String[] path) throws XmlYingoException {
		String errorClave = null;
		Element elemento = UtilXml.primerElementoHijoXML(element, path, errorClave);
		// The lookup ran on a copy, so the returned element is not part of element's tree.
		if (errorClave != null || elemento == null) {
			throw new XmlYingoException("excepcion.yingo.xml.noNodo", new String[] { errorClave });
		}
		return elemento;
	}

	/**
	 * Obtiene el texto del primer nodo con el path indicado.
	 * 
	 * @param element
	 *            el elemento a partir del cual se inicia la búsqueda.
	 * @param path
	 *            Array con los nombres de nodos que se corresponden con un ir a buscar
	 *            a los hijos.
	 * 
	 * @return la cadena correspondiente al elemento con el path indicado.
	 * 
	 * @throws XmlYingoException
	 *             lanzada cuando no se encuentra el nodo pedido.
	 */
	public static String obtenerPrimerNodoTexto(Element element, String[] path) throws XmlYingoException {
		Element elemento = obtenerPrimerNodo(element, path);
		// getStringValue joins the text of all descendants: <a>x<b>y</b></a> gives "xy".
		String valor = elemento.getStringValue();
		return valor;
	}

	/**
	 * Obtiene el texto del primer nodo con el path indicado.
	 * 
	 * @param documentoXml
	 *            el documento a procesar.
	 * @param path
	 *            Array con los nombres de nodos que se corresponden con un ir a buscar
	 *            a los hijos.
	 * 
	 * @return la cadena correspondiente al elemento con el path indicado.
	 * 
	 * @throws XmlYingoException
	 *             lanzada cuando no se encuentra el nodo pedido.
	 */
	public static String obtenerPrimerNodoTexto(Document documentoXml, String[] path) throws XmlYingoException {
		Element elemento = obtenerPrimerNodo(documentoXml, path);
		// Like the Element variant, this returns the text of all descendants.
		String valor = elemento.getStringValue();
		return valor;
	}

	/**
	 * Obtiene el valor del nodo indicado por el path indicado.
	 * 
	 * @param xml
	 *            el xml a procesar.
	 * @param path
	 *            el path de los nodos deseado.
	 * 
	 * @return una cadena con el texto fruto de la búsqueda.
	 * 
	 * @throws XmlYingoException
	 *             lanzada cuando no se encuentra el nodo pedido.
	 * @throws DocumentException
	 *             lanzada cuando no se puede parsear la información de entrada.
	 */
	public static String obtenerPrimerNodoTexto(String xml, String[] path) throws XmlYingoException, DocumentException {

		Document documentoXml = obtenerDocumentoXML(xml);
		Element elemento = obtenerPrimerNodo(documentoXml, path);
		// Unlike the other variants, getText returns only this element's own text:
		// <a>x<b>y</b></a> gives "x".
		return elemento.getText();
	}

	/**
	 * Crea un documento XML codificado en ISO-8859-1.
	 * 
	 * @return el documento creado.
	 */
	public static Document crearDocumentoXML() {
		Document document = DocumentHelper.createDocument();
		// This only sets the declared encoding; obtenerCadenaXml writes ISO-8859-1 in any case.
		document.setXMLEncoding("ISO-8859-1");
		return document;
	}

	/**
	 * Obtiene la cadena XML correspondiente de un documento XML.
	 * 
	 * @param documento
	 *            el documento a transformar a cadena xml.
	 * 
	 * @return la cadena xml fruto de la transformación.
	 * 
	 * @throws IOException
	 *             lanzada cuando no se puede construir la cadena XML.
	 */
	public static String obtenerCadenaXml(Document documento) throws IOException {

		Writer salida = new StringWriter();
		// Output uses a three-space indent with new lines. The declaration always says ISO-8859-1,
		// whatever encoding the document carries.
		OutputFormat miOutputFormat = new OutputFormat("   ", true, "ISO-8859-1");
		XMLWriter miWriter = new XMLWriter(salida, miOutputFormat);
		miWriter.write(documento);
		return salida.toString();
	}

}
