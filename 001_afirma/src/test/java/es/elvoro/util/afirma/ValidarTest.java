/*
 * Tests Validar.validarCertificado against a local validation service that runs as a separate Java
 * process. The class setup runs once before all tests: it starts the service, takes its URL from
 * the first line the service prints, and uses keytool to build a PKCS12 store with two EC key
 * pairs. Both key pairs share one dname: one is valid from now and the other is already expired.
 * The tests read certificates from that store by alias. The process is destroyed after all tests
 * finish.
 */
package es.elvoro.util.afirma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import es.elvoro.util.afirma.jaxb.InfoCertificadoInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Validar contra el sustituto de stubs/ServicioAFirma.java, con certificados hechos con keytool.
 */
public class ValidarTest {

	/**
	 * Running java and keytool from the current runtime's bin directory keeps the child tools on
	 * the same JDK as the tests.
	 */
	private static final String BIN = System.getProperty("java.home") + "/bin/";

	private static Process servicio;

	private static String url;

	private static KeyStore almacen;

	@BeforeClass
	public static void arrancar() throws Exception {
		// Error output is merged into standard output, so the first line read below can come from
		// either stream.
		servicio = new ProcessBuilder(BIN + "java", "../stubs/ServicioAFirma.java", "0").redirectErrorStream(true).start();
		// The first line must contain "http" and run to the end of the URL. If it does not contain
		// "http", indexOf returns -1 and substring throws. If the process ends without printing,
		// readLine returns null and this line fails.
		String linea = new BufferedReader(new InputStreamReader(servicio.getInputStream())).readLine();
		url = linea.substring(linea.indexOf("http"));
		// The old file is removed so that neither alias exists when keytool adds it.
		File fichero = new File("target/certificados.p12");
		fichero.delete();
		// A start date of "+0d" with a 30-day validity gives a certificate valid today. A start
		// date of "-2y" with the same validity ended about 23 months ago.
		for (String[] c : new String[][] { { "vigente", "+0d" }, { "caducado", "-2y" } }) {
			assertEquals(0, new ProcessBuilder(BIN + "keytool", "-genkeypair", "-keystore", fichero.getPath(), "-storepass", "secreto",
					"-alias", c[0], "-startdate", c[1], "-validity", "30", "-keyalg", "EC",
					"-dname", "CN=Ana Ruiz, GIVENNAME=Ana, SURNAME=Ruiz Gil, SERIALNUMBER=12345678Z").inheritIO().start().waitFor());
		}
		// The store is loaded only after both keytool runs have exited with code 0.
		almacen = KeyStore.getInstance("PKCS12");
		almacen.load(new FileInputStream(fichero), "secreto".toCharArray());
	}

	@AfterClass
	public static void parar() {
		servicio.destroy();
	}

	@Test
	public void aceptaCertificadoVigente() throws Exception {
		InfoCertificadoInfo info = Validar.validarCertificado((X509Certificate) almacen.getCertificate("vigente"), "demo", url);
		Map<String, String> campos = new HashMap<String, String>();
		for (Object o : info.getCampo()) {
			InfoCertificadoInfo.CampoType campo = (InfoCertificadoInfo.CampoType) o;
			campos.put(campo.getIdCampo(), campo.getValorCampo());
		}
		assertEquals("Ana", campos.get("nombreResponsable"));
		assertEquals("Gil", campos.get("segundoApellidoResponsable"));
		assertEquals("12345678Z", campos.get("NIFResponsable"));
	}

	@Test
	public void rechazaCaducadoYSinIdAplicacion() throws Exception {
		X509Certificate caducado = (X509Certificate) almacen.getCertificate("caducado");
		try {
			Validar.validarCertificado(caducado, "demo", url);
			fail();
		} catch (SecurityException e) {
			assertEquals("Certificado caducado el " + caducado.getNotAfter(), e.getMessage());
		}
		try {
			Validar.validarCertificado(caducado, null, url);
			fail();
		} catch (SecurityException e) {
			assertEquals("No se ha inicializado el id de aplicacion de @firma", e.getMessage());
		}
	}
}
