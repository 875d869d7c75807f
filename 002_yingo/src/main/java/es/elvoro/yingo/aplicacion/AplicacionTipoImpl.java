/*
 * Holds the configuration of one application type: its full description, default role, initial
 * tasks, code generator, detail fields and the search type that supplies its search fields.
 * Properties are filled through setters, and getId and getDescripcion are inherited from
 * IdDescripcionImpl. Role lookups filter the stored initial tasks, and search-field getters
 * delegate to the TipoBusquedaAplicacion, so that must be set before any of them is used.
 */
package es.elvoro.yingo.aplicacion;

import es.elvoro.yingo.aplicacion.generadorescodigo.GeneradorCodigos;
import es.elvoro.yingo.busqueda.TipoBusquedaAplicacion;
import es.elvoro.yingo.campos.ListaCampos;
import es.elvoro.yingo.tareas.Tarea;
import es.elvoro.yingo.utils.IdDescripcionImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AplicacionTipoImpl extends IdDescripcionImpl implements AplicacionTipo {

	private String descripcionCompleta;
	private String rolPorDefecto;
	private TipoBusquedaAplicacion tipoBusquedaAplicacion;
	private ListaCampos camposMostrarDetalle;
	private List tareasIniciales;
	private GeneradorCodigos generadorCodigos;
	
	public String getDescripcionCompleta() {
		return descripcionCompleta;
	}
	
	public void setDescripcionCompleta(String descripcionCompleta) {
		this.descripcionCompleta = descripcionCompleta;
	}
	
	public String getRolPorDefecto() {
		return rolPorDefecto;
	}
	
	public void setRolPorDefecto(String rolPorDefecto) {
		this.rolPorDefecto = rolPorDefecto;
	}

	// Obtenemos el listado de tareas iniciales
	public List<Tarea> getTareasIniciales() {
		// Created lazily so the getter never returns null; setting null brings back a fresh empty
		// list on the next call.
		if(tareasIniciales == null){
			tareasIniciales = new ArrayList<Tarea>();		
		}
		return tareasIniciales;
	}
	
	// Establecemos el listado de tareas iniciales
	public void setTareasIniciales(List<Tarea> tareasIniciales) {
		this.tareasIniciales = tareasIniciales;
	}
	
	// Obtenemos las tareas iniciales para un determinado rol
	public List<Tarea> getTareasInicialesRol(String idRol) {
		// Builds a new list, so edits to the result leave the stored tasks alone; a task is kept
		// only when its role matches ignoring case ("Gestor" matches "gestor") and getEsInicial is
		// true.
		List resul = new ArrayList<Tarea>();
		
		Tarea tarea;
		Iterator iter = getTareasIniciales().iterator();
		while (iter.hasNext()) {
			tarea = (Tarea) iter.next();
			if (tarea.getRol().equalsIgnoreCase(idRol) && tarea.getEsInicial()) {
				resul.add(tarea);
			}
		}
		
		return resul;
	}

	public GeneradorCodigos getGeneradorCodigos() {
		return generadorCodigos;
	}

	public void setGeneradorCodigos(GeneradorCodigos generadorCodigos) {
		this.generadorCodigos = generadorCodigos;
	}

	public ListaCampos getCamposMostrarDetalle() {
		return camposMostrarDetalle;
	}

	public void setCamposMostrarDetalle(ListaCampos camposMostrarDetalle) {
		this.camposMostrarDetalle = camposMostrarDetalle;
	}

	public ListaCampos getCamposResultadoBusqueda()  {
	 	// Throws NullPointerException if no TipoBusquedaAplicacion has been set.
	 	return getTipoBusquedaAplicacion().getCamposResultadoBusqueda();
	}
	
	public List<ListaCampos> getCamposBusqueda() {
		return getTipoBusquedaAplicacion().getCamposBusqueda();
	}
	
	public ListaCampos obtenerCamposBusqueda(String clave) {
		// Returns the first list whose id equals the key ignoring case, so with duplicate ids the
		// earlier one wins; a null list or key gives null.
		if (getCamposBusqueda() == null || clave == null) {
			return null;
		} else {
			List<ListaCampos> listaListaCampos = getCamposBusqueda();
			Iterator<ListaCampos> iter = listaListaCampos.iterator();
			while (iter.hasNext()) {
				ListaCampos lista = iter.next();
				if (lista.getId().equalsIgnoreCase(clave)) {
					return lista;
				}
			}
			return null;
		}	
	}

	public TipoBusquedaAplicacion getTipoBusquedaAplicacion() {
		return tipoBusquedaAplicacion;
	}

	public void setTipoBusquedaAplicacion(TipoBusquedaAplicacion tipoBusquedaAplicacion) {
		this.tipoBusquedaAplicacion = tipoBusquedaAplicacion;
	}
}
