/*
 * Walks listaCampos in order and copies the first non-empty String value it finds into
 * campoACargar, stopping there. It always returns null, so it never blocks the flow. A null list,
 * null fields or no match leave campos unchanged.
 */
package es.elvoro.yingo.tareas.previas.operacion;

import es.elvoro.yingo.campos.Campo;
import es.elvoro.yingo.multiidioma.MensajeI18n;
import es.elvoro.yingo.tareas.previas.OperacionPrevia;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Operación que recorre una lista de campos y copia el primer valor no vacio
 * encontrado a un campo indicado.
 * 
 *
 */
public class OperacionCargarPrimerValor implements OperacionPrevia {

	private List<Campo> listaCampos;
	private Campo campoACargar;

	@Override
	public MensajeI18n realizaOperacion(String codExpediente, Map campos, Usuario usuario, Calendar fecha) {
		Iterator<Campo> iter = getListaCampos() != null ? getListaCampos().iterator() : null;
		while (iter != null && iter.hasNext()) {
			Campo campo = iter.next();
			String idCampo = campo != null ? campo.getId() : null;
			// Non-String values are treated as missing, so a field holding a number is skipped
			// rather than copied.
			String valor = idCampo != null && campos.get(idCampo) instanceof String ? (String)campos.get(idCampo) : null;
			// If field A is empty, B is "x" and C is "y", the target receives "x" and C is never
			// read.
			if(valor != null && !valor.equals("")) {
				cargarValorEnCampo(campos, valor);
				break;
			}
		}
		return null;
	}
	private void cargarValorEnCampo(Map campos, Object valor) {

		// Without a target field, or without its id, the value is silently dropped.
		String idCampoACargar = getCampoACargar() != null ? getCampoACargar().getId() : null;
		if (idCampoACargar != null){
			campos.put(idCampoACargar, valor);
		}
	}
	

	public Campo getCampoACargar() {
		return campoACargar;
	}

	public void setCampoACargar(Campo campoACargar) {
		this.campoACargar = campoACargar;
	}


	public List<Campo> getListaCampos() {
		return listaCampos;
	}


	public void setListaCampos(List<Campo> listaCampos) {
		this.listaCampos = listaCampos;
	}

}
