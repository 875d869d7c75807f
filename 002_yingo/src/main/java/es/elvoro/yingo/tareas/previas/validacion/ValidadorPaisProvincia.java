/*
 * Checks that a province value agrees with a country value, both read from the field map under
 * configured keys. When the country matches the configured value for Spain, a blank province
 * yields the mandatory-province message. For any other country, a filled province yields the
 * not-mandatory message. In every other case it returns null, which means no error. The result is
 * the message itself, not a boolean.
 */
package es.elvoro.yingo.tareas.previas.validacion;

import es.elvoro.yingo.multiidioma.MensajeI18n;
import es.elvoro.yingo.tareas.previas.OperacionPrevia;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Calendar;
import java.util.Map;

/**
 * Valida requerimiento de existencia de provincia si es en España
 *
 * si el país es España y provincia está vacío -> error
 * si el país no es España y provincia tiene informada una provincia -> error
 */
public class ValidadorPaisProvincia implements OperacionPrevia {

	private String cadenaPais;
	private String cadenaProvincia;
	private String valorPaisEspana;

	private String codigoErrorProvinciaObligatoria;
	private String codigoErrorProvinciaNoObligatoria;

	public MensajeI18n realizaOperacion(final String codExpediente, final Map campos, final Usuario usuario,
			final Calendar fecha) {

		// A missing key gives null, which is handled below as blank.
		final String pais = (String) campos.get(getCadenaPais());
		final String provincia = (String) campos.get(getCadenaProvincia());

		return validarProvincia(provincia, pais);
	}

	protected MensajeI18n validarProvincia(final String aProvincia, final String pais) {

		// The province is trimmed and null becomes empty, so a whitespace-only province counts as
		// blank.
		final String provincia = aProvincia == null ? "" : aProvincia.trim();

		if (esPaisEspana(pais)) {
			if (provincia.equalsIgnoreCase(""))
				return new MensajeI18n(getCodigoErrorProvinciaObligatoria());
		} else if (!provincia.equalsIgnoreCase(""))
			return new MensajeI18n(getCodigoErrorProvinciaNoObligatoria());

		return null;
	}

	protected boolean esPaisEspana(final String aPais) {
		// The country is trimmed and lower-cased, then compared ignoring case: " ESPAÑA " matches
		// a configured "España". If the configured value is null, no country matches and the
		// country is treated as not Spain.
		final String pais = aPais == null ? "" : aPais.trim().toLowerCase();
		return pais.equalsIgnoreCase(getValorPaisEspana());
	}

	public String getCodigoErrorProvinciaObligatoria() {
		return codigoErrorProvinciaObligatoria;
	}

	public void setCodigoErrorProvinciaObligatoria(String codigoErrorProvinciaObligatoria) {
		this.codigoErrorProvinciaObligatoria = codigoErrorProvinciaObligatoria;
	}

	public String getCodigoErrorProvinciaNoObligatoria() {
		return codigoErrorProvinciaNoObligatoria;
	}

	public void setCodigoErrorProvinciaNoObligatoria(String codigoErrorProvinciaNoObligatoria) {
		this.codigoErrorProvinciaNoObligatoria = codigoErrorProvinciaNoObligatoria;
	}

	public String getCadenaPais() {
		return cadenaPais;
	}

	public void setCadenaPais(String cadenaPais) {
		this.cadenaPais = cadenaPais;
	}

	public String getCadenaProvincia() {
		return cadenaProvincia;
	}

	public void setCadenaProvincia(String cadenaProvincia) {
		this.cadenaProvincia = cadenaProvincia;
	}

	public String getValorPaisEspana() {
		return valorPaisEspana;
	}

	public void setValorPaisEspana(String valorPaisEspana) {
		this.valorPaisEspana = valorPaisEspana;
	}
}
