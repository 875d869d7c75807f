package es.elvoro.yingo.tareas.previas.validacion;

/**
 * Comprueba que los valores de los campos no cumplan la condicion asociada al validador
 * se utiliza en el caso de validar los campos que esten nulo
 */
public class ValidadorSiNoCondicionCampoNulo extends ValidadorSiCondicionCampoNoNulo {

    /**
     * Comprueba el valor asociado al campo y si no cumple la condicion del validador padre devuelve true, en caso contrario devuelve false.
     *
     * @param valor Campo a comprobar si cumple la condicion
     * @return true, en caso de no cumplir la condicion del validador padre. En caso contrario false.
     */
    @Override
    protected boolean condicionValor(final String valor) {
        // Returns the exact inverse of the parent for the same value, so null and empty handling
        // follows the parent's rule reversed.
        return !super.condicionValor(valor);
    }

    /**
     * Niega la condicion de la lista de campos del validador padre.
     *
     * @param valorCampo el valor del campo de la lista de campos
     * @param valorFijo  el valor del campo fijo, tambien utilizado para comparar
     * @return true, si no se cumple la condicion del validador padre, false en caso contrario
     */
    @Override
    protected boolean condicionListaCampos(final String valorCampo, final String valorFijo) {
        // Same inversion for the list condition, with the same two arguments passed through
        // unchanged.
        return !super.condicionListaCampos(valorCampo, valorFijo);
    }
}
