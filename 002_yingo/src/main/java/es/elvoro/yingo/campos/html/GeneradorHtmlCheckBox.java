/*
 * Renders a single HTML checkbox. It is checked when the field value equals valor and disabled in
 * MUESTRA mode.
 */
package es.elvoro.yingo.campos.html;

import java.util.Locale;

/**
 * Un checkbox marcado cuando el valor del campo es igual a <code>valor</code>.
 */
public class GeneradorHtmlCheckBox implements GeneradorHtml {
  private String valor = "S";

  public String getHTML (int type, String id, Object value, String codExpediente, Locale locale) {
    // The comparison is value.equals(valor), so a value of any type other than String never marks
    // the box as checked.
    String marcado = (value != null && value.equals(getValor())) ? " checked" : "";
    // Browsers do not submit disabled controls, so a read-only checkbox adds nothing to the posted
    // form.
    String soloLectura = (type == MUESTRA) ? " disabled" : "";
    return "<input type=\"checkbox\" id=\"" + id + "\" name=\"" + id + "\" value=\"" + getValor() + "\"" + marcado + soloLectura + ">";
  }

  public String getValor () {
    return valor;
  }

  public void setValor (String valor) {
    this.valor = valor;
  }
}
