package es.elvoro.yingo.tareas.acciones;

import es.elvoro.yingo.campos.Campo;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;

import java.util.Map;

/**
 * Una acción que dependiendo del valor de tipo compuesto de un campo,
 * ejecutará un acción u otra. En el caso de que no exista acción para dicho
 * valor se ejecuta la acción por defecto
 */
public class AccionPorCampoCompuesto extends AccionPorExpedienteAbstracto implements Accion {
    
    /**
     * Its id is the key read from the screen data map.
     */
    private Campo campo;

    private Map<String, Accion> mapValorAccion;
     
    
    /**
     * Values with no mapped action run this AccionNula unless another default is set.
     */
    public AccionPorCampoCompuesto() {
        super();
        // una acción nula por defecto para evitar error.
        this.setAccionDefecto(new AccionNula());
    }


    

    @Override
    protected Accion obtenerAccionDesdeExpediente(Dao dao, String codExpediente,
            Map<String, String> datos) throws YingoException {
        // The value comes from the submitted data, not from the database.
        String valor = this.obtenerValorCampo(datos);
        return this.obtenerAccion(valor);
    }


    
    /**
     * Gets el id del campo, si no está definido lanzaria un YingoException por diseño.
     * @return el id del campo
     * @throws YingoException si hay algún error al obtener el Id del campo
     */
    protected String obtenerIdCampo() throws YingoException {
        
        String idCampo = getCampo() != null ? getCampo().getId() : null;
        // A missing campo or id is an error rather than a silent fallback to the default action.
        if (idCampo == null) {
            throw new YingoException("excepcion.yingo.accionCampo");
        }
        return idCampo;
    }

    
    /**
     * Obtenemos el valor del campo del mapa de datos.
     * @param datos El mapa con los datos
     * @return el valor del campo en el mapa de datos o null si no existe.
     * @throws YingoException Si es erroneo el campo definido.
     */
    protected String obtenerValorCampo(Map<String, String> datos) throws YingoException {
        String idCampo = obtenerIdCampo();
        
        // Null data or an absent key gives null, which makes obtenerAccion return null and the
        // default action run.
        return (datos != null && datos.get(idCampo) != null) ?  datos.get(idCampo).toString() : null;
    }
    
    
    
    /**
     * Recibiendo el valor, devolvera su acción correspondiente, 
     * si no hay acción para el valor pasado, devuelve null.
     * @param valor El valor a determinar la acción.
     * @return La acción para ese valor o null si ninguna.
     */
    protected Accion obtenerAccion(String valor) {        
        // Keys must match the value exactly; a null value or map gives null.
        return (valor != null && getMapValorAccion() != null) ?  getMapValorAccion().get(valor) : null;
    }




    public Campo getCampo() {
        return campo;
    }


    public void setCampo(Campo campo) {
        this.campo = campo;
    }


    public Map<String, Accion> getMapValorAccion() {
        return mapValorAccion;
    }


    public void setMapValorAccion(Map<String, Accion> mapValorAccion) {
        this.mapValorAccion = mapValorAccion;
    }

}
