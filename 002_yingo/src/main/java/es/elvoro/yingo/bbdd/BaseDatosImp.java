/*
 * Holds the four table objects passed in through the setters and returns them unchanged from the
 * getters. It creates none of them itself, so each getter returns null until its matching setter
 * has been called.
 */
package es.elvoro.yingo.bbdd;


public class BaseDatosImp implements BaseDatos {
	

	/**
	 * The fields are package-private, so code in this package can also assign them directly
	 * without going through the setters.
	 */
	TablaDatos tablaDatos;
	
	TablaTareasPrevias tablaTareasPrevias;
	
	TablaTareasPendientes tablaTareasPendientes;
	
	TablaTareasRealizadas tablaTareasRealizadas;

	public TablaDatos getTablaDatos() {
		return tablaDatos;
	}

	public TablaTareasPendientes getTablaTareasPendientes() {
		return tablaTareasPendientes;
	}

	public TablaTareasPrevias getTablaTareasPrevias() {
		return tablaTareasPrevias;
	}

	
	public TablaTareasRealizadas getTablaTareasRealizadas() {
		return tablaTareasRealizadas;
	}

	public void setTablaDatos(TablaDatos tablaDatos) {
		this.tablaDatos = tablaDatos;
	}

	public void setTablaTareasPendientes(TablaTareasPendientes tablaTareasPendientes) {
		this.tablaTareasPendientes = tablaTareasPendientes;
	}

	public void setTablaTareasPrevias(TablaTareasPrevias tablaTareasPrevias) {
		this.tablaTareasPrevias = tablaTareasPrevias;
	}

	public void setTablaTareasRealizadas(
			TablaTareasRealizadas tablaTareasRealizadas) {
		this.tablaTareasRealizadas = tablaTareasRealizadas;
	}

	
	
	
}
