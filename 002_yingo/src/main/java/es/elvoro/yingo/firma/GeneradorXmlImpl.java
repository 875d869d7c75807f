package es.elvoro.yingo.firma;

import es.elvoro.yingo.excepciones.FicheroYingoException;
import es.elvoro.yingo.negocio.Datos;
import es.elvoro.yingo.utils.UtilFicheroStatic;
import es.elvoro.yingo.utils.UtilXml;
import es.elvoro.yingo.utils.fichero.UtilFichero;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Namespace;

/**
 * Clase que incluyen las funcionalidades de generacion del XML que
 * se utiliza para firmar las solicitudes realizadas por el usuario.
 * 
 */
public class GeneradorXmlImpl implements GeneradorXml {

	protected final Log logger = LogFactoryImpl.getLog(this.getClass());

	private UtilFichero utilFicheroReal;
	
	private String urlNamespaceDs;

	private String urlNamespaceEtsi;

	/**
	 * Defaults for the two namespace URIs declared on the root element. The setters can replace
	 * them before generation, since they are read on each call.
	 */
	public GeneradorXmlImpl() {
		this.urlNamespaceDs = "http://www.w3.org/2000/09/xmldsig#";
		this.urlNamespaceEtsi = "http://uri.etsi.org/01903/v1.2.2#";
	}

	/**
	 * @see es.elvoro.yingo.firma.GeneradorXml#generarXmlParaFirma(java.util.Collection)
	 */
	public String generarXmlParaFirma(Collection<Datos> datos) throws Exception {
		/*
		  	Se genera una cadena de texto en XML a partir de los datos que se nos pasen.
		  	La cadena XML tendra la siguiente estructura:
		<SolicitudFirmada>
   			<SolicitudID>
      			<datos>
         			<campo1>valor</campo1>
         			<campo2>valor</campo2>
         			<fichero>
         				<campo>nombre del campo</campo>
         				<valor>nombre del fichero</valor>
         				<campo_hashSHA1>hash del fichero</campo_hashSHA1>
         			</fichero>
      			</datos>
   			</SolicitudID>
		</SolicitudFirmada>
		 */
		
		// creo un documento XML
        Document documento = UtilXml.crearDocumentoXML();
		
		// añado el nodo de solicitud firmada al documento
		Element eSolicitudFirmada = this.anadirNodoSolicitudFirmada(documento);
		
		// añado el nodo de solicitud a eSolicitudFirmada
		Element eSolicitudId = this.anadirNodoSolicitudId(eSolicitudFirmada);
		
		// añado el nodo de datos a eSolicitudId
		this.anadirNodoDatos(eSolicitudId, datos);
		
		// The serialized string is what gets signed. Reordering the node-building steps changes
		// the text, and with it the signature.
		return UtilXml.obtenerCadenaXml(documento);
	}
	
	/**
	 * Crea un elemento SolicitudFirmada en un documento XML
	 * @param documento
	 * @return el elemento recien creado
	 */
	private Element anadirNodoSolicitudFirmada(Document documento){
		
		logger.debug("  [anadirNodoSolicitudFirmada] - llamada a anadirNodoSolicitudFirmada");
		
		// Root element of a new document. No other element is added at document level, so this is
		// the only root.
		Element eSolicitudFirmada = documento.addElement("SolicitudFirmada");

		// ahora se añaden los atributos namespace y el atributo ID de eSolicitudFirmada
		
		Namespace dsNs = Namespace.get("ds", this.getUrlNamespaceDs());
		Namespace etsiNs = Namespace.get("etsi", this.getUrlNamespaceEtsi());
				
		// Both prefixes are declared on the root only. No element built in this class is placed in
		// either namespace.
		eSolicitudFirmada.add(dsNs);
		eSolicitudFirmada.add(etsiNs);
		
		// The ID values are fixed. Every generated document carries the same "SolicitudFirmada"
		// and "SolicitudID" identifiers.
		eSolicitudFirmada.addAttribute("ID", "SolicitudFirmada");
		
		return eSolicitudFirmada;
	}
	
	/**
	 * Crea un elemento SolicitudId en un elemento <SolicitudFirmada>
	 * @param eSolicitudFirmada
	 * @return el elemento recien creado
	 */
	private Element anadirNodoSolicitudId(Element eSolicitudFirmada){
		
		logger.debug("  [anadirNodoSolicitudId] - llamada a anadirNodoSolicitudId");

		Element eSolicitudId = eSolicitudFirmada.addElement("SolicitudID");
		
		// se añade el atributo ID
		eSolicitudId.addAttribute("ID", "SolicitudID");
		
		return eSolicitudId;
	}
	

