package es.elvoro.yingo.tareas.enlazadores;

import es.elvoro.yingo.bbdd.BaseDatos;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.BaseDatosYingoException;
import es.elvoro.yingo.negocio.Datos;
import es.elvoro.yingo.tareas.Tarea;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Maps the latest value of nomDato on the expediente to a single next Tarea through the siguientes
 * map. Map values must be Tarea instances.
 */
public class EnlazadorPorDato implements Enlazador {
    
    private BaseDatos baseDatos;
    // nombre del dato por el que preguntamos para ver si cumple la condición que
    // nos pide
    private String nomDato;
    private Map siguientes;
    
    
        
    public List siguientes(Dao dao,String idAplicacion, String codExpediente)throws BaseDatosYingoException{
        // obtengo el dato del expediente y por tanto el nombre de la tarea
        Datos campo = getBaseDatos().getTablaDatos().obtenerUltimoValorCampo(dao,idAplicacion,codExpediente,getNomDato());
        String dato=campo!=null?campo.getDatValor():null;
        LinkedList<Tarea>list=new LinkedList<Tarea>();
        // A null value is looked up as a null key; a missing key yields null, meaning no next
        // task.
        Tarea tareaSiguiente=((Tarea) siguientes.get(dato));
        if (tareaSiguiente != null){
            list.add(((Tarea) siguientes.get(dato)));
            // Builds a new one-element list on each call.
            return list;
        } else {
            // si no lo encuentras es el final de la tarea.
            return null;
        }
    }

    
    public String getNomDato() {
        return nomDato;
    }
    public void setNomDato(String nomDato) {
        this.nomDato = nomDato;
    }	    
    public Map getSiguientes() {
	return siguientes;
    }
    public void setSiguientes(Map siguientes) {
        this.siguientes = siguientes;
    }
    
    
    public BaseDatos getBaseDatos() {
        return baseDatos;
    }
    public void setBaseDatos(BaseDatos baseDatos) {
        this.baseDatos = baseDatos;
    }
    
    
    
    
}
