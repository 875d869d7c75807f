package es.elvoro.yingo.campos;

/**
 * Para no ser encorsetado con el uso de fieldset y legend, proporcionamos esta
 * actividad maquetadora de sus principales momentos.
 */
public interface MaquetadorLista
{
    /**
     * Each getter returns an opening or closing fragment. ListaCamposImpl nests them in the order
     * General, Desc, Lista, and then ElementoLista for each field.
     */
    public String getCabeceraGeneral();
    public String getPieGeneral(); //cierre general

    public String getCabeceraDesc();
    public String getPieDesc(); //cierre etiqueta descripcion

    public String getCabeceraLista();
    public String getPieLista(); //cierre lista

    public String getCabeceraElementoLista();
    public String getPieElementoLista(); //cierre elemento
}
