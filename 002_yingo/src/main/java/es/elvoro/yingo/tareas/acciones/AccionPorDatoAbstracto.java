package es.elvoro.yingo.tareas.acciones;

import es.elvoro.yingo.bbdd.BaseDatos;
import es.elvoro.yingo.campos.Campo;
import es.elvoro.yingo.context.IdAplicacionAware;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.negocio.Datos;

import java.util.Map;

/**
 * Clase abstracta base para las acciones parametrizadas
 * dependiendo de un valor ultimo en bd de un campo.
 */

public abstract class AccionPorDatoAbstracto extends AccionPorExpedienteAbstracto implements Accion, IdAplicacionAware {
    
    /**
     * Its id selects which stored field value drives the choice.
     */
    private Campo campo;
    
    /**
     * Required by obtenerValorCampo; unset, it fails with NullPointerException.
     */
    private BaseDatos baseDatos;
    
    private String idAplicacion;
    
    
    
    /**
     * Values without a specific action run this AccionNula unless another default is set.
     */
    public AccionPorDatoAbstracto() {
        super();
        // una acción nula por defecto para evitar error.
        this.setAccionDefecto(new AccionNula());
    }


    @Override
    protected Accion obtenerAccionDesdeExpediente(Dao dao, String codExpediente,
            Map<String, String> datos) throws YingoException {
        // Reads the last value stored in the database; the screen data is ignored.
        String valor = this.obtenerValorCampo(dao, codExpediente);
        return this.obtenerAccion(valor);
    }   
    

    
    /**
     * Gets el id del campo, si no está definido lanzaria un YingoException por diseño.
     * @return el id del campo
     * @throws YingoException si hay algún error al obtener el Id del campo
     */
    protected String obtenerIdCampo() throws YingoException {
        
        String idCampo = getCampo() != null ? getCampo().getId() : null;
        // A missing campo or id is an error, not a fallback to the default action.
        if (idCampo == null) {
            throw new YingoException("excepcion.yingo.accionCampo");
        }
        return idCampo;
    }

    
    /**
     * Recibiendo el valor, devolvera su acción correspondiente, 
     * si no hay acción para el valor pasado, devuelve null.
     * @param valor El valor a determinar la acción.
     * @return La acción para ese valor o null si ninguna.
     */
    protected abstract Accion obtenerAccion(String valor);
 
    
    /**
     * Obtiene el valor del campo del ultimo valor guardado en bd
     * @param dao El dao de conexión a la bd.
     * @param codExpediente El codexpediente del campo.
     * @return El valor del campo del ultimo valor guardado en bd
     * @throws YingoException 
     */
    protected String obtenerValorCampo(Dao dao, String codExpediente) throws YingoException {
        String idCampo = obtenerIdCampo();
        Datos campo = getBaseDatos().getTablaDatos().obtenerUltimoValorCampo(dao, getIdAplicacion(), codExpediente, idCampo);
        
        // No stored value passes null to obtenerAccion, so every subclass must accept null.
        return (campo != null) ? campo.getDatValor() : null;
    }    
    
    
    
    
    public Campo getCampo() {
        return campo;
    }


    public void setCampo(Campo campo) {
        this.campo = campo;
    }


    public BaseDatos getBaseDatos() {
        return baseDatos;
    }


    public void setBaseDatos(BaseDatos baseDatos) {
        this.baseDatos = baseDatos;
    }


    public String getIdAplicacion() {
        return idAplicacion;
    }


    public void setIdAplicacion(String idAplicacion) {
        this.idAplicacion = idAplicacion;
    }

    
}
