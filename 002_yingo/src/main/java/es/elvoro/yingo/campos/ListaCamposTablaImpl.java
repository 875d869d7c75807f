package es.elvoro.yingo.campos;

import es.elvoro.yingo.campos.html.DibujarEnMuestraSiempre;
import es.elvoro.yingo.campos.html.DibujarEnTabla;
import es.elvoro.yingo.campos.html.GeneradorHtml;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Pinta la lista de campos escribiendo el html adecuado. El html consiste en
 * una tabla rellena a razon de N columnas. A medida que se van rellenando las
 * columnas se baja una fila. Para que esto funcione se supone que los campos
 * disponen de un generador de html apropiado, con las marcas
 * DibujarEnMuestraSiempre y DibujarEnTabla.
 * <br>
 * Se supone que el CSS para este tipo de lista define el estilo para la clases:
 * listaCamposTabla, filaTabla, campoTabla y numeracionTabla.
 */
public class ListaCamposTablaImpl
    extends ListaCamposImpl
{
    /** El numero de columnas. */
    private int numeroColumnas = 1;

    /** Indica si las filas deben estar numeradas. */
    private boolean numerarFilas = false;

    /** Indica si se dibuja la numeracion de la primera fila. */
    private boolean numerarPrimera = true;

    public String getHtml(int tipo, Map datos, String codExpediente, Locale locale) throws Exception
    {
        boolean listaDeCamposSinDatos = true;

        StringBuffer sb = new StringBuffer();

        sb.append(getMaquetadorLista().getCabeceraGeneral());
        sb.append(getMaquetadorLista().getCabeceraDesc());
        sb.append(getDescripcion(locale));
        sb.append(getMaquetadorLista().getPieDesc());

        sb.append("<div class='listaCamposTabla'>");
        if (getListaCampos() != null) {
            Iterator iter = getListaCampos().iterator();
            int contColumnas = 0;
            int contFilas = -1;
            int contCampos = 0;
             // El ancho de la columna
            int colWidth = 99 / numeroColumnas;

            while (iter.hasNext()) {
                String cabFila = "";
                Campo campo = (Campo)iter.next();
                Object valor = recuperarDatoDeCampo(datos, campo);

                // En muestra, los campos sin datos que no se dibujan siempre se omiten
                if (tipo == GeneradorHtml.MUESTRA && valor == null
                        && !(campo.getGeneradorHTML() instanceof DibujarEnMuestraSiempre)) {
                    // Skipped fields do not advance the column counter, but they do count in contCampos.
                    if (contCampos>=getListaCampos().size()-1 && contFilas != -1) {
                        sb.append("</div>");
                    }
                    contCampos++;
                    continue;
                }

                // Nueva fila:
                if (contColumnas >= numeroColumnas || contColumnas == 0) {
                    contColumnas = 0;
                    cabFila = "<div class='filaTabla'>";
                    // Para la primera fila:
                    if (contFilas == -1) {
                        // The first row only opens its div. Later rows close the previous row
                        // first.
                        sb.append(cabFila);
                        contFilas = 0;
                    }
                    // Y a partir de la segunda fila:
                    else {
                        sb.append("</div>" + cabFila);
                    }
                    // Rows are counted from 1, so the first row has contFilas 1.
                    contFilas++;
                }

                contColumnas++;

                String cabObj = "";
                String cabContador = "";

                // Caso general: son campos que se pintan en una tabla:
                if (campo.getGeneradorHTML() instanceof DibujarEnTabla) {
                    // La primera, si le ponemos contador, y seguimos llevando la cuenta:
                    if (contColumnas == 1 && numerarFilas) {
                        // With numerarPrimera, rows read "1.", "2.", "3.". Without it, row 1 shows
                        // a blank space and row n shows n-1, so row 2 reads "1.".
                        String contFilasHTML =
                            numerarPrimera ? contFilas + "." :
                            (contFilas <= 1 ? "&nbsp;" : ((contFilas - 1) + "."));

                        cabContador = "<div class='campoTabla numeracionTabla'>" + contFilasHTML + "</div>";
                    }
                    cabObj = cabContador + "<div class='campoTabla' style='width: " + colWidth + "%; '>";
                }
                // Campos que no se dibujan en tabla: se pintan aparte
                else {
                    // Resetting contColumnas makes the next table field open a new row. contFilas
                    // drops by one so this field is not counted in the row numbering.
                    cabObj = "<div>";
                    // Se reinicia la cuenta de columnas y se descuenta la fila
                    contColumnas = 0;
                    contFilas--;
                }
                String pieObj = "</div>";

                // Unlike ListaCamposImpl, type 2 here always draws the wrappers. In type 1 the
                // check always passes, because such fields were already skipped above.
                switch (tipo) {
                case GeneradorHtml.MUESTRA:
                    if (valor != null || campo.getGeneradorHTML() instanceof DibujarEnMuestraSiempre) {
                        listaDeCamposSinDatos = false;
                        sb.append(cabObj);
                        sb.append(campo.getHTML(tipo, valor, codExpediente, locale));
                        sb.append(pieObj);
                    }
                    break;
                case GeneradorHtml.MODIFICA:
                    sb.append(cabObj);
                    if (valor != null) {
                        sb.append(campo.getHTML(tipo, valor, codExpediente, locale));
                    }
                    else {
                        // Sin dato se pinta con el tipo de dibujado 0
                        sb.append(campo.getHTML(GeneradorHtml.NUEVO, null, codExpediente, locale));
                    }
                    sb.append(pieObj);
                    break;
                default:
                    sb.append(cabObj);
                    sb.append(campo.getHTML(tipo, null, codExpediente, locale));
                    sb.append(pieObj);
                    break;
                }

                // Le ponemos el pie a la última linea:
                if (contCampos>=getListaCampos().size()-1) {
                    sb.append("</div>");
                }

                // Aumenta el contador de campos recorridos:
                contCampos++;
            }
        }

        // Si vemos que no hay nada que mostrar, no mostraremos el fieldset
        if (tipo == GeneradorHtml.MUESTRA && listaDeCamposSinDatos) {
            // The description header and the opening div are discarded along with the rest.
            return "";
        }

        // Closes listaCamposTabla. The list header and footer from MaquetadorLista are not used by
        // this class, only the general and description parts.
        sb.append("</div>");

        sb.append(getMaquetadorLista().getPieGeneral());
        return sb.toString();
    }

    ///////////////////////////////////////////////////////////////////////
    //           Acceso a los atributos específicos de la lista          //
    ///////////////////////////////////////////////////////////////////////

    /** @return Indica si las filas deben estar numeradas. */
    public boolean isNumerarFilas() { return this.numerarFilas; }

    /** @param numerarFilas Indica si las filas deben estar numeradas. */
    public void setNumerarFilas(boolean numerarFilas) { this.numerarFilas = numerarFilas; }

    /** @return Indica si se dibuja la numeracion de la primera fila. */
    public boolean isNumerarPrimera() { return this.numerarPrimera; }

    /** @param numerarPrimera Indica si se dibuja la numeracion de la primera fila. */
    public void setNumerarPrimera(boolean numerarPrimera) { this.numerarPrimera = numerarPrimera; }

    /** @return El numero de columnas. */
    public int getNumeroColumnas() { return this.numeroColumnas; }

    /** @param numeroColumnas El numero de columnas. */
    public void setNumeroColumnas(int numeroColumnas) { this.numeroColumnas = numeroColumnas; }

}
