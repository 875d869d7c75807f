package es.elvoro.yingo.campos.html;

import es.elvoro.yingo.campos.listadores.CodVal;
import es.elvoro.yingo.utils.UtilMiscelaneo;
import es.elvoro.yingo.utils.web.FuncionesJstl;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/** Genera uno o varios campos check-box. Por cada valor que haya en el listado genera un check-box con la descripcion correspondiente.
 * 
 */
public class GeneradorHtmlCheckBoxMultiple extends GeneradorHtmlMultipleAbstracto {
  private String claseCssParrafo;
  private boolean esDibujarBrDespuesEnlace; // Dibuja un retorno segun se genera la salida de cada
                                            // opcion para hacer que el dibuje el check el enlace , y
                                            // luego la siguiente opcion
  private boolean esDibujarSpam; // Dibuja un spam con un estyle para cada opcion de checkbox (el
                                 // formateo de primer nivel afecta al segundo, ejemplo ponerlo azul
                                 // el label y que no afecte al checkbox)
  private boolean transformarSaltosAhtmlEnDescripcion;// permite convertir los saltos de carro "\n"
                                                      // en rupturas de linea en html
  private String nombreFormularioJavaScript; // Formulario a buscar en el js para marcar o
                                             // desmarcar todos
  private String textoEnlaceJavaScript; // Texto a dibujar para hacer el enlace de marcar todos y
                                        // desmarcar todos
  private String claseCssTextoEnlaceJavaScript; // Clase Css para pintar el texto del enlace de
                                                // marcarTodos y desmarcar todos
  private int numeroRegistrosMostrarJavaScript; // Numero Registros a partir de cual mostrar textos
                                                // de marcarTodos y desmarcar todos

  // constructor
  public GeneradorHtmlCheckBoxMultiple() {
    // Defaults. numeroRegistrosMostrarJavaScript of 0 disables the mark-all links, because only a
    // positive threshold is checked.
    setTextoEnlaceDetalle("literal.yingo.verDetalle");
    setTransformarSaltosAhtmlEnDescripcion(true);
    setEsDibujarSpam(true);
    setClaseCssParrafo("checkBoxMultiple");
    setEsDibujarBrDespuesEnlace(true);
    setNumeroRegistrosMostrarJavaScript(0);
    setNombreFormularioJavaScript("formularioDatos");
    setTextoEnlaceJavaScript("literal.yingo.marcarDesmarcarJavaScript");
    setClaseCssTextoEnlaceJavaScript("checkBoxMultipleJavaScript");
  }

  // Generador de HTML
  public String getHTML (int type, String id, Object value, String codExpediente, Locale locale) throws Exception {

    // Estados en el que dibujan igual
    if (type == BUSCA) {
      return generarHtml(id, value, codExpediente, locale, false);
    }
    if (type == MODIFICA) {
      return generarHtml(id, value, codExpediente, locale, false);
    }
    // Only MUESTRA draws read-only. A type outside the four constants renders an empty string.
    if (type == MUESTRA) {
      return generarHtml(id, value, codExpediente, locale, true);
    }
    if (type == NUEVO) {
      return generarHtml(id, value, codExpediente, locale, false);
    }
    return "";
  }

  // Genera el html
  private String generarHtml (String id, Object value, String codExpediente, Locale locale, boolean soloLectura) throws Exception {
    // Leemos la lista de valores
    List<String> valores = obtenerArrayValor(value);

    // StringBuilder para hacer el HTML
    StringBuilder html = new StringBuilder();

    // Cabecera
    dibujarCabecera(html);

    // Cuerpo
    dibujarCuerpo(id, valores, codExpediente, locale, html, soloLectura);

    // Pie
    dibujarPie(id, html);

    return html.toString();
  }

  // Abre el parrafo
  private void dibujarCabecera (StringBuilder html) {
    html.append("<p class=\"" + getClaseCssParrafo() + "\">");
  }