	/**
	 * Crea un elemento datos en el elemento <SolicitudId>. Para cada campo crea un subelemento con el formato:
	 * <campo1>valor campo1</campo1>
	 * Para cada fichero crea un subelemento con el formato:
	 *         <fichero>
	 *         		<campo>input1</campo>
	 *         		<valor>nombre del fichero</valor>
	 *         		<input1_hashSHA1>hash del fichero</input1_hashSHA1>
	 *         </fichero>
	 * @param eSolicitudId
	 * @param datos
	 * @return el elemento datos recien creado
	 * @throws NoSuchAlgorithmException
	 * @throws FicheroYingoException
	 * @throws IOException
	 */
	private Element anadirNodoDatos(Element eSolicitudId, Collection<Datos> datos
			) throws NoSuchAlgorithmException, FicheroYingoException, IOException{
		
		// A null or empty collection still yields an empty <datos> element, so the structure is
		// always complete.
		Element eDatos = eSolicitudId.addElement("datos");
		
		if (datos != null && !datos.isEmpty()) {
		
			Iterator<Datos> iter = datos.iterator();
			while(iter.hasNext()){
				// Null entries are skipped. Children appear in the collection's iteration order,
				// so an unordered collection gives a varying XML text.
				Datos campo = iter.next();
				if (campo != null) {
					// getDatEsFichero returns a Boolean, and unboxing a null flag throws
					// NullPointerException.
					if (campo.getDatEsFichero()) {
						//cuando es un fichero (añade campo, valor y el nodo hashSHA1)
						this.anadirCampoFichero(campo, eDatos);
					} else {
						// Ahora, para cada campo que no es fichero se crea un subelemento en eDatos
						this.anadirCampoTexto(campo, eDatos);
					}
				}
			}
			
		}
		
		return eDatos;
	}

	private void anadirCampoFichero(Datos campo, Element eDatos) 
	throws NoSuchAlgorithmException, FicheroYingoException, IOException {
		// obtenemos el identificador del campo 
		String idCampo = campo.getId().getDatNomcampo();
		
		String valor = campo.getDatValor();
		// A file field with a null or empty value adds nothing and no hash is computed. This
		// differs from text fields, where an empty value still adds an element.
		if (valor != null && !valor.equals("")) {
			// crea un elemento nuevo <fichero>
			Element eDatoFichero = eDatos.addElement("fichero");
			
	    	// eDatoFichero crea nodo campo 
	    	Element eDatoFicheroCampo = eDatoFichero.addElement("campo");
			// en eDatoFicheroCampo añade texto
			eDatoFicheroCampo.setText(idCampo);			
			
	    	// eDatoFichero crea nodo valor 
	    	Element eDatoFicheroValor = eDatoFichero.addElement("valor");
			
	    	// The <valor> element holds only what obtenerNombreFichero returns, while the hash
	    	// below is computed from the full stored value.
	    	String nombreFichero = UtilFicheroStatic.obtenerNombreFichero(valor);
	    	// en eDatoFicheroValor añade texto con el nombre del fichero
			eDatoFicheroValor.setText(nombreFichero);
			
			// se calcula el hash SHA1 del fichero
			String hash = this.getUtilFicheroReal().obtenerSHA1Fichero(valor);
			
			// eDatoFichero crea un nodo con el hash 
			Element eDatoFicheroHash = eDatoFichero.addElement(idCampo + "_hashSHA1");
			// en eDatoFicheroHash añade el hash 
			eDatoFicheroHash.setText(hash);
		}
	}
	
	private void anadirCampoTexto(Datos campo, Element eDatos){

		// obtenemos el identificador del campo 
		String idCampo = campo.getId().getDatNomcampo();
		
		String valor = campo.getDatValor();
		// Only a null value skips the field. An empty string still produces an empty element.
		if (valor != null) {
			// eDatos crea un elemento nuevo con el id y lo guarda en eDatoSimple
			Element eDatoSimple = eDatos.addElement(idCampo);
			
			// en eDatoSimple añade texto con el valor del campo
			eDatoSimple.setText(valor);
		}
	}
	
	/**
	 * Metodos getter y setter
	 */
	
	public String getUrlNamespaceDs() {
		return urlNamespaceDs;
	}

	public void setUrlNamespaceDs(String urlNamespaceDs) {
		this.urlNamespaceDs = urlNamespaceDs;
	}

	public String getUrlNamespaceEtsi() {
		return urlNamespaceEtsi;
	}

	public void setUrlNamespaceEtsi(String urlNamespaceEtsi) {
		this.urlNamespaceEtsi = urlNamespaceEtsi;
	}

	public UtilFichero getUtilFicheroReal() {
		return utilFicheroReal;
	}

	public void setUtilFicheroReal(UtilFichero utilFicheroReal) {
		this.utilFicheroReal = utilFicheroReal;
	}
	
}
