package es.elvoro.yingo.campos.html;

import es.elvoro.yingo.campos.listadores.Listador;
import es.elvoro.yingo.context.IdAplicacionAware;
import es.elvoro.yingo.utils.UtilMiscelaneo;
import es.elvoro.yingo.utils.maps.DatosEnMap;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** Genera campos ocultos con los datos de los campos, pero estos no se graban */
public class GeneradorHtmlCamposOcultosNoSeGraban extends GeneradorHtmlOcultoAbstracto implements IdAplicacionAware {
  private boolean convertirValoresHexadecimal;
  private String idAplicacion;
  private Listador listador;
  /**
   * Maps each hidden field id to the key looked up in the listador's row map. Output follows this
   * map's key iteration order.
   */
  private Map<String, String> mapIdCampoOcultoCadena;
  private Map<String, Object> mapIdCampoOcultoValorDefecto;

  // Constructor
  public GeneradorHtmlCamposOcultosNoSeGraban() {
    // Hex conversion is off by default. When on, only String values are converted, using
    // getBytes() with the platform default charset.
    setConvertirValoresHexadecimal(false);
  }

  // Generador del html
  @Override
  public String getHTML (int type, String id, Object value, String codExpediente, Locale locale) throws Exception {
    // With no hidden fields configured, nothing is rendered and the listador is never run.
    if (getMapIdCampoOcultoCadena() == null || getMapIdCampoOcultoCadena().isEmpty()){
      return "";
    }

    // Se obtiene el mapa de valores generado por el listador. Util para sacar los valores de los
    // campos.
    Map mapDatos = obtenerMapDeListador(codExpediente);

    StringBuilder html = new StringBuilder("");

    // metemos los valores en los ocultos
    Set<String> clavesMap = getMapIdCampoOcultoCadena().keySet();
    for (String idOculto : clavesMap) {
      String cadenaBuscar = getMapIdCampoOcultoCadena().get(idOculto);
      anadirResultado(idOculto, cadenaBuscar, mapDatos, codExpediente, locale, html);
    }

    return html.toString();
  }

  /**
   * Only the first row of the listador is used. A null listador, a null or empty list, or a null
   * first row yields null, and then every field falls back to its default. A row may be a Map, a
   * DatosEnMap, or an object read through its properties.
   */
  @SuppressWarnings("unchecked")
  private Map obtenerMapDeListador (String codExpediente) throws Exception {

    // Se ejecuta el listador
    List lista = (getListador() != null ? getListador().getList(codExpediente) : null);

    // La lista de bd tiene un map o un lista de map? Recogemos el primer nivel
    Object objeto = (lista != null && lista.size() > 0 ? lista.get(0) : null);

    // Validacion
    if (objeto == null) {
      return null;
    }

    // Si los objetos de bd son de tipo map, entonces el map es el propio resultado
    if (objeto instanceof Map) {
      return (Map) objeto;
    }

    // En cambio si es una clase dentro del package interno generado , recogemos el map
    if (objeto instanceof DatosEnMap) {
      return ((DatosEnMap) objeto).getResultadoEnMap();
    }

    // Recogemos el map de propiedades.
    return UtilMiscelaneo.cargarPropiedades(objeto);
  }

  // Anyadimos el resultado
  @SuppressWarnings("unchecked")
  private void anadirResultado (String idOculto, String cadenaBuscar, Map datos, String codExpediente, Locale locale, StringBuilder html) throws Exception {

    // Validacion
    if (idOculto == null) {
      // A null id produces no field at all.
      return;
    }

    // El valor de bd lo sacamos del map usando como key la cadena del oculto creado en el
    // tiles
    Object valor = (datos != null ? datos.get(cadenaBuscar) : null);

    // Si no viene el valor le ponemos el valor por defecto
    if (valor == null && getMapIdCampoOcultoValorDefecto() != null) {
      // The default applies only when the row gives null for the key. A String default is still
      // hex-converted below when conversion is on.
      valor = getMapIdCampoOcultoValorDefecto().get(idOculto);
    }

    // Si esta marcado para dispara el getStringHex (de bytes to stringHex) Obtenemos el valor en
    // hexadecimal
    valor = (isConvertirValoresHexadecimal() && valor instanceof String ? UtilMiscelaneo.bytesToStringHex(((String) valor).getBytes()) : valor);

    // Generamos el resultado Html
    String resHtml = obtenerCampoOculto(idOculto, valor, locale);

    // Le agregamos al StringBuilder HTML.
    html.append(resHtml);
  }

  // Getters and setters
  public boolean isConvertirValoresHexadecimal () {
    return convertirValoresHexadecimal;
  }

  public void setConvertirValoresHexadecimal (boolean convertirValoresHexadecimal) {
    this.convertirValoresHexadecimal = convertirValoresHexadecimal;
  }

  public String getIdAplicacion () {
    return idAplicacion;
  }

  public void setIdAplicacion (String idAplicacion) {
    this.idAplicacion = idAplicacion;
  }

  public Listador getListador () {
    return listador;
  }

  public void setListador (Listador listador) {
    this.listador = listador;
  }

  public Map<String, String> getMapIdCampoOcultoCadena () {
    return mapIdCampoOcultoCadena;
  }

  public void setMapIdCampoOcultoCadena (Map<String, String> mapIdCampoOcultoCadena) {
    this.mapIdCampoOcultoCadena = mapIdCampoOcultoCadena;
  }

  public Map<String, Object> getMapIdCampoOcultoValorDefecto () {
    return mapIdCampoOcultoValorDefecto;
  }

  public void setMapIdCampoOcultoValorDefecto (Map<String, Object> mapIdCampoOcultoValorDefecto) {
    this.mapIdCampoOcultoValorDefecto = mapIdCampoOcultoValorDefecto;
  }
}
