/*
 * Extends the form display data with two per-task settings, the form action and the character
 * encoding. Both are looked up by task id in maps injected through the setters. The parent's data
 * map is built first, and these two keys are added to that same map.
 */
package es.elvoro.yingo.vista;

import java.util.Map;

public class DatosVistaMuestraFormAccionFormModificable extends DatosVistaMuestraFormImp
{
    
    Map<String,String> mapIdTareaAccionFormulario;
    Map<String,String> mapIdTareaCodificacionCaracteres;

     /*
      * @see es.elvoro.yingo.vista.DatosVistaMuestraFormImp#obtenerDatos (java.lang.String, java.lang.String)
      */
     @Override
     protected Map obtenerDatos (String codExpediente, String idTarea)
     {
         Map res = super.obtenerDatos( codExpediente, idTarea );
         

         // A missing map and a task id with no entry both end as an empty string, so the view
         // always finds both keys; with only {"t1": "/guardar"} configured, task t2 gets "" as its
         // action.
         String accionFormulario = (getMapIdTareaAccionFormulario() != null? 
        		 	getMapIdTareaAccionFormulario().get(idTarea) : null);
         res.put( "paramAccionFormulario", accionFormulario != null? accionFormulario : "" );

         String codificacion = (getMapIdTareaCodificacionCaracteres() != null? 
		 	getMapIdTareaCodificacionCaracteres().get(idTarea) : null);
         res.put( "paramCodificacion", codificacion != null? codificacion : ""  );
         
         return res;
     }

    /**
     * 
     * @return mapIdTareaAccionFormulario
     */
    public Map<String, String> getMapIdTareaAccionFormulario()
    {
        return mapIdTareaAccionFormulario;
    }

    /**
     * 
     * @param mapIdTareaAccionFormulario
     */
    public void setMapIdTareaAccionFormulario (Map<String, String> mapIdTareaAccionFormulario)
    {
        this.mapIdTareaAccionFormulario = mapIdTareaAccionFormulario;
    }

    /**
     * 
     * @return mapIdTareaCodificacionCaracteres
     */
    public Map<String, String> getMapIdTareaCodificacionCaracteres()
    {
        return mapIdTareaCodificacionCaracteres;
    }

    /**
     * 
     * @param mapIdTareaCodificacionCaracteres
     */
    public void setMapIdTareaCodificacionCaracteres (Map<String, String> mapIdTareaCodificacionCaracteres)
    {
        this.mapIdTareaCodificacionCaracteres = mapIdTareaCodificacionCaracteres;
    }
 
}
