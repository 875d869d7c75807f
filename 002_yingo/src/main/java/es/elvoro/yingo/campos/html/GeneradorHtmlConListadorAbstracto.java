package es.elvoro.yingo.campos.html;

import es.elvoro.yingo.campos.listadores.Listador;

import java.util.Locale;

/** Base for HTML generators that obtain data from a Listador.
 *
 * <p>Subclases implement {@link #getHTML} and may call {@link #getListador()} when needed.
 *
 */
public abstract class GeneradorHtmlConListadorAbstracto implements GeneradorHtml {

    /**
     * Has no default and stays null until setListador is called, so subclasses must check it
     * before calling getList.
     */
    private Listador listador;

    @Override
    public abstract String getHTML(int type, String id, Object value, String codExpediente, Locale locale) throws Exception;

    public Listador getListador() {
        return listador;
    }

    public void setListador(Listador listador) {
        this.listador = listador;
    }
}
