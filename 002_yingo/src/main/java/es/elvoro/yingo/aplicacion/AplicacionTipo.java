package es.elvoro.yingo.aplicacion;

import es.elvoro.yingo.aplicacion.generadorescodigo.GeneradorCodigos;
import es.elvoro.yingo.busqueda.TipoBusquedaAplicacion;
import es.elvoro.yingo.campos.ListaCampos;
import es.elvoro.yingo.tareas.Tarea;

import java.util.List;

/**
 * One application type: its search fields, detail fields, initial tasks, default role and code
 * generator.
 */
public interface AplicacionTipo {
	
	public abstract String getId();
	public abstract String getDescripcion();
	
	public String getDescripcionCompleta(); 
	
	// Obtiene el nombre del rol por defecto
	public String getRolPorDefecto();

	// Obtiene el listado de campos de la b√∫squeda
	public List<ListaCampos> getCamposBusqueda();
	
	/**
	 * Looks up one search field list by its key, returning null when nothing matches.
	 */
	public ListaCampos obtenerCamposBusqueda(String clave);
	
	public ListaCampos getCamposResultadoBusqueda();
	
	public ListaCampos getCamposMostrarDetalle();

	// Obtiene las tareas con las que se puede empezar la tramitacion
	public List<Tarea> getTareasIniciales();
	
	// Obtiene las tareas con las que un rol en concreto puede empezar
	public List<Tarea> getTareasInicialesRol(String idRol);
	
	public GeneradorCodigos getGeneradorCodigos();
	
	public TipoBusquedaAplicacion getTipoBusquedaAplicacion();
}
