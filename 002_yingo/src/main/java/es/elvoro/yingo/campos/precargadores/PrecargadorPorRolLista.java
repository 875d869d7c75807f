package es.elvoro.yingo.campos.precargadores;

import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Like PrecargadorPorRol but tries several keys in the order of cadenas and returns the first that
 * qualifies; excluded roles disable it in the same way.
 */
public class PrecargadorPorRolLista implements Precargador {
	/**
	 * Lista de roles para los q no se ha de precargar.
	 * */
	private List listaRolesNoPrecargar;

	/**
	 * Lista de cadenas correspondiente a los atributos del objeto mapa identificada por la nomenclatura establecida (lo normal es que provenga del metadato).
	 * */
	private List cadenas;

	/**
	 * Establece si se quiere que se compruebe solo si esta la clave en la lista... sin reparar si el valor de esta es vacio, o no.
	 * */
	private boolean comprobarSoloClave;

	/**
	 * Constructor inicializando el valor por defecto de comprobarSoloClave a false.
	 * */
	public PrecargadorPorRolLista() {
		// By default a present key with an empty value is skipped and the next key is tried.
		this.setComprobarSoloClave(false);
	}

	/**
	 * @see es.elvoro.yingo.campos.precargadores.Precargador#precargar(es.elvoro.yingo.usuarios.Usuario, java.util.Map)
	 * */
	public String precargar(Usuario usuarioEnSesion, Map<String, String> objetoAPrecargar) throws YingoException {
		String resultado = "";

		// Obtiene si se ha de precargar o no segun rol en Sesion.
		boolean precargar = this.seHaDePrecargar(usuarioEnSesion);

		// Realiza la precarga devolviendo el Object para el field q se recoge por parametro
		if (precargar && objetoAPrecargar != null && !objetoAPrecargar.isEmpty()) {
			String element;
			// The first key in list order that qualifies wins. With comprobarSoloClave a present
			// key returns its value even when it is empty or null; otherwise empty and null values
			// fall through. cadenas must be set before a non-empty map arrives.
			Iterator iter = this.getCadenas().iterator();
			while (iter.hasNext()) {
				element = (String) iter.next();
				resultado = (String) objetoAPrecargar.get(element);

				if (isComprobarSoloClave()) {
					if (objetoAPrecargar.containsKey(element)) return resultado;
				} else if (resultado != null && !resultado.equals("")) return resultado;
			}
			// No key qualified.
			return null;
		} else return null;
	}

	/**
	 * Determina si se ha de precargar, o no, dado los roles del usuario en sesion y la lista de roles para los que no se ha de precargar.
	 * */
	private boolean seHaDePrecargar(Usuario usuarioEnSesion) {
		// Returns false as soon as one session role appears in the excluded list; a null on either
		// list leaves it true.
		boolean precargar = true;
		List rolesSesion = usuarioEnSesion.getRoles();

		// Obtiene si se ha de precargar o no segun rol en Sesion.
		if (this.getListaRolesNoPrecargar() != null && rolesSesion != null) {
			Iterator<String> iter = this.getListaRolesNoPrecargar().iterator();
			String rol;
			while (iter.hasNext()) {
				rol = (String) iter.next();
				if (rolesSesion.contains(rol)) {
					precargar = false;
					break;
				}
			}
		}

		return precargar;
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
	 * @return the cadenas
	 */
	public List getCadenas() {
		return cadenas;
	}

	/**
	 * @param cadenas the cadenas to set
	 */
	public void setCadenas(List cadenas) {
		this.cadenas = cadenas;
	}

	/**
	 * @return the comprobarSoloClave
	 */
	public boolean isComprobarSoloClave() {
		return comprobarSoloClave;
	}

	/**
	 * @param comprobarSoloClave the comprobarSoloClave to set
	 */
	public void setComprobarSoloClave(boolean comprobarSoloClave) {
		this.comprobarSoloClave = comprobarSoloClave;
	}
}