  // La lista de opciones
  private void dibujarCuerpo (String id, List<String> valores, String codExpediente, Locale locale, StringBuilder html, boolean soloLectura) throws Exception {

    // Obtenemos la lista de valores de la bd
    List lista = getLista(codExpediente, soloLectura);

    // Iteramos la lista de valores
    Iterator iter = (lista != null ? lista.iterator() : null);

    // Control usado para dibujar el BR
    boolean primeraVez = true;
    // Contador usado para poder dibujar el JavaScript (para marcar o desmarcar)
    int cont = 0;

    // Recorremos todas las opciones existentes
    while (iter != null && iter.hasNext()) {

      // Objeto codVal(codigo y valor en bd)
      CodVal entrada = (CodVal) iter.next();

      // Obtenemos el codigo
      Object valorActual = entrada.getCod();

      // Obtenemos la opcion(descripcion)
      String opcion = (entrada != null && entrada.getVal() != null ? entrada.getVal().toString() : null);

      // Miramos si hay texto internacionalizado
      opcion = (opcion != null ? getApplicationContext().getMessage(opcion, new Object[] {}, opcion, locale) : "");

      // En casos de soloLectura, y si el valor no lo tiene nosotros no lo dibujamos.
      if (isDibujaOpcion(soloLectura, valorActual, valores)) {

        // The break goes between drawn options, never before the first, so 4 drawn options get 3
        // breaks when esDibujarBrDespuesEnlace is on.
        if (primeraVez) {
          primeraVez = false;
        } else if (isEsDibujarBrDespuesEnlace()) {
          html.append("<br/>\n");
        }

        generarSalidaHtml(id, valores, opcion, valorActual, locale, codExpediente, html, soloLectura);

        // Counts only the options actually drawn, not every row of the list. The threshold below
        // compares against this count.
        cont++;
      }

    }

    // Si se han dibujado al menos el numero de registros configurado
    if (getNumeroRegistrosMostrarJavaScript() > 0 && getNumeroRegistrosMostrarJavaScript() <= cont) {
      // Lanzamos el JavaScript para marcar y desmarcar
      generarSalidaJavaScript(id, locale, html, soloLectura);
    }

  }

  // Genera la funcion con el JavaScript necesario para marcar y desmarcar todos
  protected void generarSalidaJavaScript (String id, Locale locale, StringBuilder html, boolean soloLectura) {

    // En texto no se le puede dar click
    if (soloLectura) {
      // Read-only checkboxes are disabled, so no mark-all links are drawn for them.
      return;
    }

    // Sacamos un random para evitar problemas si hay dos o m&aacute;s check box multiple
    String nombreFuncionJavaScript = "marcarTodosCheck_" + UtilMiscelaneo.generarHashAleatorio(30);

    // Abrimos el script
    html.append("\n<script language=\"JavaScript\">\n");

    // El function
    html.append("function " + nombreFuncionJavaScript + "( marcado ) {\t\n");

    // el for para recorrer todos los elementos del formulario
    html.append("\tfor (var i = 0; i < document.forms." + getNombreFormularioJavaScript() + ".elements.length; i++) { \n");

    // el if para determinar cuales son los que hay que marcar.
    html.append("\t\tvar element  = document.forms." + getNombreFormularioJavaScript() + ".elements[i]; \n");
    // Matches on the shared name attribute, so only this field's checkboxes toggle, even when the
    // form holds other checkbox groups.
    html.append("\t\tif (element.type == 'checkbox' && element.name == '" + id + "' ){ \n");
    html.append("\t\t\telement.checked = marcado; \n");
    html.append("\t\t} \n");
    html.append("\t} \n");
    html.append("} \n");

    // Cerramos el script
    html.append("</script> \n");

    // Solo si el boolean es a true, hacemos un BR
    if (isEsDibujarBrDespuesEnlace()) {
      html.append("<br/>\n");
    }

    // si hay clase css para los enlaces
    if (getClaseCssTextoEnlaceJavaScript() != null) {
      // The span is opened and closed under the same null check, so the tags stay paired.
      html.append("<span class=\"" + getClaseCssTextoEnlaceJavaScript() + "\">");
    }

    // Miramos el texto para ver si hay internacionalizacion
    String enlaceMarcar = nombreFuncionJavaScript + "( true )";
    // The function name carries a random suffix so that two groups on one page don't clash. The
    // two calls are passed as message arguments {0} and {1}, so the message text must place them
    // itself for the links to do anything.
    String enlaceDesMarcar = nombreFuncionJavaScript + "( false )";
    String textoEnlace = getApplicationContext().getMessage(getTextoEnlaceJavaScript(), new Object[] { enlaceMarcar, enlaceDesMarcar }, getTextoEnlaceJavaScript(), locale);

    // Agregamos el texto a pintar al HTML
    html.append(textoEnlace);

    // si hay clase css para los enlaces
    if (getClaseCssTextoEnlaceJavaScript() != null) {
      html.append("</span>\n");
    }

  }

