package es.elvoro.yingo.campos;

import es.elvoro.yingo.campos.html.DibujarEnMuestraSiempre;
import es.elvoro.yingo.campos.html.EsGeneradorHtmOculto;
import es.elvoro.yingo.campos.html.GeneradorHtml;
import es.elvoro.yingo.campos.tipo.Tipo;
import es.elvoro.yingo.excepciones.YingoException;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Pinta la lista de campos escribiendo el html adecuado
 */
public class ListaCamposImpl extends ListaCamposAbstracta
{
    /** El maquetador de lista para maquetar*/
    private MaquetadorLista ml;


    /**
     * Obtiene el objeto dibujado en HTML
     *
     * @param tipo Tipo de dibujado (Edicion, Busqueda, Muestra)
     * @param datos Conjunto de datos a partir del cual se recuperan los valores
     * @param codExpediente Codigo de expediente
     * @param locale Es configurable para localizar el html con mensajes dependientes del locale
     * @return la cadena HTML que representa la lista de campos
     */
    public String getHtml(int tipo, Map datos, String codExpediente, Locale locale) throws Exception
    {
        boolean listaDeCamposSinDatos = true;

        StringBuffer sb = new StringBuffer();
        // ml must be set before calling, or this throws NullPointerException. The heading parts
        // are written before it is known whether anything will be shown.
        sb.append(ml.getCabeceraGeneral());
        sb.append(ml.getCabeceraDesc());
        sb.append(getDescripcion(locale));
        sb.append(ml.getPieDesc());

        sb.append(ml.getCabeceraLista());
        if (getListaCampos() != null) {
            Iterator iter = getListaCampos().iterator();
            while (iter.hasNext()) {
                Campo campo = (Campo)iter.next();

                // Miramos si debemos dibujar la cabecera en el generador
                boolean dibujarCabPie =
                    !(campo.getGeneradorHTML() instanceof EsGeneradorHtmOculto);

                Object valor = recuperarDatoDeCampo(datos, campo);

                // Type 1 draws only fields with a value or DibujarEnMuestraSiempre. Type 2 draws
                // every field, and only type 2 leaves out the element wrappers for
                // EsGeneradorHtmOculto. Any other type always passes a null value.
                switch (tipo) {
                case GeneradorHtml.MUESTRA:
                    // Muestra: solo se pintan los campos con dato o que se dibujan siempre
                    if (valor != null || campo.getGeneradorHTML() instanceof DibujarEnMuestraSiempre) {
                        listaDeCamposSinDatos = false;
                        sb.append(ml.getCabeceraElementoLista());
                        sb.append(campo.getHTML(tipo, valor, codExpediente, locale));
                        sb.append(ml.getPieElementoLista());
                    }
                    break;
                case GeneradorHtml.MODIFICA:
                    if (valor != null) {
                        if (dibujarCabPie) {
                            sb.append(ml.getCabeceraElementoLista());
                        }
                        sb.append(campo.getHTML(tipo, valor, codExpediente, locale));
                        if (dibujarCabPie) {
                            sb.append(ml.getPieElementoLista());
                        }
                    }
                    else {
                        if (dibujarCabPie) {
                            sb.append(ml.getCabeceraElementoLista());
                        }
                        // Sin dato se pinta con el tipo de dibujado 0
                        sb.append(campo.getHTML(GeneradorHtml.NUEVO, null, codExpediente, locale));
                        if (dibujarCabPie) {
                            sb.append(ml.getPieElementoLista());
                        }
                    }
                    break;
                default:
                    sb.append(ml.getCabeceraElementoLista());
                    sb.append(campo.getHTML(tipo, null, codExpediente, locale));
                    sb.append(ml.getPieElementoLista());
                    break;
                }
            }
        }

        // Si vemos que no hay nada que mostrar, no mostraremos el fieldset
        if (tipo == GeneradorHtml.MUESTRA && listaDeCamposSinDatos) {
            // In type 1 with nothing drawn, the header already built is discarded too. A null
            // field list in type 1 also gives "".
            return "";
        }

        sb.append(ml.getPieLista());
        sb.append(ml.getPieGeneral());
        return sb.toString();
    }

    // Obtiene el dato del campo comprobando primero si es un campo de la base de datos
    protected Object recuperarDatoDeCampo(Map datos, Campo campo) throws YingoException
    {
        // A null id or null datos gives a null value without touching the map.
        Object valor = (campo.getId() != null && datos != null)?datos.get(campo.getId()):null;

        // Si es un campo de la base de datos usaremos su tipo para convertir el dato
        if (campo instanceof CampoAdminDB) {
            Tipo tipo = ((CampoAdminDB) campo).getTipo();
            if (tipo != null) {
                // The conversion also runs when the value is null, and its result replaces the raw
                // value. It may throw YingoException.
                valor = tipo.convierteATipoString(valor);
            }
        }

        return valor;
    }

    ///////////////////////////////////////////////////////////////////////
    //                    Métodos de acceso a properties                 //
    ///////////////////////////////////////////////////////////////////////

    public MaquetadorLista getMaquetadorLista() { return ml; }

    /**
     * Required before getHtml. There is no default maquetador.
     */
    public void setMaquetadorLista(MaquetadorLista aml) { ml = aml; }
}
