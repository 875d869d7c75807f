/*
 * Builds an HTML menu of search types and holds the search and result field lists this
 * implementation is configured with. obtenerMenu reads its entries from the TipoBusquedaAplicacion
 * it is passed, not from this instance's own lists. It uses SpringContextUtil only for the
 * translated heading text. That object must therefore be set before the menu is built from a
 * non-empty list.
 */
package es.elvoro.yingo.busqueda;

import es.elvoro.yingo.campos.ListaCampos;
import es.elvoro.yingo.context.SpringContextUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class TipoBusquedaAplicacionImpl implements TipoBusquedaAplicacion {

	private List<ListaCampos> camposBusqueda;

	private ListaCampos camposResultadoBusqueda;

	private SpringContextUtil springContextUtil;

	@Override
	public String obtenerMenu(final TipoBusquedaAplicacion tipoBusquedas, 
			final String seleccion, final Locale locale) {

		StringBuilder menu = new StringBuilder();
		// Both tipoBusquedas and its field list must be non-null, because the list is iterated
		// directly.
		List<ListaCampos> listaListaCampos = tipoBusquedas.getCamposBusqueda();

		Iterator<ListaCampos> iter = listaListaCampos.iterator();
		// Makes the heading and the opening submenu tag be written once, taking the heading link
		// from the first entry's id.
		boolean pintarcomienzo = true;
		while (iter.hasNext()) {
			ListaCampos listaCampos = iter.next();
			String id = listaCampos.getId();
			String descripcion = listaCampos.getDescripcion();

			if (pintarcomienzo) {
				menu.append("<li id=\"actual\">\n");
				menu.append("<a href=\"" + "buscarForm.form?tipo=" + id + "\">");
				menu.append(getSpringContextUtil().obtenerMensajeI18n(
						"generico.html.busqueda", locale));
				menu.append("</a>\n");
				menu.append("<ul id=\"navSubmenu\">\n");
				pintarcomienzo = false;
			}
			// An entry with a null or empty id gets no submenu item, although as the first entry
			// it still supplies the heading link.
			if (id != null && !id.equalsIgnoreCase("")) {
				// The match ignores case, so a selection of "abc" marks the id "ABC".
				if (seleccion != null && seleccion.equalsIgnoreCase(id)) {
					menu.append("<li id=\"actualSubmenu\">");
				} else {
					menu.append("<li>");
				}
				menu.append("<a href=\"" + "buscarForm.form?tipo=" + id + "\">");
				menu.append(descripcion);
				menu.append("</a>");
				menu.append("</li>\n");
			}
		}
		// The tags are closed only if they were opened, so an empty list yields an empty string.
		if (!pintarcomienzo) {
			menu.append("</ul>\n");
			menu.append("</li>\n");
		}
		return menu.toString();
	}

	/**
	 * @return the camposBusqueda
	 */
	@Override
	public List<ListaCampos> getCamposBusqueda() {
		return camposBusqueda;
	}

	/**
	 * @param camposBusqueda
	 *            the camposBusqueda to set
	 */
	public void setCamposBusqueda(List<ListaCampos> camposBusqueda) {
		this.camposBusqueda = camposBusqueda;
	}

	/**
	 * @return the camposResultadoBusqueda
	 */
	@Override
	public ListaCampos getCamposResultadoBusqueda() {
		return camposResultadoBusqueda;
	}

	/**
	 * @param camposResultadoBusqueda
	 *            the camposResultadoBusqueda to set
	 */
	public void setCamposResultadoBusqueda(ListaCampos camposResultadoBusqueda) {
		this.camposResultadoBusqueda = camposResultadoBusqueda;
	}

	public SpringContextUtil getSpringContextUtil() {
		return springContextUtil;
	}

	public void setSpringContextUtil(SpringContextUtil springContextUtil) {
		this.springContextUtil = springContextUtil;
	}

}