  // Genera el html de cada item CheckBox
  protected void generarSalidaHtml (String id, List<String> valores, String opcion, Object valorActual, Locale locale, String codExpediente, StringBuilder html, boolean soloLectura) {
    // Browsers do not submit disabled inputs, so a read-only view posts no values for this field.
    String soloLecturaCadena = (soloLectura ? "disabled=\"true\"" : "");
    // contains() uses equals, so a code of another type never matches. For example, Integer 3 is
    // not "3", and that box stays unchecked.
    String marcado = (valores != null && valores.contains(valorActual) ? "checked" : "");

    // el span para si se desea las caracteristicas de spam
    if (isEsDibujarSpam()) {
      html.append("<span>");
    }

    // el checkbox
    html.append("<input type=\"checkbox\" id=\"" + id + "\" name=\"" + id + "\" value=\"" + escaparHtml(valorActual != null ? valorActual.toString() : null) + "\" " + soloLecturaCadena + " " + marcado + " >");

    // miramos de tranforma los saltos en \n a los saltos a html
    String opcionHtml = escaparHtml(opcion);
    // Escaping comes before nl2br, so the inserted breaks stay markup while the text itself stays
    // escaped.
    html.append(isTransformarSaltosAhtmlEnDescripcion() ? FuncionesJstl.nl2br(opcionHtml) : opcionHtml);

    obtenerSalidaHtmlEnlace(valorActual, locale, codExpediente, html); // Ver referencias a un
                                                                       // detalle
    if (isEsDibujarSpam()) {
      html.append("</span>");
    }
    html.append("\n");
  }

  // Codifica los caracteres especiales de html
  private static String escaparHtml (String texto) {
    // Null becomes the literal text null, e.g. value="null" for an option with no code.
    if (texto == null) {
      return "null";
    }
    StringBuilder res = new StringBuilder(texto.length());
    for (int i = 0; i < texto.length(); i++) {
      char c = texto.charAt(i);
      switch (c) {
      // Every & is escaped, including those already in entities: "&amp;" becomes "&amp;amp;".
      case '&': res.append("&amp;"); break;
      case '<': res.append("&lt;"); break;
      case '>': res.append("&gt;"); break;
      case '"': res.append("&quot;"); break;
      case '\'': res.append("&#39;"); break;
      default: res.append(c);
      }
    }
    return res.toString();
  }

  // cerrar el parrafo y el hidden separador
  protected void dibujarPie (String id, StringBuilder html) {
    html.append("</p>\n");

    // Agregamos un campo oculto con el valor del separador
    String idSeparador = obtenerIdCampoSeparador(id);
    // Written after the paragraph closes. The separator is posted in its own hidden field, whose
    // id is derived from the field id by obtenerIdCampoSeparador.
    html.append("<input type=\"hidden\" id=\"" + idSeparador + "\" name=\"" + idSeparador + "\" value=\"" + getSeparador() + "\">");
  }

  // getters and setters
  public String getClaseCssParrafo () {
    return claseCssParrafo;
  }

  public void setClaseCssParrafo (String claseCssParrafo) {
    this.claseCssParrafo = claseCssParrafo;
  }

  public boolean isEsDibujarBrDespuesEnlace () {
    return esDibujarBrDespuesEnlace;
  }

  public void setEsDibujarBrDespuesEnlace (boolean esDibujarBrDespuesEnlace) {
    this.esDibujarBrDespuesEnlace = esDibujarBrDespuesEnlace;
  }

  public boolean isEsDibujarSpam () {
    return esDibujarSpam;
  }

  public void setEsDibujarSpam (boolean esDibujarSpam) {
    this.esDibujarSpam = esDibujarSpam;
  }

  public boolean isTransformarSaltosAhtmlEnDescripcion () {
    return transformarSaltosAhtmlEnDescripcion;
  }

  public void setTransformarSaltosAhtmlEnDescripcion (boolean transformarSaltosAhtmlEnDescripcion) {
    this.transformarSaltosAhtmlEnDescripcion = transformarSaltosAhtmlEnDescripcion;
  }

  public String getNombreFormularioJavaScript () {
    return nombreFormularioJavaScript;
  }

  public void setNombreFormularioJavaScript (String nombreFormularioJavaScript) {
    this.nombreFormularioJavaScript = nombreFormularioJavaScript;
  }

  public String getTextoEnlaceJavaScript () {
    return textoEnlaceJavaScript;
  }

  public void setTextoEnlaceJavaScript (String textoEnlaceJavaScript) {
    this.textoEnlaceJavaScript = textoEnlaceJavaScript;
  }

  public String getClaseCssTextoEnlaceJavaScript () {
    return claseCssTextoEnlaceJavaScript;
  }

  public void setClaseCssTextoEnlaceJavaScript (String claseCssTextoEnlaceJavaScript) {
    this.claseCssTextoEnlaceJavaScript = claseCssTextoEnlaceJavaScript;
  }

  public int getNumeroRegistrosMostrarJavaScript () {
    return numeroRegistrosMostrarJavaScript;
  }

  public void setNumeroRegistrosMostrarJavaScript (int numeroRegistrosMostrarJavaScript) {
    this.numeroRegistrosMostrarJavaScript = numeroRegistrosMostrarJavaScript;
  }
}
