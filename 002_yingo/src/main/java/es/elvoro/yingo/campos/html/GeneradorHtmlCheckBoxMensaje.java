/*
 * Draws a checkbox field that is shown as a message when the field cannot be edited. In MUESTRA it
 * is a read-only text box holding one of two configured messages, in MODIFICA a checkbox that is
 * checked when value equals the inherited getValor(), and for any other type an unchecked
 * checkbox.
 */
package es.elvoro.yingo.campos.html;

import java.util.Locale;

public class GeneradorHtmlCheckBoxMensaje extends GeneradorHtmlCheckBox {
  private String mensajeSeleccion;
  private String mensajeNoSeleccion;

  @Override
  public String getHTML (int type, String id, Object value, String codExpediente, Locale locale) {

    switch (type) {
    // lo muestran no lo puede tocar
    case MUESTRA:
      // Only null picks the "not selected" message, and any other value shows mensajeSeleccion.
      // The size is the message's length, so "No" gives size 2. Both messages must be set, because
      // length() is called on them.
      if (value == null) {
        return "<input type=\"text\" readonly=\"true\" id=\"" + id + "\" name=\"" + id + "\" size=\"" + getMensajeNoSeleccion().length() + "\" value=\"" + getMensajeNoSeleccion() + "\">";
      }
      return "<input type=\"text\" readonly=\"true\" id=\"" + id + "\" name=\"" + id + "\" size=\"" + getMensajeSeleccion().length() + "\" value=\"" + getMensajeSeleccion() + "\">";

    // Pueden crear esto deja que lo marquen y desmarquen libremente
    case MODIFICA:
      // The check uses value.equals(getValor()), so a value of another type or text stays
      // unchecked.
      if (value != null && value.equals(getValor())) {
        return "<input type=\"checkbox\" id=\"" + id + "\" name=\"" + id + "\" value=\"" + getValor() + "\" checked>";
      }
      return "<input type=\"checkbox\" id=\"" + id + "\" name=\"" + id + "\" value=\"" + getValor() + "\">";
    }

    // NUEVO, BUSCA and unknown types all end here, ignoring value.
    return "<input type=\"checkbox\" id=\"" + id + "\" name=\"" + id + "\" value=\"" + getValor() + "\">";
  }

  // Getters y setters
  public String getMensajeNoSeleccion () {
    return mensajeNoSeleccion;
  }

  public void setMensajeNoSeleccion (String mensajeNoSeleccion) {
    this.mensajeNoSeleccion = mensajeNoSeleccion;
  }

  public String getMensajeSeleccion () {
    return mensajeSeleccion;
  }

  public void setMensajeSeleccion (String mensajeSeleccion) {
    this.mensajeSeleccion = mensajeSeleccion;
  }
}
