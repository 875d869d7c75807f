/*
 * Builds one text value for a destination field by joining the non-empty text values of several
 * source fields, in list order, with the separator placed only between pieces. It runs only when
 * the destination id already has a value in the map and the source list is non-empty; otherwise
 * the map is left unchanged. The operation always reports success.
 */
package es.elvoro.yingo.tareas.previas.operacion;

import es.elvoro.yingo.campos.Campo;
import es.elvoro.yingo.tareas.previas.OperacionPreviaAbstracta;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OperacionVariosOrigenesAUnDestino extends OperacionPreviaAbstracta {

	private List<Campo> listaCamposOrigen;
	private Campo campoDestino;
	/**
	 * Defaults to a single space; a null separator would put the text "null" between pieces.
	 */
	private String cadenaConcatenar = " ";

	@Override
	protected boolean _realizaOperacion(final String codExpediente, final Map campos, final Usuario usuario,
			final Calendar fecha, final List parametrosError) throws Exception {

		if (getCampoDestino() != null && campos.get(getCampoDestino().getId()) != null 
				&& getListaCamposOrigen() != null && getListaCamposOrigen().size() > 0) {
			
			final Iterator<Campo> iterCamposOrigen = getListaCamposOrigen().iterator();
			final StringBuilder valorConcatenado = new StringBuilder();
			
			while (iterCamposOrigen.hasNext()) {
				
				final Campo campoOrigen = iterCamposOrigen.next();
				
				if (campos.get(campoOrigen.getId()) != null) {
					
					final String valorOrigen = (String) campos.get(campoOrigen.getId()); 
					
					if(valorOrigen != null && !valorOrigen.equals("")){
						// Example: sources "A", "" and "B" with separator " " give "A B", because
						// the empty value adds neither text nor a separator.
						if (valorConcatenado.length() != 0){
							valorConcatenado.append(getCadenaConcatenar());
						}
						
						valorConcatenado.append(valorOrigen);
					} 
				}
			}
			
			campos.put(getCampoDestino().getId(), valorConcatenado.toString());
		}

		return true;
	}

	public Campo getCampoDestino() {
		return campoDestino;
	}

	public void setCampoDestino(Campo campoDestino) {
		this.campoDestino = campoDestino;
	}

	public List<Campo> getListaCamposOrigen() {
		return listaCamposOrigen;
	}

	public void setListaCamposOrigen(List<Campo> listaCamposOrigen) {
		this.listaCamposOrigen = listaCamposOrigen;
	}

	public String getCadenaConcatenar() {
		return cadenaConcatenar;
	}

	public void setCadenaConcatenar(String cadenaConcatenar) {
		this.cadenaConcatenar = cadenaConcatenar;
	}

}
