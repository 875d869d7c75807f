package es.elvoro.yingo.tareas.acciones;

import es.elvoro.yingo.campos.validadores.ValidadorCampo;
import es.elvoro.yingo.multiidioma.MensajeI18n;

/**
 * Una acción que dependiendo del valor ultimo guardado en base de datos
 * de un dato en concreto, y si valida según un validador, 
 * ejecutará una acción u otra. En el caso de que no de error la validación
 * ejecutará la acción <code>accionSiPasaValidacion</code>, 
 * si existe algún error se ejecuta la acción por defecto.
 */
public class AccionPorDatoCompuestoValidador extends AccionPorDatoAbstracto {
   
    private ValidadorCampo validadorCampo;
    
    private Accion accionSiPasaValidacion;
    
     
    
    /**
     * Si el validador no da error para el valor, devuelve la acción
     * <code>accionSiPasaValidacion</code>; si da error, la acción por defecto.
     * @param valor El valor del campo.
     * @return La acción para ese valor.
     */
    @Override
    protected Accion obtenerAccion(String valor) {        
   	 // The validator is also called with null when no value is stored, so it decides whether a
   	 // missing value passes. validadorCampo must be set.
   	 MensajeI18n error = getValidadorCampo().valida(valor); 
     // If accionSiPasaValidacion is null, a passing value also ends in the default action, because
     // the parent replaces null.
     return  (error==null)? getAccionSiPasaValidacion() : this.getAccionDefecto();
    }


	public ValidadorCampo getValidadorCampo() {
		return validadorCampo;
	}


	public void setValidadorCampo(ValidadorCampo validadorCampo) {
		this.validadorCampo = validadorCampo;
	}


	public Accion getAccionSiPasaValidacion() {
		return accionSiPasaValidacion;
	}


	public void setAccionSiPasaValidacion(Accion accionSiPasaValidacion) {
		this.accionSiPasaValidacion = accionSiPasaValidacion;
	}



}
