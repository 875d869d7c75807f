/*
 * Sustituto local del servicio web de validación de certificados @firma (operación
 * validarCertificado, SOAP rpc/encoded), que no se puede tener en este equipo.
 * Lee el certificado (Base64 de su DER) del mensajeEntrada y responde a partir de él:
 * aceptado con los campos de su sujeto, rechazado si está fuera de sus fechas de validez,
 * o una excepción si no puede leer la petición.
 * Arranque: java stubs/ServicioAFirma.java [puerto]   (8099 por omisión, 0 = uno libre)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.security.auth.x500.X500Principal;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ServicioAFirma {

	private static final Map<String, String> OIDS = Map.of("2.5.4.42", "GIVENNAME", "2.5.4.4", "SURNAME",
			"2.5.4.5", "SERIALNUMBER", "1.2.840.113549.1.9.1", "EMAILADDRESS");

	public static void main(String[] args) throws Exception {
		HttpServer servidor = HttpServer.create(new InetSocketAddress("localhost", args.length > 0 ? Integer.parseInt(args[0]) : 8099), 0);
		servidor.createContext("/", ServicioAFirma::atender);
		servidor.start();
		System.out.println("Sustituto de @firma en http://localhost:" + servidor.getAddress().getPort() + "/afirma");
	}

	private static void atender(HttpExchange intercambio) throws java.io.IOException {
		String salida;
		try {
			Document sobre = leer(intercambio.getRequestBody().readAllBytes());
			Element operacion = primerHijo((Element) sobre.getDocumentElement().getElementsByTagNameNS("*", "Body").item(0));
			Document entrada = leer(primerHijo(operacion).getTextContent().getBytes(StandardCharsets.UTF_8));
			String b64 = entrada.getElementsByTagName("certificado").item(0).getTextContent();
			X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(Base64.getMimeDecoder().decode(b64)));
			salida = validar(cert);
		} catch (Exception e) {
			salida = "<respuesta><excepcion><descripcion>" + escapar("No se puede leer la petición: " + e)
					+ "</descripcion></excepcion></respuesta>";
		}
		String soap = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><soapenv:Body>"
				+ "<ns1:validarCertificadoResponse soapenv:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:ns1=\"urn:afirma\">"
				+ "<validarCertificadoReturn xsi:type=\"xsd:string\">"
				+ escapar("<?xml version=\"1.0\" encoding=\"UTF-8\"?><mensajeSalida>" + salida + "</mensajeSalida>")
				+ "</validarCertificadoReturn></ns1:validarCertificadoResponse></soapenv:Body></soapenv:Envelope>";
		byte[] bytes = soap.getBytes(StandardCharsets.UTF_8);
		intercambio.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		intercambio.sendResponseHeaders(200, bytes.length);
		try (OutputStream os = intercambio.getResponseBody()) {
			os.write(bytes);
		}
	}

	/** Respuesta de validación: estado 0 con los campos del sujeto, o 1/2 fuera de fechas. */
	private static String validar(X509Certificate cert) throws Exception {
		int estado = 0;
		String descEstado = "Certificado vigente hasta " + cert.getNotAfter();
		try {
			// This stub checks only the certificate's validity dates, so any readable certificate
			// within them gets estado 0. The real @firma validation also checks the trust chain
			// and revocation.
			cert.checkValidity();
		} catch (CertificateExpiredException e) {
			estado = 1;
			descEstado = "Certificado caducado el " + cert.getNotAfter();
		} catch (CertificateNotYetValidException e) {
			estado = 2;
			descEstado = "Certificado no válido hasta el " + cert.getNotBefore();
		}
		Map<String, String> sujeto = atributos(cert.getSubjectX500Principal());
		String apellidos = sujeto.get("SURNAME");
		boolean juridica = sujeto.containsKey("O") && apellidos == null;
		Map<String, String> campos = new LinkedHashMap<>();
		campos.put("nombreResponsable", sujeto.getOrDefault("GIVENNAME", sujeto.get("CN")));
		campos.put("ApellidosResponsable", apellidos);
		if (apellidos != null) {
			String[] partes = apellidos.trim().split("\\s+", 2);
			campos.put("primerApellidoResponsable", partes[0]);
			campos.put("segundoApellidoResponsable", partes.length > 1 ? partes[1] : null);
		}
		// El SERIALNUMBER es el NIF de una persona física o el CIF de una entidad.
		campos.put(juridica ? "NIF-CIF" : "NIFResponsable", sujeto.get("SERIALNUMBER"));
		campos.put("razonSocial", sujeto.get("O"));
		campos.put("email", sujeto.get("EMAILADDRESS"));
		campos.put("idEmisor", atributos(cert.getIssuerX500Principal()).getOrDefault("CN", cert.getIssuerX500Principal().getName()));
		campos.put("clasificacion", juridica ? "1" : "0");
		StringBuilder info = new StringBuilder("<infoCertificado>");
		campos.forEach((id, valor) -> {
			if (valor != null) {
				info.append("<campo><idCampo>").append(id).append("</idCampo><valorCampo>").append(escapar(valor)).append("</valorCampo></campo>");
			}
		});
		return "<respuesta><resultadoProcesamiento><resultadoValidacion><validacionSimple><codigoResultado>0</codigoResultado>"
				+ "<descResultado>Certificado leído</descResultado></validacionSimple><validacionEstado><estado>" + estado
				+ "</estado><descEstado>" + escapar(descEstado) + "</descEstado></validacionEstado></resultadoValidacion>"
				+ info + "</infoCertificado></resultadoProcesamiento></respuesta>";
	}

	private static Map<String, String> atributos(X500Principal nombre) throws Exception {
		Map<String, String> atributos = new LinkedHashMap<>();
		for (Rdn rdn : new LdapName(nombre.getName(X500Principal.RFC2253, OIDS)).getRdns()) {
			atributos.put(rdn.getType().toUpperCase(), rdn.getValue().toString());
		}
		return atributos;
	}

	private static Document leer(byte[] xml) throws Exception {
		DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
		fabrica.setNamespaceAware(true);
		return fabrica.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
	}

	private static Element primerHijo(Element padre) {
		NodeList hijos = padre.getChildNodes();
		for (int i = 0; i < hijos.getLength(); i++) {
			if (hijos.item(i) instanceof Element) {
				return (Element) hijos.item(i);
			}
		}
		throw new IllegalArgumentException("falta un elemento dentro de " + padre.getNodeName());
	}

	private static String escapar(String texto) {
		return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
