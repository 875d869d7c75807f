/*
 * Builds the full detail view of a record. obtener checks the record-level permission, then
 * gathers the field values the user's roles may see, the application's detail field list, the
 * pending and completed tasks the user may see, and whether the user may run the cancellation
 * task. It returns null only when the data, both task lists and the cancel flag are all empty or
 * false; otherwise it returns a map for the view. Each Permisos field and the role field map get
 * defaults in the constructor and can be replaced by setters. A YingoException passes through
 * unchanged; any other failure is logged and rethrown wrapped in a YingoException.
 */
package es.elvoro.yingo.vista;

import es.elvoro.yingo.aplicacion.AplicacionTipo;
import es.elvoro.yingo.aplicacion.permisos.Permisos;
import es.elvoro.yingo.aplicacion.permisos.PermisosSiempre;
import es.elvoro.yingo.campos.Campo;
import es.elvoro.yingo.campos.ListaCampos;
import es.elvoro.yingo.campos.html.GeneradorHtml;
import es.elvoro.yingo.context.SpringContextUtil;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.BaseDatosYingoException;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.negocio.TareasPendientes;
import es.elvoro.yingo.negocio.TareasPendientesId;
import es.elvoro.yingo.negocio.TareasRealizadas;
import es.elvoro.yingo.negocio.TareasRealizadasId;
import es.elvoro.yingo.tareas.Tarea;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DatosVistaVerDetalleImp extends DatosVistaAbstracto implements DatosVistaVerDetalle {

	protected final Log logger = LogFactory.getLog(getClass());
	private SpringContextUtil springContextUtil;
	/** Permiso para ver la parte del expediente  */
	private Permisos permisoExpedienteCompleto;
	/**
	 * Checked once per pending task, with that task's id and record code.
	 */
	private Permisos permisoParaVerPendientes;
	private Permisos permisoParaVerRealizadas;
	/** Campos a mostrar segun rol  */
	private Map<String, List<Campo>> permisoCamposSegunRol;
	

    public DatosVistaVerDetalleImp() {
       // Por defecto siempre se tiene permiso para ver 
    	setPermisoExpedienteCompleto(new PermisosSiempre());
		setPermisoParaVerPendientes(new PermisosSiempre());
		setPermisoParaVerRealizadas(new PermisosSiempre());
		setPermisoCamposSegunRol(null); // Por defecto se muestran todos los campos
	}

	public Map obtener (String codExpediente, Usuario usuario) throws YingoException {
        
		
		try {
			// idTarea is passed as null because this check covers the record as a whole; a denial
			// throws before anything is loaded.
			boolean permisoVer = getPermisoExpedienteCompleto().tienePermiso(getDaoConsultas(), getIdAplicacion(), null, codExpediente, usuario);
			
			if(!permisoVer){
				throw new YingoException("excepcion.yingo.NoPermiso");			
			}		

	        Map datosExpediente = cargarDatosExpediente(codExpediente, usuario);
	        ListaCampos listaCampos= obtenerListaCampos();
	        
	        Collection datosTarPendientes = cargarTareasPendientes (codExpediente, usuario);
	        Collection datosTarRealizadas = cargarTareasRealizadas(codExpediente, usuario);
	        // Computed before the emptiness test below, since a cancel permission alone is enough
	        // to show the view.
	        Boolean esPermisoCancelar = tienePermisoCancelar (getDaoConsultas(), codExpediente, usuario, datosTarPendientes);
	        // None of these collections is null here, because the loaders return new empty lists
	        // or maps instead.
	        if (datosTarRealizadas.isEmpty() && datosExpediente.isEmpty() && datosTarPendientes.isEmpty() && (!esPermisoCancelar)) {
	        	return null;
	        }
	        
	
	        HashMap res = new HashMap();
	        res.put("codExpediente", codExpediente);
			res.put("datosExpediente", datosExpediente);
			
			res.put("listaCampos", listaCampos);
	        res.put("datosTarPendientes", datosTarPendientes);
			res.put("datosTarRealizadas", datosTarRealizadas);
			res.put("esPermisoCancelar", esPermisoCancelar);
			
			// Atributos de la vista
			res.put("C_MUESTRA", GeneradorHtml.MUESTRA);
			res.put("C_CODEXPEDIENTE", "codExpediente");
			res.put("C_TAREAID", "idTarea");
			res.put("C_TAREA_CANCELADA", "cancelacion");
	        
	        return res;
		}catch (YingoException e) {
			throw e;
		}catch (Exception e) {
    		if(logger.isErrorEnabled()){
    			logger.error(" [obtenerDatos]  -  Error idAplicacion => " + getIdAplicacion() + " , codExpediente => " + codExpediente + ", usuario => "+(usuario!=null?usuario.getId():null), e);
    		}
    		throw new YingoException("excepcion.yingomcu.verDatosSolicitud", e);    			
		}
		
	}

	/**
	 * Returns an empty map, never null, when the user has no roles or the record has no data. With
	 * no role field map configured, all data is returned unfiltered; otherwise only the fields
	 * allowed for at least one of the user's roles are returned.
	 */
	protected Map<String, String>  cargarDatosExpediente (String codExpediente, Usuario usuario) {
		Map<String, String> datosExpediente = new HashMap<String, String>();
		List roles = usuario != null ? usuario.getRoles() : null;
		if(roles == null || roles.isEmpty()){
			return datosExpediente;
		}
		Map<String, String> datos = getBaseDatos().getTablaDatos().obtenerMapDatos(getDaoConsultas(), codExpediente, getIdAplicacion());
		if(datos == null || datos.isEmpty()){
			return datosExpediente;
		}
		if(getPermisoCamposSegunRol() == null || getPermisoCamposSegunRol().isEmpty()){
			return  datos;		
		}
		// Filtro de campos según permiso
		
		Iterator iter = roles.iterator();
        while (iter.hasNext()) {
            Object rol = iter.next();
            // Only String roles are looked up in the role field map.
            if(!(rol instanceof String)){
            	continue;
            }
            cargarDatosPorRol((String)rol, datos, datosExpediente);
        }
		
        return datosExpediente;
    }


	/**
	 * Copies into datosExpediente each field listed for rol whose value in datos is a String. Ids
	 * that are null, blank or already copied are skipped, so with role A allowing [nombre] and
	 * role B allowing [nombre, dni] the result holds nombre and dni once each.
	 */
	private void cargarDatosPorRol(String rol, Map datos, Map<String, String> datosExpediente) {
		List<Campo> lista = getPermisoCamposSegunRol().get(rol);
		if(lista == null || lista.isEmpty()){
			return;
		}
		
		Iterator iterCampo = lista.iterator();
		while(iterCampo.hasNext()){
			Object objCampo = iterCampo.next();
			Campo campo = (Campo)objCampo;
			String idCampo = campo != null ? campo.getId() : null;
			if(idCampo == null || idCampo.trim().equals("") || datosExpediente.containsKey(idCampo)){
				continue;
			}
			Object valor = datos.get(idCampo);
			// Non-String values are left out, because the result map holds only Strings.
			if(valor == null || !(valor instanceof String)){
				continue;
			}
			datosExpediente.put(idCampo, (String)valor);
		}
    }


	/**
	 * The field list comes from the application type registered for this application id rather
	 * than from the loaded data, so it does not depend on codExpediente.
	 */
	private ListaCampos obtenerListaCampos () {
		AplicacionTipo aplicacionTipo = getSpringContextUtil().obtenerAplicacionTipo(getIdAplicacion());
		ListaCampos listaCampos = aplicacionTipo.getCamposMostrarDetalle();
		return listaCampos;
	}
	  
	  
	/**
	 * Returns the record's pending tasks that pass permisoParaVerPendientes, in the source
	 * collection's order, or an empty list rather than null when there are none.
	 */
	protected Collection cargarTareasPendientes (String codExpediente, Usuario usuario) throws YingoException {
		List<TareasPendientes> datosTarPendientes = new ArrayList<TareasPendientes>();
		Collection<TareasPendientes> tareasPendientes = getBaseDatos().getTablaTareasPendientes().obtenerTareasPendientes(getDaoConsultas(), getIdAplicacion(), codExpediente);
		if (tareasPendientes == null || tareasPendientes.isEmpty()) {
			return datosTarPendientes;
		}
		Iterator<TareasPendientes> iter = tareasPendientes.iterator();
		while (iter.hasNext()) {
			TareasPendientes tarea = iter.next();
			// A null task is still passed to the permission check with null ids and is added only
			// if that check allows it.
			TareasPendientesId id = (tarea != null ? tarea.getId() : null);
			if (tienePermisoPendientes(id, usuario)) {
				datosTarPendientes.add(tarea);
			}
		}
		return datosTarPendientes;
	}

	private boolean tienePermisoPendientes (TareasPendientesId id, Usuario usuario) throws BaseDatosYingoException, YingoException {
		String idTarea = id != null ? id.getIdTarea() : null;
		String codExpediente = id != null ? id.getCodexpediente() : null;
		return getPermisoParaVerPendientes().tienePermiso(getDaoConsultas(), getIdAplicacion(), idTarea, codExpediente, usuario);
	}


	/**
	 * Same pattern as cargarTareasPendientes but for completed tasks, using
	 * permisoParaVerRealizadas and the obtenerListaTareasRealizadas query.
	 */
	protected Collection cargarTareasRealizadas (String codExpediente, Usuario usuario) throws BaseDatosYingoException, YingoException  {
		List<TareasRealizadas> datosRealizadas = new ArrayList<TareasRealizadas>();
		Collection<TareasRealizadas> realizadas = obtenerListaTareasRealizadas(codExpediente);
		if (realizadas == null || realizadas.isEmpty()) {
			return datosRealizadas;
		}
		Iterator<TareasRealizadas> iter = realizadas.iterator();
		while (iter.hasNext()) {
			TareasRealizadas tarea = iter.next();
			// se comprueba si el usuario puede ver los detalles que se muestran
			TareasRealizadasId id = (tarea != null ? tarea.getId() : null);
			if (tienePermisoRealizadas(id, usuario)) {
				datosRealizadas.add(tarea);
			}
		}
		return datosRealizadas;
	}

	/**
	 * Wraps a completed task in a map under the key "tarea"; dao and usuario are not read.
	 */
	protected Map<String, Object> datosRealizadaAMap (Dao dao, TareasRealizadas tarea, Usuario usuario) {
		Map<String, Object> mapDatos = new HashMap<String, Object> ();
		mapDatos.put("tarea", tarea);
		
        
        return mapDatos;
    }

	/**
	 * Protected, so a subclass can replace the query; cargarTareasRealizadas treats a null result
	 * as empty.
	 */
	protected Collection<TareasRealizadas> obtenerListaTareasRealizadas (String codExpediente) throws BaseDatosYingoException {
		Collection<TareasRealizadas> tareasRealizadas = getBaseDatos().getTablaTareasRealizadas().obtenerTareasRealizadas(getDaoConsultas(), getIdAplicacion(), codExpediente);
		return tareasRealizadas;
	}


	private boolean tienePermisoRealizadas (TareasRealizadasId id, Usuario usuario) throws BaseDatosYingoException, YingoException {
		String idTarea = id != null ? id.getIdTarea() : null;
		String codExpediente = id != null ? id.getCodexpediente() : null;
		return getPermisoParaVerRealizadas().tienePermiso(getDaoConsultas(), getIdAplicacion(), idTarea, codExpediente, usuario);
	}


	/**
	 * Looks up the bean named "cancelacion" for this application and asks its own Permisos using
	 * that task's id. If the lookup throws, the answer is false rather than an error.
	 * datosTarPendientes is not read.
	 */
	protected boolean tienePermisoCancelar (Dao dao, String codExpediente, Usuario usuario, Collection datosTarPendientes) throws YingoException {
		Tarea tareaCanceladora = null;
		try {
			tareaCanceladora = (Tarea)getSpringContextUtil().getBean(getIdAplicacion(), "cancelacion");
		} catch (Exception e) {
			return false;
		}
		Permisos permisos = tareaCanceladora.getPermisos();
		// Exceptions from the permission check itself are not caught here and reach obtener's
		// handler.
		return  permisos.tienePermiso(dao, getIdAplicacion(), tareaCanceladora.getId(), codExpediente, usuario);
		
	}




	public SpringContextUtil getSpringContextUtil() {
		return springContextUtil;
	}


	public void setSpringContextUtil(SpringContextUtil springContextUtil) {
		this.springContextUtil = springContextUtil;
	}


	public Permisos getPermisoParaVerPendientes() {
		return permisoParaVerPendientes;
	}


	public void setPermisoParaVerPendientes(Permisos permisoParaVerPendientes) {
		this.permisoParaVerPendientes = permisoParaVerPendientes;
	}


	public Permisos getPermisoParaVerRealizadas() {
		return permisoParaVerRealizadas;
	}


	public void setPermisoParaVerRealizadas(Permisos permisoParaVerRealizadas) {
		this.permisoParaVerRealizadas = permisoParaVerRealizadas;
	}


	public Map<String, List<Campo>> getPermisoCamposSegunRol() {
		return permisoCamposSegunRol;
	}


	public void setPermisoCamposSegunRol(Map<String, List<Campo>> permisoCamposSegunRol) {
		this.permisoCamposSegunRol = permisoCamposSegunRol;
	}


	public Permisos getPermisoExpedienteCompleto() {
		return permisoExpedienteCompleto;
	}


	public void setPermisoExpedienteCompleto(Permisos permisoExpedienteCompleto) {
		this.permisoExpedienteCompleto = permisoExpedienteCompleto;
	}
	
	
	
}
