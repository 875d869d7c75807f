/*
 * Lists the current user's pending tasks and executes a task submitted from that list, reusing the
 * task-execution logic it inherits. distribuidor sends "carga" to accionCarga and every other
 * action to accionInicio. accionCarga checks the deadline and then validates the form. It runs the
 * task inside a DAO transaction only when both checks pass. Each of those outcomes ends by calling
 * accionInicio with an error list (null, empty or filled), which rebuilds the full pending list.
 * For each pending entry, accionInicio resolves the Tarea bean by its id and gathers the case view
 * data and the preloaded form values.
 */
package es.elvoro.yingo.controladores;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.TareaYingoException;
import es.elvoro.yingo.excepciones.WarningYingoException;
import es.elvoro.yingo.excepciones.WebYingoException;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.multiidioma.MensajeI18n;
import es.elvoro.yingo.negocio.TareasPendientes;
import es.elvoro.yingo.tareas.Tarea;
import es.elvoro.yingo.usuarios.Usuario;
import es.elvoro.yingo.utils.web.ManejarSesion;
import es.elvoro.yingo.vista.DatosVistaEjecPendienteImp;
import es.elvoro.yingo.vista.DatosVistaMuestraForm;
import es.elvoro.yingo.vista.DatosVistaTarPenRol;

import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

/**
 * Muestra las tareas pendientes del usuario (acción de inicio) y ejecuta 
 * la tarea enviada desde el formulario (acción de carga).
 */
public class ControladorEjecutaPendiente extends ControladorEjecutaTarea {
	
	// *********************************************************************
	// Atributos
	// *********************************************************************
	// Claves del modelo a mostar
	private static final String 	CLAVE_DATOS_DE_VISTA="datos";
	/**
	 * Key of the TareasPendientes record inside each per-task map.
	 */
	private static final String 	CLAVE_TAREA_PENDIENTE="tareaPendiente";
	/**
	 * Model key of the collection holding one map per pending task.
	 */
	private static final String 	CLAVE_TAREA_PENDIENTE_EJECUTAR="resultadoPendientesEjecutar";
	
	// *********************************************************************
	// Métodos Propios
	// *********************************************************************	
	@Override
	protected ModelAndView distribuidor(String accion, HttpServletRequest request,
			HttpServletResponse response) throws Exception 
	{
		if (accion.equals("ini")) {
			return accionInicio(request, response, null);
		} else if (accion.equals("carga")) {
			return accionCarga(request, response);
		} else {
			return accionInicio(request, response, null);				
		}

	}

	@Override
	protected ModelAndView accionCarga(HttpServletRequest request,
			HttpServletResponse response) throws Exception 
	{
		// Esto sería la acción de carga 
		Tarea 				 		 tarea 		= recogerTipoTareaRequest(request);
		// Raw map of submitted form values. The same map is used for validation and for execution.
		Map 						 datosFormulario = obtenerMapTarea(request);
		Usuario 					 usuario		=ManejarSesion.getUsuario(request);
		String 						 codExpediente	=recogerParametro("codExpediente","",request);
		List<MensajeI18n> 			 listaErrores;
		MensajeI18n					 res;
		
		// comprueba el plazo
		res = tarea.getPlazo().estaEnPlazo(codExpediente,Calendar.getInstance());
		if (res!=null){
			listaErrores=new LinkedList<MensajeI18n>();
			listaErrores.add(res);			
			return accionInicio(request, response, listaErrores);			
		}
	    
	    // valida rellenar, formatos, y específico de esa tarea
		listaErrores = 	tarea.validaTodo(codExpediente,datosFormulario,usuario,
										           Calendar.getInstance());
		// Any validation error stops before the transaction opens, so nothing is written.
		if (listaErrores!=null && listaErrores.size()>0) {
			return accionInicio(request,response,listaErrores);
		}
		String				idAplicacion = 
			ManejarSesion.getIdAplicacion(request);
		Dao 				dao = 
			getSpringContextUtilWeb().obtenerDao();
			
		try { 					
			// Begin, execute and commit run as one unit. Any exception rolls back first, then a
			// YingoException is rethrown unchanged so its message key survives. Any other failure
			// is replaced by the generic errorTarea key.
			dao.beginTransaction();			
			tarea.ejecuta(dao, idAplicacion, datosFormulario, usuario);
			dao.commit();
		} catch (Exception e) { 
			dao.rollback();
			logger.error("  [recogerError] -  Throwable e: " 
					+ e + ", Mensaje Excepcion: " + e.getMessage());
			e.printStackTrace();
			if (e instanceof YingoException) { 
				throw (YingoException) e;
			}
            throw new WebYingoException("excepcion.yingo.errorTarea");
		}
		
        // On success, listaErrores is null or empty. The list is redrawn without errors and shows
        // whatever is still pending.
        return accionInicio(request,response,listaErrores);				
	}
		
