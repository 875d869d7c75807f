package es.elvoro.yingo.tareas.previas.validacion;

/**
 * Valida los campos que dependen de otro campo definido por su id y para saber si
 * todos tiene el valor vacio(no relleno),se comprueban siguiendo la siguiente condicion:
 * Si el valor del campo fijo no es el indicado se valida el resto de campos.
 * Se comienza a validar los campos si se completan todos los validadores a true,
 * en caso contrario los campos definidos dependientes se incluyen en la validacion
 * <p/>
 * EJEMPLO para considerarse correcto:
 * <p/>
 * Campos dependientes:
 * campo 1: "" ---> true
 * campo 2: null ---> true
 * campo 3: "" ---> true
 * <p/>
 * EJEMPLO para considerarse no correcto:
 * <p/>
 * Campos dependientes:
 * campo 1: null ---> true
 * campo 2: "casc" ---> ya no es true al tener valor
 * campo 3: "" ---> true
 * <p/>
 * Por ultimo si todos los validaodores son true se realiza la operacion
 */
public class ValidadorSiTodosConValorCampoVacio extends ValidadorOtrosTodosConValorImp {

    /**
     * Comprueba el contenido del campo y en caso de estar vacio se devuelve true y en caso contrario devuelve
     * false
     *
     * @param valor A comprobar
     * @return true, en el caso de estar vacio, false en caso contrario
     */
    @Override
    protected boolean validarCondicionCampo(final String valor) {
        //un campo esta vacio si es nulo o su valor es vacio(no relleno)
        return (valor == null) || valor.equals("");
    }
}
