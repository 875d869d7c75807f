package es.elvoro.yingo.campos;

/**
 * Para no ser encorsetado con el uso de fieldset y legend, proporcionamos esta
 * actividad maquetadora de sus principales momentos.
 *
 * Por defecto el uso de la lista de campos será mediante fieldset y legend, con
 * la descripcion en la legend y la lista dentro del grupo.
 */
public class MaquetadorListasImpl implements MaquetadorLista
{
    /** El cabecera */
    private String cabeceraGeneral = "<FIELDSET>";

    /** El cierre */
    private String pieGeneral = "</FIELDSET>";

    /** El cabecera */
    private String cabeceraDesc = "<LEGEND>";

    /** El cierre */
    private String pieDesc = "</LEGEND>";

    /** El cabecera */
    private String cabeceraLista = "<DIV>";

    /** El pie */
    private String pieLista = "</DIV>";

    /** El cabecera */
    private String cabeceraElementoLista = "<DIV>";

    /** El pie */
    private String pieElementoLista = "</DIV>";

    /**
     * By default these give a FIELDSET with the description in a LEGEND and nested DIVs. Any
     * string is accepted, including "" to drop a wrapper, but each opening and closing pair must
     * be kept matched, since nothing checks them.
     */
    public String getCabeceraGeneral()
    {
        return cabeceraGeneral;
    }

    public void setCabeceraGeneral(String c)
    {
        this.cabeceraGeneral = c;
    }


    public String getPieGeneral()
    {
        return pieGeneral;
    }

    public void setPieGeneral(String p)
    {
        this.pieGeneral = p;
    }


    public String getCabeceraDesc()
    {
        return this.cabeceraDesc;
    }

    public void setCabeceraDesc(String c)
    {
        this.cabeceraDesc = c;
    }


    public String getPieDesc()
    {
        return this.pieDesc;
    }

    public void setPieDesc(String p)
    {
        this.pieDesc = p;
    }


    public String getCabeceraLista()
    {
        return this.cabeceraLista;
    }

    public void setCabeceraLista(String c)
    {
        this.cabeceraLista = c;
    }


    public String getPieLista()
    {
        return this.pieLista;
    }

    public void setPieLista(String p)
    {
        this.pieLista = p;
    }


    public String getCabeceraElementoLista()
    {
        return this.cabeceraElementoLista;
    }

    public void setCabeceraElementoLista(String c)
    {
        this.cabeceraElementoLista = c;
    }


    public String getPieElementoLista()
    {
        return this.pieElementoLista;
    }

    public void setPieElementoLista(String p)
    {
        this.pieElementoLista = p;
    }
}
