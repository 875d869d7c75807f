package es.elvoro.yingo.tareas.previas.validacion;

import es.elvoro.yingo.tareas.previas.OperacionPreviaAbstracta;
import es.elvoro.yingo.usuarios.Usuario;
import es.elvoro.yingo.utils.UtilConversion;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * compara dos fechas, si la primera es mayor que la segunda da un error
 */
public class ValidadorComparadorFechas extends OperacionPreviaAbstracta {

	private String nombreCampoFecha1;
	private String nombreCampoFecha2;
	private String formatoFechas;

	/**
	 * Se comprueban las fechas: Si ambos campos están vacíos entonces no se muestra ningún error. Si sólo alguno de
	 * los campos está informado entonces no se muestra ningún error.
	 *
	 * @throws Exception
	 */
	@Override
	protected boolean _realizaOperacion(final String codExpediente, final Map campos, final Usuario usuario,
			final Calendar fecha, final List parametrosError) throws Exception {
		try {
			// Either date being absent or "" counts as a pass, so the dates are only compared when both are
			// present.
			if (campos.get(nombreCampoFecha1) == null || campos.get(nombreCampoFecha2) == null
					|| campos.get(nombreCampoFecha1).equals("") || campos.get(nombreCampoFecha2).equals(""))
				return true;

			final Object fecha1 = campos.get(nombreCampoFecha1);
			final Object fecha2 = campos.get(nombreCampoFecha2);

			if (formatoFechas == null || "".equals(formatoFechas)) {
				// The default format is stored in the field, so later calls reuse it instead of
				// the configured value.
				formatoFechas = "dd/MM/yyyy";
			}

			final Date fechaPrimera = UtilConversion.convertirStringToDate((String) fecha1, formatoFechas);
			final Date fechaSegunda = UtilConversion.convertirStringToDate((String) fecha2, formatoFechas);

			// Equal dates pass; only a first date later than the second fails.
			if (fechaPrimera.after(fechaSegunda)) {
				return false;
			} else {
				return true;
			}

		} catch (final Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public String getNombreCampoFecha1() {
		return nombreCampoFecha1;
	}

	public void setNombreCampoFecha1(String nombreCampoFecha1) {
		this.nombreCampoFecha1 = nombreCampoFecha1;
	}

	public String getNombreCampoFecha2() {
		return nombreCampoFecha2;
	}

	public void setNombreCampoFecha2(String nombreCampoFecha2) {
		this.nombreCampoFecha2 = nombreCampoFecha2;
	}

	public String getFormatoFechas() {
		return formatoFechas;
	}

	public void setFormatoFechas(String formatoFechas) {
		this.formatoFechas = formatoFechas;
	}

}
