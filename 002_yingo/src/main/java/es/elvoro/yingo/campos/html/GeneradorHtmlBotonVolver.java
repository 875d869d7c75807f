/*
 * Builds the HTML for a button that goes back to the previous task of a case. getHTML asks the two
 * Listadores for the done and pending tasks of codExpediente and takes the first element of each,
 * then dibujarBotonVolver draws the button. When both tasks exist, the button's onclick sends the
 * browser to accionServer with the task ids, the done task's date and the field data. Otherwise it
 * is drawn disabled. The applicationContext and both listadores must be set before getHTML runs,
 * and its type and value arguments are not used.
 */
package es.elvoro.yingo.campos.html;

import es.elvoro.yingo.campos.listadores.Listador;
import es.elvoro.yingo.negocio.TareasPendientes;
import es.elvoro.yingo.negocio.TareasRealizadas;
import es.elvoro.yingo.utils.UtilMiscelaneo;

import java.util.List;
import java.util.Locale;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/** Genera un boton para volver a la tarea anterior del expediente
 * 
 * 
 */

public class GeneradorHtmlBotonVolver implements GeneradorHtml, ApplicationContextAware, NoDibujarLabelDescripcionCampo, NoDibujarDivCampo {
  // Sistema
  protected ApplicationContext applicationContext;

  // objetos
  private Listador listadorTareasRealizadas; // Para sacar las tareas que estan ya realizadas

  private Listador listadorTareasPendientes; // Para ver si es la ultima tarea del turno y poder o no volver atras

  // datos
  private String nombreCampo;
  /**
   * Sent in the URL as the valorEstaActiva parameter, not under its own name.
   */
  private String valorNoActivo = "0";
  /**
   * Start of the back URL, and anadirParametroUrl appends each parameter to it.
   */
  private String accionServer = "volverForm.form";
  private String textoCampo = "literal.yingo.volver";
  /**
   * Script put at the start of onclick, before location.href, so it runs before the page changes.
   */
  private String masJavaScript = "";

  // Generador del Html
  public String getHTML (int type, String id, Object value, String codExpediente, Locale locale) throws Exception {

    // Tareas pendientes
    List tareasPendientes = getListadorTareasPendientes().getList(codExpediente);
    // Tareas realizadas
    List tareasRealizadas = getListadorTareasRealizadas().getList(codExpediente);

    // Only the first element is used, in whatever order the listador returns the list. A null or
    // empty list gives null here, which draws a disabled button.
    TareasRealizadas tareaRealizada = (tareasRealizadas != null && tareasRealizadas.size() > 0 ? (TareasRealizadas) tareasRealizadas.get(0) : null);
    TareasPendientes tareaPendiente = (tareasPendientes != null && tareasPendientes.size() > 0 ? (TareasPendientes) tareasPendientes.get(0) : null);

    return dibujarBotonVolver(tareaRealizada, tareaPendiente, codExpediente, locale);
  }

  protected String dibujarBotonVolver (TareasRealizadas ultimaRealizada, TareasPendientes ultimaPendiente, String codExpediente, Locale locale) {

    StringBuffer resultado = new StringBuffer();
    resultado.append("<DIV id=botones>\n");

    // The message key doubles as its default, so a missing message shows the key itself, e.g.
    // "literal.yingo.volver".
    String textoCampo = getApplicationContext().getMessage(getTextoCampo(), new Object[] {}, getTextoCampo(), locale);

    // Both tasks are needed because the URL carries the id of each of them.
    if (ultimaRealizada != null && ultimaPendiente != null) {
      StringBuilder cadena = new StringBuilder();
      cadena.append(getAccionServer());
      UtilMiscelaneo.anadirParametroUrl(cadena, "idTareaPendiente", ultimaPendiente.getId().getIdTarea());
      UtilMiscelaneo.anadirParametroUrl(cadena, "idTareaRealizada", ultimaRealizada.getId().getIdTarea());
      // The date goes as epoch milliseconds taken from the done task's Calendar.
      UtilMiscelaneo.anadirParametroUrl(cadena, "fecha", String.valueOf(ultimaRealizada.getId().getTreFecha().getTimeInMillis()));
      UtilMiscelaneo.anadirParametroUrl(cadena, "codExpediente", codExpediente);
      UtilMiscelaneo.anadirParametroUrl(cadena, "nombreCampo", getNombreCampo());
      UtilMiscelaneo.anadirParametroUrl(cadena, "valorEstaActiva", getValorNoActivo());

      // A null, empty or whitespace-only value becomes "", so onclick holds only the location
      // change.
      String masJavaScript = (getMasJavaScript() != null && ! getMasJavaScript().trim().equals("") ? getMasJavaScript() : "");

      resultado.append("\t<input type=\"button\" class=\"botonContinuar\" value=\"" + textoCampo + "\" onclick=\"" + masJavaScript + "location.href='");
      resultado.append(cadena);
      resultado.append("'\">\n");
    } else {
      // No onclick here, just the same label on a disabled button.
      resultado.append("\t<input type=\"button\" class=\"botonContinuar\" value=\"" + textoCampo + "\" DISABLED>\n");
    }

    resultado.append("</div>\n");

    return resultado.toString();
  }

  // Getters y Setters

  public ApplicationContext getApplicationContext () {
    return applicationContext;
  }

  public void setApplicationContext (ApplicationContext applicationContext) {
    this.applicationContext = applicationContext;
  }

  public Listador getListadorTareasPendientes () {
    return listadorTareasPendientes;
  }

  public void setListadorTareasPendientes (Listador listadorTareasPendientes) {
    this.listadorTareasPendientes = listadorTareasPendientes;
  }

  public Listador getListadorTareasRealizadas () {
    return listadorTareasRealizadas;
  }

  public void setListadorTareasRealizadas (Listador listadorTareasRealizadas) {
    this.listadorTareasRealizadas = listadorTareasRealizadas;
  }

  public String getNombreCampo () {
    return nombreCampo;
  }

  public void setNombreCampo (String nombreCampo) {
    this.nombreCampo = nombreCampo;
  }

  public String getValorNoActivo () {
    return valorNoActivo;
  }

  public void setValorNoActivo (String valorNoActivo) {
    this.valorNoActivo = valorNoActivo;
  }

  public String getTextoCampo () {
    return textoCampo;
  }

  public void setTextoCampo (String textoCampo) {
    this.textoCampo = textoCampo;
  }

  public String getAccionServer () {
    return accionServer;
  }

  public void setAccionServer (String accionServer) {
    this.accionServer = accionServer;
  }

  public String getMasJavaScript () {
    return masJavaScript;
  }

  public void setMasJavaScript (String masJavaScript) {
    this.masJavaScript = masJavaScript;
  }

}
