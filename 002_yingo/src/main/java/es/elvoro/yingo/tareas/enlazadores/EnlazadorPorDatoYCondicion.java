/*
 * Caps a data-driven next task by how often another task has already been done. The parent lookup
 * by field value picks the candidate, which is returned only while the recorded history count of
 * the configured completed task stays below the iteration limit.
 */
package es.elvoro.yingo.tareas.enlazadores;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.BaseDatosYingoException;
import es.elvoro.yingo.negocio.TareasRealizadas;
import es.elvoro.yingo.tareas.Tarea;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Devuelve la tarea siguiente por dato mientras la tarea realizada no haya alcanzado el número de iteraciones
 *
 */
public class EnlazadorPorDatoYCondicion extends EnlazadorPorDato{
    
    
    private String tareaRealizada;
    private  int	 iNumIteraciones;   
    
    /* (non-Javadoc)
     * @see es.elvoro.yingo.tareas.enlazadores.EnlazadorPorDato#siguientes(es.elvoro.yingo.dao.Dao, java.lang.String, java.lang.String)
     */
    @Override
    @SuppressWarnings("unchecked")
    public List siguientes(Dao dao, String idAplicacion, String codExpediente)throws BaseDatosYingoException {
        LinkedList<Tarea>list=new LinkedList<Tarea>();
        List<Tarea>listaSiguiente= super.siguientes(dao,idAplicacion, codExpediente);
        Tarea tareaSiguiente=null;
        // The parent lookup returns either null or a single task, so this only unwraps that one
        // task.
        if(listaSiguiente!=null && listaSiguiente.size()==1){
        	tareaSiguiente=listaSiguiente.iterator().next();
        }
        Collection<TareasRealizadas>tareas = getBaseDatos().getTablaTareasRealizadas().obtenerHistoricoTareaRealizada(dao,idAplicacion,codExpediente,getTareaRealizada());
        int numero = (tareas!=null)?tareas.size():0;
        // With a limit of 3 and 2 recorded runs, the task is returned. At 3 runs, null is returned
        // instead. A limit of 0 never returns a task.
        if (tareaSiguiente!=null && numero < getINumIteraciones()){
            list.add(tareaSiguiente);
            return list;
        }else
            return null;
        
    }

    public int getINumIteraciones() {
        return iNumIteraciones;
    }

    public void setINumIteraciones(int numIteraciones) {
        iNumIteraciones = numIteraciones;
    }

    public String getTareaRealizada() {
        return tareaRealizada;
    }

    
    public void setTareaRealizada(String tareaRealizada) {
        this.tareaRealizada = tareaRealizada;
    }
    
    
    
}
