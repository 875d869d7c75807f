package es.elvoro.yingo.tareas.acciones;

import java.util.Map;

/**
 * Una acción que dependiendo del valor ultimo guardado en base de datos
 * de un dato en concreto, ejecutará una acción u otra. 
 * En el caso de que no exista acción para dicho valor se ejecuta la acción por defecto.
 */
public class AccionPorDatoCompuesto extends AccionPorDatoAbstracto {
   
    private Map<String, Accion> mapValorAccion;
     
    
    
    /**
     * Recibiendo el valor, devolvera su acción correspondiente, 
     * si no hay acción para el valor pasado, devuelve null.
     * @param valor El valor a determinar la acción.
     * @return La acción para ese valor o null si ninguna.
     */
    @Override
    protected Accion obtenerAccion(String valor) {        
        // A null value, a null map or no entry gives null, so the parent runs the default action.
        return (valor != null && getMapValorAccion() != null) ?  getMapValorAccion().get(valor) : null;
    }




    public Map<String, Accion> getMapValorAccion() {
        return mapValorAccion;
    }


    public void setMapValorAccion(Map<String, Accion> mapValorAccion) {
        this.mapValorAccion = mapValorAccion;
    }
}
