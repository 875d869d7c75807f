package es.elvoro.yingo.tareas.previas.validacion;

/**
 * Valida los campos que dependen de otro campo definido por su id y para saber si
 * todos tienen valor (no vacio),se comprueban siguiendo la siguiente condicion:
 * Si el valor del campo fijo no es el indicado se valida el resto de campos.
 * Se comienza a validar los campos si se completan todos los validadores a true,
 * en caso contrario los campos definidos dependientes se incluyen en la validacion
 * <p/>
 * EJEMPLO para considerarse correcto:
 * <p/>
 * Campos dependientes:
 * campo 1: "abc" ---> true
 * campo 2: "cccv" ---> true
 * campo 3: "ffe" ---> true
 * <p/>
 * EJEMPLO para considerarse no correcto:
 * <p/>
 * Campos dependientes:
 * campo 1: "abc" ---> true
 * campo 2: "" ---> ya no es true al estar vacio
 * campo 3: null ---> ya no es true al ser nulo
 * <p/>
 * Por ultimo si todos los validaodores son true se realiza la operacion
 */
public class ValidadorSiTodosConValorCampoNoVacio extends ValidadorOtrosTodosConValorImp {

    /**
     * Comprueba el contenido del campo y en caso de no estar vacio se devuelve true y en caso contrario devuelve
     * false
     *
     * @param valor A comprobar
     * @return true, en el caso de no estar vacio, false en caso contrario
     */
    @Override
    protected boolean validarCondicionCampo(final String valor) {
        //un campo no es nulo si su valor es distinto de vacio(relleno) y no es nulo
        return (valor != null) && !valor.equals("");
    }
}
