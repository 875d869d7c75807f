/*
 * Copies values pairwise from source fields to destination fields, matching the two lists by
 * position, and always reports success. Nothing is copied unless both lists are set, non-empty and
 * of equal size.
 */
package es.elvoro.yingo.tareas.previas.operacion;

import es.elvoro.yingo.campos.Campo;
import es.elvoro.yingo.tareas.previas.OperacionPreviaAbstracta;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Esta opción coge valores de una lista de campos de origen y
 * copia estos valores en una lista de campos ocultos destino.
 *
 */
public class OperacionCamposOrigenACamposDestino  extends OperacionPreviaAbstracta {

		private List<Campo> listaCamposOrigen;
	 	private List<Campo> listaCamposDestino;
	 	
		@Override
		protected boolean _realizaOperacion(String codExpediente, Map campos,
				Usuario usuario, Calendar fecha, List parametrosError) throws Exception {
						
			// Because the sizes are equal, iterCamposDestino.next() never runs out while the
			// source list is being iterated.
			if (getListaCamposDestino() != null && getListaCamposOrigen() != null
										&& getListaCamposOrigen().size() == getListaCamposDestino().size()
										&& getListaCamposOrigen().size() > 0){

				Iterator<Campo> iterCamposOrigen = getListaCamposOrigen().iterator();
				Iterator<Campo> iterCamposDestino = getListaCamposDestino().iterator();
				while (iterCamposOrigen.hasNext()){
					Campo campoOrigen = iterCamposOrigen.next();
					Campo campoDestino = iterCamposDestino.next();
					
					//Se ejecuta unicamente cuando existen ambos campos.
					if (campos.get(campoOrigen.getId()) != null && campos.get(campoDestino.getId()) != null){
						// Reached only when both the source and the destination already hold
						// non-null values, so a destination absent from campos is never filled.
						// The cast means a non-String source value throws, and the base class
						// turns that into its error message.
						String valorOrigen = (String)campos.get(campoOrigen.getId());
						campos.put(campoDestino.getId(), valorOrigen);
					}
				}
			}

			return true;
		}

		public List<Campo> getListaCamposDestino() {
			return listaCamposDestino;
		}

		public void setListaCamposDestino(List<Campo> listaCamposDestino) {
			this.listaCamposDestino = listaCamposDestino;
		}

		public List<Campo> getListaCamposOrigen() {
			return listaCamposOrigen;
		}

		public void setListaCamposOrigen(List<Campo> listaCamposOrigen) {
			this.listaCamposOrigen = listaCamposOrigen;
		}
	 	
}
