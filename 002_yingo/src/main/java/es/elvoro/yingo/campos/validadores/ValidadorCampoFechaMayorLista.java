/*
 * Rejects a date that falls before any Calendar returned by the configured Listador. The parent
 * date check runs first, and its message wins. Any exception along the way becomes a validation
 * error instead of escaping.
 */
package es.elvoro.yingo.campos.validadores;

import es.elvoro.yingo.campos.listadores.Listador;
import es.elvoro.yingo.multiidioma.MensajeI18n;

import java.util.Calendar;
import java.util.List;

/**
 * Valida el campo para no permitir que sea menor que alguna de las fechas de la lista
 *
 */
public class ValidadorCampoFechaMayorLista extends ValidadorCampoFecha {

	/**
	 * Source of the comparison dates; while unset, the list check is skipped and the value passes.
	 */
	private Listador listador;
	
	
	/*
	 * (non-Javadoc)
	 * @see es.elvoro.yingo.campos.validadores.ValidadorCampoFecha#validaCampo(java.lang.Object)
	 */
	@Override
	protected MensajeI18n validaCampo(Object valor) {
		// Errors from the parent check, the listador or the conversion are logged and reported as
		// an invalid value.
		try {
			return _validaCampo(valor);
		} catch (Exception e) {
			if (logger.isErrorEnabled())
				logger.error("Se ha producido un error al comprobar que la fecha es mayor que alguna de la lista", e);
			return obtenerMensajeI18n(valor.toString());
		}
	}
	
	
	private MensajeI18n _validaCampo(Object valor) throws Exception {
		MensajeI18n mensajeI18n = super.validaCampo(valor);
		if (mensajeI18n != null)
			return mensajeI18n;
		
		String sfecha= valor.toString();
		Calendar fechaValor= obtenerCalendar(valor.toString());
		
		List listaFechas= (getListador() != null) ? getListador().getList(null) : null;
		
		if (listaFechas == null)
			return null;
		
		// Elements that are not Calendar are ignored, and a value equal to a listed date passes
		// because before is strict.
		for (Object reg : listaFechas) {
			if (reg instanceof Calendar)
				if (fechaValor.before((Calendar) reg))
					return obtenerMensajeI18n(sfecha);
		}
		return null;
	}
	


	/**
	 * @return the listador
	 */
	public Listador getListador() {
		return listador;
	}	


	/**
	 * @param listador the listador to set
	 */
	public void setListador(Listador listador) {
		this.listador = listador;
	}

}