	protected ModelAndView accionInicio(HttpServletRequest request,
			HttpServletResponse response, List<MensajeI18n> listaErrores)
		throws Exception
	{
		logger.debug("  [accionInicio] - llamada a accionInicio");
		Map 						 datos;
		Collection<Map>			 resultadoPendientesEjecutar=
			new LinkedList<Map>();
		
		// The pending-task data comes from an application-scoped bean named
		// "datosVistaEjecPendienteImp" and is read through the DatosVistaTarPenRol interface.
		DatosVistaTarPenRol dvepi = (DatosVistaEjecPendienteImp) 
			getSpringContextUtilWeb().getBeanAplicacion(
			 request, "datosVistaEjecPendienteImp");
		
		// Obtener las tareas pendientes del usuario
		datos=dvepi.obtener(ManejarSesion.getUsuario(request));
		// A null result is reported as a warning that there is nothing pending. Otherwise the
		// tasks are expected under the "datos" key.
		if (datos==null) {
			throw new WarningYingoException("exception.yingo.nadaPendiente");
		} else {
			Collection<TareasPendientes> colResultado = 
				(Collection<TareasPendientes>) datos.get(CLAVE_DATOS_DE_VISTA);
			Iterator<TareasPendientes>	 iter=colResultado.iterator();
			
			while (iter.hasNext()) {
				TareasPendientes   pte = iter.next();
				// Obtener el objeto Tarea
				Tarea			   miTarea = obtenerObjetoTarea(
						request,pte.getId().getIdTarea());					
				Map				  resultado;				
				String 			  codExpediente=pte.getId().getCodexpediente();
				
				resultado = obtenerDatosVistaExp(request, miTarea, codExpediente);
				/*
				 * Obtener los datos del formulario para precargarlo
				 */
				HashMap 		  datosFormulario = obtenerMapTareaPrecargar(
															miTarea, request);
				
				Map   			  unResultado = new HashMap();
				
				unResultado.put(CLAVE_TAREA_PENDIENTE,		pte);
				unResultado.put("tarea",			miTarea);
				unResultado.put("codExpediente",	codExpediente);
				unResultado.put("resultado", 		resultado);
				unResultado.put("datosFormulario",	datosFormulario);
				// Each entry carries the action "carga", so submitting its form routes back to
				// accionCarga.
				unResultado.put("accionParam","carga");
				
				resultadoPendientesEjecutar.add(unResultado);
			}
		}
		ModelAndView miModelAndView = 
			obtenerVistaAplicacion(request,getVistaFormulario());
		
		miModelAndView.addObject(CLAVE_TAREA_PENDIENTE_EJECUTAR,
								 resultadoPendientesEjecutar);				
		// The error list is added even when it is null, letting the view tell a first load apart
		// from a retry.
		miModelAndView.addObject("listaErrores",listaErrores);				
		
		return miModelAndView;
	} // accionInicio
		
	/**
	 * Builds the case data shown next to one pending task, using the "datosVistaMuestraForm" bean
	 * for that case, task and user.
	 */
	protected Map obtenerDatosVistaExp(
			HttpServletRequest 					request,			
			Tarea 								miTarea,
			String                              codExpediente)
		throws TareaYingoException
	{	
		DatosVistaMuestraForm datosVistaMuestraForm;
		Map					  resultado;
		Map<String,Object>	  datosExpediente;
		
		datosVistaMuestraForm = 
			(DatosVistaMuestraForm)getSpringContextUtilWeb().
					getBeanAplicacion(
							request,"datosVistaMuestraForm");			
		resultado = datosVistaMuestraForm.obtener(
				codExpediente,
				miTarea.getId(), 
				ManejarSesion.getUsuario(request));
		
		datosExpediente=(Map<String,Object>)resultado.get("datosExpediente");
		// If the case data map exists but lacks "codexpediente", the case code is added under that
		// key, so the view can rely on it. An existing value is never overwritten.
		if (datosExpediente!=null && !datosExpediente.
			containsKey("codexpediente")){
			datosExpediente.put("codexpediente",
					codExpediente);
		}
		
		return resultado;
	} // obtenerDatosVistaExp
		
	/**
	 * Obtener el objeto tarea del contexto de la aplicación.
	 */
	private Tarea obtenerObjetoTarea(HttpServletRequest request,String idTarea)
		throws TareaYingoException
	{
		Tarea miTarea;
		
		try {
			// Any failure to obtain the bean, such as a missing name or the wrong type, is logged
			// and turned into the crearTarea message key. The original exception is not chained.
			miTarea = (Tarea)getSpringContextUtilWeb().getBeanAplicacion(request,idTarea);
		} catch (Exception e) {			
			logger.error("  [obtenerObjetoTarea] -   No se ha podido intanciar el tipo de tarea. Mensaje => "+ 
					e.getMessage());
			throw new TareaYingoException("excepcion.yingo.crearTarea");
		}
		return miTarea;
	}    // obtenerObjetoTarea
	
 } // class ControladorEjecutaPendiente
