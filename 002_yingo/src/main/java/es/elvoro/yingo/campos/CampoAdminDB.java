package es.elvoro.yingo.campos;

import es.elvoro.yingo.campos.tipo.Tipo;

/**
 * A field backed by a database column. It adds primary-key and insert flags and a column type.
 */
public interface CampoAdminDB extends Campo
{
    /** Indica si el campo es clave primaria */
    public boolean getEsClavePrimaria();

    /** True si hay que obviar este campo de las altas */
    public boolean getNoSeInsertaEnAlta();

    /** El tipo de dato de la columna. */
    public Tipo getTipo();
}
