/*
 * Supplies one configured HQL fragment as the search restriction and ignores the fields and the
 * user it is given.
 */
package es.elvoro.yingo.tareas.busqueda;

import es.elvoro.yingo.usuarios.Usuario;

import java.util.Map;

public class RestriccionHqlBusquedaFija implements RestriccionHqlBusqueda {

	String hqlFija;
	
	/* (non-Javadoc)
	 * @see es.elvoro.yingo.tareas.busqueda.RestriccionHqlBusqueda#obtener(java.util.Map, es.elvoro.yingo.usuarios.Usuario)
	 */
	public String obtener(Map campos, Usuario usuario) {
		// A null fragment yields an empty string. Otherwise the fragment is returned with
		// surrounding whitespace trimmed.
		return getHqlFija()!=null?getHqlFija().trim():"";
	}

	public String getHqlFija() {
		return hqlFija;
	}

	public void setHqlFija(String hqlFija) {
		this.hqlFija = hqlFija;
	}

}
