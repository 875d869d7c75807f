package es.elvoro.yingo.campos.precargadores;

import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Precarga campos dado unos determinados roles de usuario en sesión. La cadena, y la lista de roles para los q no se ha de precargar son establecidas en el metadato.
 * */
public class PrecargadorPorRol implements Precargador {
	/**
	 * Lista de roles para los q no se ha de precargar.
	 * */
	private List listaRolesNoPrecargar;

	/**
	 * Cadena correspondiente al atributo del objeto identificada por la nomenclatura empleada en el objetoAPrecargar Map (lo normal es que venga de
	 * metadato).
	 * */
	private String cadena;

	/**
	 * @see es.elvoro.yingo.campos.precargadores.Precargador#precargar(es.elvoro.yingo.usuarios.Usuario, java.util.Map)
	 * */
	public String precargar(Usuario usuarioEnSesion, Map<String, String> objetoAPrecargar) throws YingoException {
		// The initial empty string is never returned; every path returns either a non-empty value
		// from the map or null.
		String resultado = "";

		List rolesSesion = usuarioEnSesion.getRoles();
		Iterator<String> iter;
		// Preloading stays on unless a role in the excluded list is also among the session roles;
		// a null on either list leaves it on.
		boolean precargar = true;

		// Obtiene si se ha de precargar o no segun rol en Sesion.
		buscar: if (getListaRolesNoPrecargar() != null && rolesSesion != null) {
			iter = getListaRolesNoPrecargar().iterator();
			String rol;
			while (iter.hasNext()) {
				rol = (String) iter.next();
				if (rolesSesion.contains(rol)) {
					precargar = false;
					// The labeled break leaves the whole if block at the first shared role, since
					// one excluded role is enough to disable the preload.
					break buscar;
				}
			}
		}

		// Realiza la precarga devolviendo el Object para el field q se recoge por parametro
		if (precargar && objetoAPrecargar != null && !objetoAPrecargar.isEmpty()) {
			// A missing key and an empty value both give null, so callers never receive an empty
			// string.
			resultado = objetoAPrecargar.get(getCadena());
			if (resultado != null && !resultado.equals(""))
				return resultado;
			else
				return null;
		} else
			return null;
	}

	/**
	 * @return the listaRolesNoPrecargar
	 */
	public List getListaRolesNoPrecargar() {
		return listaRolesNoPrecargar;
	}

	/**
	 * @param listaRolesNoPrecargar the listaRolesNoPrecargar to set
	 */
	public void setListaRolesNoPrecargar(List listaRolesNoPrecargar) {
		this.listaRolesNoPrecargar = listaRolesNoPrecargar;
	}

	/**
	 * @return the cadena
	 */
	public String getCadena() {
		return cadena;
	}

	/**
	 * @param cadena the cadena to set
	 */
	public void setCadena(String cadena) {
		this.cadena = cadena;
	}
}
