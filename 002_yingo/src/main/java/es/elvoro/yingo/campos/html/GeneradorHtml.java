package es.elvoro.yingo.campos.html;

import java.util.Locale;

/** Interfaz para componentes que generan html para un campo del formulario: text, option, radio, etc.
 * 
 */
public interface GeneradorHtml {
  /**
   * Render modes passed as type to getHTML; each implementation chooses its markup per mode.
   */
  public final static int NUEVO = 0;
  public final static int MUESTRA = 1;
  public final static int MODIFICA = 2;
  public final static int BUSCA = 3;

  public String getHTML (int type, String id, Object value, String codExpediente, Locale locale) throws Exception;
}
