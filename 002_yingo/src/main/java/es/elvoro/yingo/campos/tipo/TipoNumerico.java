/*
 * Checks, parses and formats whole-number field values as Long, and fills a cast template for
 * queries. convertirAlTipo calls validaMiTipo first, so blank input passes through as null and any
 * text Long cannot parse becomes a YingoException.
 */
package es.elvoro.yingo.campos.tipo;

import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.multiidioma.MensajeI18n;

import java.math.BigDecimal;

/**
 * Implementación para tipo numérico.
 * 
 */
public class TipoNumerico extends TipoAbstracto {

	/**
	 * Construir la función de cast al realizar una consulta relacionada con el tipo de campo
	 * @param idCampo
	 * @param operador
	 * @return String funcion construída
	 */
	public String construirFuncionCast(String idCampo, String operador) {
		// Literal placeholders are replaced in turn. For example, "CAST(idCampo AS mascara)
		// [operador]" with "C1", mask "NUMBER" and "=" gives "CAST(C1 AS NUMBER) =".
		String funcion = this.getFuncionCast();
		funcion = funcion.replace("idCampo", idCampo);
		funcion = funcion.replace("mascara", this.getMascaraBbDd());
		funcion = funcion.replace("[operador]", operador);
		
		return funcion;
	}

	/**
	 * {@inheritDoc}
	 */
	public MensajeI18n validaMiTipo(String valor) {
		if (valor == null || valor.equalsIgnoreCase("")) {
			return null;
		}

		MensajeI18n mensajeI18n = null;
		try {
			// Signs are accepted, but "12.5" or values beyond the long range fail here.
			Long.valueOf(valor);
		} catch (Exception e) {
			Object[] parametros = { valor };
			mensajeI18n = new MensajeI18n("validacion.yingo.campoEntero.noValido", parametros);
		}
		return mensajeI18n;
	}

	/**
	 * {@inheritDoc}
	 */
	public String convierteATipoString(Object valor) throws YingoException {
		try {
			if (valor instanceof Short) {
				return ((Short) valor).toString();
			} else if (valor instanceof BigDecimal) {
				return ((BigDecimal) valor).toString();
			} else if (valor instanceof Integer) {
				return ((Integer) valor).toString();
			} else {
				// Null input or any unlisted type, such as Double, fails here and is rethrown as
				// YingoException.
				return ((Long) valor).toString();
			}
		} catch (Exception e) {
			throw new YingoException("excepcion.yingoException.definicionTipo");
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public Object convertirAlTipo(String valor) throws YingoException {
		MensajeI18n error = validaMiTipo(valor);
		if (error != null) {
			Object[] parametros = { valor };
			throw new YingoException("validacion.yingo.campoEntero.noValido", parametros);
		}
		// Blank input has passed validation, so it maps to null instead of being parsed.
		return ((valor != null && !valor.equals("")) ? Long.valueOf(valor) : null);
	}
}
