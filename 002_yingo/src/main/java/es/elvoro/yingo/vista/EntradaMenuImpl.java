/*
 * A menu entry with its text, its URL and the profiles allowed to see it, set through setters.
 */
package es.elvoro.yingo.vista;

import java.util.List;

/**
 * Entrada del menú configurada en el xml.
 */
public class EntradaMenuImpl implements EntradaMenu {

	private String texto;
	private String url;
	/**
	 * Kept as given, with no copy or check here.
	 */
	private List<String> perfilesPermitidos;

	public String getTexto() {
		return texto;
	}

	public void setTexto(String texto) {
		this.texto = texto;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<String> getPerfilesPermitidos() {
		return perfilesPermitidos;
	}

	public void setPerfilesPermitidos(List<String> perfilesPermitidos) {
		this.perfilesPermitidos = perfilesPermitidos;
	}
}
