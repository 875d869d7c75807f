package es.elvoro.yingo.vista;

import es.elvoro.yingo.aplicacion.permisos.Permisos;
import es.elvoro.yingo.campos.html.GeneradorHtml;
import es.elvoro.yingo.excepciones.BaseDatosYingoException;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.HashMap;
import java.util.Map;

/**
 * Form data for search tasks. A single permission set replaces the parent's split into initial,
 * launchable and user tasks, and no case data is loaded.
 */
public class DatosVistaMuestraFormBusqueda extends DatosVistaMuestraFormImp
{
	/**
	 * Permisos para tareas de búsqueda
	 */
	private Permisos permisosTareasBusqueda;

    /**
     * Método para comprobación de tener permiso
     *
     * @see es.elvoro.yingo.vista.DatosVistaMuestraFormImp#esTienePermiso(
     * 		java.lang.String, java.lang.String, es.elvoro.yingo.usuarios.Usuario)
     */
    protected boolean esTienePermiso (
            String codExpediente, String idTarea, Usuario usuario) throws BaseDatosYingoException,
            YingoException
    {
		// No task bean is looked up here, so the task's kind plays no part in the check.
		boolean permiso = getPermisosTareasBusqueda().tienePermiso(getDaoConsultas(),
				getIdAplicacion(), idTarea, codExpediente, usuario);
		
		return permiso;
    }
	
    /**
     * 
     * @see es.elvoro.yingo.vista.DatosVistaMuestraFormImp#obtenerDatos(java.lang.String, java.lang.String)
     */
	protected Map obtenerDatos (String codExpediente, String idTarea)
	{
		// Builds a fresh map instead of calling the parent. As a result, datosExpediente,
		// C_CODEXPEDIENTE and the file keys are absent, while C_PAGINAR and C_ACCION_PARAM_CARGA
		// are added.
		Map<String, Object> resultado = new HashMap<String, Object>();

		resultado.put( "C_MODIFICA", GeneradorHtml.MODIFICA );
		resultado.put( "C_MUESTRA", GeneradorHtml.MUESTRA );
		
		// Parametros para el paginador
		resultado.put( "C_PAGINAR", "pag");

		// Atributos para el action
		resultado.put( "C_ACCION", "accionParam" );
		resultado.put( "C_TAREAID", "idTarea" );
	
		// Acción cuando exista carga de tarea de carga
		resultado.put("C_ACCION_PARAM_CARGA", "carga");

		return resultado; 
		
	}

	/**
	 * 
	 * @return the permisosTareasBusqueda
	 */
	public Permisos getPermisosTareasBusqueda() {
		return permisosTareasBusqueda;
	}

	/**
	 * 
	 * @param permisosTareasBusqueda the permisosTareasBusqueda to set
	 */
	public void setPermisosTareasBusqueda(Permisos permisosTareasBusqueda) {
		this.permisosTareasBusqueda = permisosTareasBusqueda;
	}

}
