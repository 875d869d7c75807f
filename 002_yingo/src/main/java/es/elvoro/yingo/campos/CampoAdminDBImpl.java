/*
 * Extends the labelled field with database column data: a Tipo plus primary-key and skip-on-insert
 * flags, both false by default. ListaCamposImpl.recuperarDatoDeCampo checks for CampoAdminDB and
 * uses this Tipo to convert the stored value before drawing.
 */
package es.elvoro.yingo.campos;

import es.elvoro.yingo.campos.tipo.Tipo;

/** Como un campo normal pero que tiene un tipo y varios parámetros de BBDD */
public class CampoAdminDBImpl
    extends CampoImpl
    implements CampoAdminDB
{
    /**
     * When null, recuperarDatoDeCampo leaves the raw value from the data map unconverted.
     */
    private Tipo tipo;
    private boolean esClavePrimaria = false;
    private boolean noSeInsertaEnAlta = false;

    public void setEsClavePrimaria(boolean esClavePrimaria)
    {
        this.esClavePrimaria = esClavePrimaria;
    }
    public boolean getEsClavePrimaria()
    {
        return esClavePrimaria;
    }

    public boolean getNoSeInsertaEnAlta()
    {
        return(noSeInsertaEnAlta);
    }

    public void setNoSeInsertaEnAlta(boolean noSeInsertaEnAlta)
    {
        this.noSeInsertaEnAlta=noSeInsertaEnAlta;
    }

    public Tipo getTipo() { return(tipo); }
    public void setTipo(Tipo tipo) { this.tipo = tipo; }
}
