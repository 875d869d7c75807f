/*
 * Groups the four table accessors (data, previous, completed and pending tasks) behind one entry
 * point.
 */
package es.elvoro.yingo.bbdd;


public interface BaseDatos {
	
	public TablaDatos		getTablaDatos();
	
	public TablaTareasPrevias	getTablaTareasPrevias();
	
	public TablaTareasRealizadas	getTablaTareasRealizadas();
	
	public TablaTareasPendientes	getTablaTareasPendientes();
	
}
