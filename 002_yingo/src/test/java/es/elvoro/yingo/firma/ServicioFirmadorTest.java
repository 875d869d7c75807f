/*
 * Signs a short XML with the servicioFirmador bean and checks that it verifies alone and against
 * the original text, while one changed letter in either, or unsigned XML, fails.
 */
package es.elvoro.yingo.firma;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import es.elvoro.yingo.PruebaWebAbstracta;

import org.junit.Test;

public class ServicioFirmadorTest extends PruebaWebAbstracta {

	@Test
	public void firmadoConElAlmacenSeAceptaYAlteradoSeRechaza() throws Exception {
		arrancar();
		ServicioFirmador servicio = (ServicioFirmador) contexto.getBean("servicioFirmador");
		String xml = "<SolicitudFirmada><datos><nombre>Ana Ruíz</nombre></datos></SolicitudFirmada>";
		String firmado = servicio.firma(xml);
		assertTrue(servicio.comprueba(firmado));
		assertTrue(servicio.comprueba(xml, firmado));
		assertFalse(servicio.comprueba(firmado.replace("Ana", "Ane")));
		assertFalse(servicio.comprueba(xml.replace("Ana", "Ane"), firmado));
		assertFalse(servicio.comprueba(xml));
	}
}
