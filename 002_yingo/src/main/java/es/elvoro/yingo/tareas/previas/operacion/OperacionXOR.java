package es.elvoro.yingo.tareas.previas.operacion;

import es.elvoro.yingo.tareas.previas.OperacionPreviaAbstracta;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Copies exactly one non-empty source field into the destination. It fails when both sources are
 * empty or both have a value.
 */
public class OperacionXOR extends OperacionPreviaAbstracta {

	private String campoOrigenUno;
	private String campoOrigenDos;
	private String campoDestino;

	/**
	 * Copia al campo de destino el valor del único campo de origen informado.
	 */
	@Override
	protected boolean _realizaOperacion(String codExpediente, final Map campos, final Usuario usuario,
			final Calendar fecha, final List parametrosError) {

		String valorUno;
		String valorDos;

		// eliminamos el valor actual del campo de destino
		campos.put(getCampoDestino(), null);

		// Values are not trimmed, so a value of " " counts as filled.
		valorUno = campos.get(getCampoOrigenUno()) != null ? (String) campos.get(getCampoOrigenUno()) : "";
		valorDos = campos.get(getCampoOrigenDos()) != null ? (String) campos.get(getCampoOrigenDos()) : "";

		/* Si están los dos vacios, falla la operación */
		if (valorUno.equals("") && valorDos.equals(""))
			return false;

		/* Si están los dos con valor, falla la operación */
		if (!valorUno.equals("") && !valorDos.equals(""))
			return false;

		String valorDestino;

		if (!valorDos.equals(""))
			valorDestino = valorDos;
		else
			valorDestino = valorUno;

		// On either failure path the destination keeps the null written above, never its old
		// value.
		campos.put(getCampoDestino(), valorDestino);

		return true;
	}

	public String getCampoDestino() {
		return campoDestino;
	}

	public void setCampoDestino(String campoDestino) {
		this.campoDestino = campoDestino;
	}

	public String getCampoOrigenDos() {
		return campoOrigenDos;
	}

	public void setCampoOrigenDos(String campoOrigenDos) {
		this.campoOrigenDos = campoOrigenDos;
	}

	public String getCampoOrigenUno() {
		return campoOrigenUno;
	}

	public void setCampoOrigenUno(String campoOrigenUno) {
		this.campoOrigenUno = campoOrigenUno;
	}

}
