package es.elvoro.yingo.vista;

import java.util.List;

/**
 * A menu entry: label, target URL and allowed profiles.
 */
public interface EntradaMenu {
	
	public String getTexto();
	public String getUrl();
	/**
	 * @return la lista de roles permitidos
	 */
	public List<String> getPerfilesPermitidos();
}
