package es.elvoro.yingo.vista;

import es.elvoro.yingo.aplicacion.permisos.Permisos;
import es.elvoro.yingo.bbdd.TablaTareasPendientes;
import es.elvoro.yingo.context.IdAplicacionAware;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.negocio.TareasPendientes;
import es.elvoro.yingo.negocio.TareasPendientesId;
import es.elvoro.yingo.usuarios.Usuario;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Both Permisos beans must be set; an unset one fails inside tienePermiso and is reported as the
 * generic error key, not as a permission key.
 */
public class DatosVistaAsignaLiberaImp extends DatosVistaAbstracto implements DatosVistaAsignaLibera,IdAplicacionAware {

	Permisos permisosParaAsignar;
	Permisos permisosParaLiberar;
	
	protected final Log logger = LogFactory.getLog(getClass());
	
	/**
	 * Obtiene la tarea pendiente y comprueba si el usuario puede asignarla ó liberarla
	 * @param seleccion Orden de si se asigna o se libera
	 * @param usuario Usuario que quiere actuar sobre la tarea pendiente
	 * @param tareaPendienteId Identificador de la tarea pendiente a liberar o asignar
	 * @return La tarea pendiente, o null si no existe
	 * @throws YingoException Si el usuario no tiene permiso
	 */
	public TareasPendientes obtener(String seleccion, Usuario usuario, TareasPendientesId tareaPendienteId) throws YingoException{
		TareasPendientes pendiente = obtenerTareaPendiente(getDaoConsultas(),tareaPendienteId);
		// A missing task is not an error: null is returned before any permission check runs.
		if(pendiente == null) return null;
		
		//Compruebo si tiene permisos sobre la tarea
		String noTienePermiso = obtenerErrorPermiso(seleccion,usuario,pendiente);
		// The exception carries a message key, not display text.
		if(noTienePermiso != null) throw new YingoException(noTienePermiso);
		
		return pendiente;
	}
	
	/**
	 * Comprueba si el usuario tiene permiso para asignar o liberar la tarea
	 * @param seleccion Asignar o liberar
	 * @param usuario Usuario que quiere actuar sobre la tarea
	 * @param pendiente Tarea pendiente asignada a liberar o asignar
	 * @return null si tiene permiso; en otro caso la clave del mensaje de error
	 * @throws YingoException
	 */
	private String obtenerErrorPermiso(String seleccion, Usuario usuario, TareasPendientes pendiente) throws YingoException{
		boolean permiso = false;
		try{
			// Any value other than "asigna", in any case, is treated as a release request.
			if(seleccion.equalsIgnoreCase("asigna")){
				permiso = this.getPermisosParaAsignar().tienePermiso(getDaoConsultas(),getIdAplicacion(),pendiente.getId().getIdTarea(),pendiente.getId().getCodexpediente(),usuario);
				return (permiso)?null:"excepcion.yingo.NoPermisoAsignar";
			}else{
				permiso = this.getPermisosParaLiberar().tienePermiso(getDaoConsultas(),getIdAplicacion(),pendiente.getId().getIdTarea(),pendiente.getId().getCodexpediente(),usuario);
				return (permiso)?null:"excepcion.yingo.NoPermisoLiberar";
			}
	
		}catch(Exception e){
			// A YingoException from the permission check passes its message through as the key.
			// Any other failure, including a null seleccion or an unset Permisos bean, becomes the
			// generic error key.
			if (e instanceof YingoException) return ((YingoException)e).getMessage();
			logger.error("  [DatosVistaAsignaLibera] -  Excepción no controlada. El bean datosVistaAsignaLibera está mal definido");
			return "excepcion.yingo.errorAsignarLiberar";
		}
	}
	

	/**
	 * Obtiene una tarea pendiente
	 * @param dao Origen que realiza la consulta
	 * @param id Identificador de la tarea pendiente a obtener
	 * @return Devuelve el objeto correspondiente a la tarea solicitada o null si no existe.
	 * @throws YingoException 
	 */
	private TareasPendientes obtenerTareaPendiente(Dao dao, TareasPendientesId id) throws YingoException {
		TablaTareasPendientes tablaTareasPendientes = getBaseDatos().getTablaTareasPendientes();
		TareasPendientes tarea = tablaTareasPendientes.obtenerTareaPendiente(dao, id);
		return tarea;
	}

	
	
	public Permisos getPermisosParaAsignar() {
		return permisosParaAsignar;
	}

	public void setPermisosParaAsignar(Permisos permisosParaAsignar) {
		this.permisosParaAsignar = permisosParaAsignar;
	}

	public Permisos getPermisosParaLiberar() {
		return permisosParaLiberar;
	}

	public void setPermisosParaLiberar(Permisos permisosParaLiberar) {
		this.permisosParaLiberar = permisosParaLiberar;
	}

	
}
