package es.elvoro.yingo.tareas.ejecutar;

import es.elvoro.yingo.campos.Campo;
import es.elvoro.yingo.campos.ListaCampos;
import es.elvoro.yingo.campos.precargadores.Precargador;
import es.elvoro.yingo.context.SpringContextUtil;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.TareaYingoException;
import es.elvoro.yingo.multiidioma.MensajeI18n;
import es.elvoro.yingo.tareas.Tarea;
import es.elvoro.yingo.tareas.iniciador.Iniciador;
import es.elvoro.yingo.usuarios.Usuario;
import es.elvoro.yingo.vista.DatosVistaMuestraForm;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Runs a task in a fixed order: look up the bean, check the deadline, check permissions, preload
 * data, validate, execute. It returns only the changed entries. When internacionalizarMensajes is
 * set, failures become TareaYingoException with a message key; otherwise they become a plain
 * Exception.
 */
public class EjecutaTareaImp implements EjecutaTarea{
	private SpringContextUtil springContextUtil;
	protected final Log logger = LogFactory.getLog(getClass());
	// ¿Se deben internacionalizar los mensajes de YingoException y Exception?
	private boolean internacionalizarMensajes;
	
	public EjecutaTareaImp() {
		super();
		// Off by default, so errors carry fixed Spanish texts.
		setInternacionalizarMensajes(false);
	}
	
	/* (non-Javadoc)
	 * @see es.elvoro.yingo.tareas.ejecutar.EjecutaTarea#ejecutaTarea(es.elvoro.yingo.dao.Dao, java.lang.String, java.lang.String, java.util.Map, es.elvoro.yingo.usuarios.Usuario)
	 */
	public Map<String,String> ejecutaTarea(Dao dao, String idAplicacion, String idTarea,Map<String,String> datosOriginales, Usuario usuario) throws Exception{
		// Hago una copia de los datos originales para trabajar con ellos de forma temporal, sino no hay forma
		// de saber que datos se han modificado
		Map<String, String>datos=new HashMap<String, String>(datosOriginales);
		// Checks and preloading run on the copy before execution. Preloaded values therefore count
		// as changes in the result.
		Tarea tarea=obtenerCargarValidarTarea(idAplicacion,idTarea, datos,usuario);
		ejecutarTareaConTransaccion(dao, tarea,idAplicacion, datos, usuario);
		// The result holds preloaded values and values the task changed. Keys the task removed or
		// set to null are never reported.
		return devolverResultado(datos,datosOriginales);
	}
	
	private Tarea obtenerCargarValidarTarea(String idAplicacion,String idTarea,Map<String, String> datos,Usuario usuario) throws Exception{
		// If codExpediente is absent, null is passed to the deadline, permission, preload and
		// validation steps.
		String codExpediente=datos.get("codExpediente");

		// Obtención de la tarea a ejecutar
		Tarea tarea = obtenerTarea(idAplicacion, idTarea);
		// Comprobación de si la tarea esta en plazo
		estaEnPlazoLaTarea(tarea, codExpediente);
		// Comprobación de que el usuario tiene permisos para ejecutar la tarea
		comprobarPermisosUsuario(idAplicacion, idTarea, codExpediente,usuario);
		// Se cargan los datos que deben de ser cargados automáticamente
		precargarDatos(idAplicacion, codExpediente, datos, usuario, tarea);
		
		// Se ejecutan los validadores que se tengan definidos
		comprobarValidadores(idAplicacion, tarea, codExpediente, datos, usuario);
		return tarea;
	}
	
	private Tarea obtenerTarea(String idAplicacion,String idTarea) throws Exception {
		Tarea tarea=null;
		try {
			// The task is a bean looked up by application and task id; any failure, including a
			// failed cast, is wrapped.
			tarea=(Tarea)getSpringContextUtil().getBean(idAplicacion,idTarea);
		} catch (Exception e) {
			if(logger.isErrorEnabled()){
				logger.error("No se ha podido obtener la tarea",e);
			}
			throw isInternacionalizarMensajes()?
					new TareaYingoException("exception.yingoException.obtenerTarea",e):
						new Exception("No se ha podido obtener la tarea",e);
		}
		return tarea;
	}
	
	private void estaEnPlazoLaTarea(Tarea tarea,String codExpediente) throws Exception {
		// A non-null message means the task is out of its deadline; its key and parameters become
		// the exception. getPlazo() must not return null.
		MensajeI18n res=tarea.getPlazo().estaEnPlazo(codExpediente,Calendar.getInstance());
		if(res!=null){
			throw isInternacionalizarMensajes()?
					new TareaYingoException(res.getClave(),res.getParametros()):
						new Exception("La tarea está fuera de plazo");
		}
	}
	
	private void comprobarPermisosUsuario(String idAplicacion,String idTarea,String codExpediente,Usuario usuario) throws Exception{
		try {
			DatosVistaMuestraForm datosVistaMuestraForm=(DatosVistaMuestraForm)getSpringContextUtil().getBean(idAplicacion,"datosVistaMuestraForm");
			// The returned data is ignored: the permission check relies only on whether obtener
			// throws.
			datosVistaMuestraForm.obtener(codExpediente, idTarea, usuario);
		} catch (Exception e) {
			if(logger.isErrorEnabled()){
				logger.error("El usuario no tiene permisos para ejecutar la tarea, codExpediente: "+codExpediente+", idTarea: "+idTarea+", usuario: "+(usuario!=null?usuario.getId():null),e);
			}
			throw isInternacionalizarMensajes()?
					new TareaYingoException("exception.tareaYingoException.tarea.permisosUsuario",e):
						new Exception("El usuario no tiene permisos para ejecutar la tarea",e);
		}
	}

	private void precargarDatos(String idAplicacion,String codExpediente, Map<String, String> datos,
			Usuario usuario, Tarea tarea) throws Exception {
		// Without initiators nothing is preloaded, even for fields that have a preloader.
		if(tarea.getListaIniciadores()!=null && tarea.getListaIniciadores().size()>0){
			try{
				// Obtenemos los datos que va a iniciar la tarea
				Map<String,String>mapDatosCarga=new HashMap<String, String>();
				Iterator<Iniciador> iter=tarea.getListaIniciadores().iterator();
				if(iter!=null){
					while (iter.hasNext()) {
						Iniciador iniciador=iter.next();
						Map<String, String>map=iniciador!=null?iniciador.inicializarTarea(usuario, idAplicacion, codExpediente):null;
						if(map!=null && !map.isEmpty()){
							// Initiators run in list order, and a later one overwrites keys from
							// an earlier one.
							mapDatosCarga.putAll(map);
						}
					}
				}
				// Se recupera la lista de salida para saber que campos de va a mostrar
				List<ListaCampos> listasSalida=tarea.getListasSalida();
				// Se obtienen los campos (recuperando sus precargadores) y se rellena
				// una lista con los datos que van a ser precargados
				precargarListas(listasSalida, usuario, mapDatosCarga, datos);
			}catch(Exception e){
				if(logger.isErrorEnabled()){
					logger.error("No se han podido precargar los datos de las listas de salida de la tarea",e);
				}
				throw isInternacionalizarMensajes()?
						new TareaYingoException("exception.tareaYingoException.tarea.precargarDatos",e):
							new Exception("No se han podido precargar los datos de las listas de salida de la tarea",e);

			}
		}
	}

	
	private void precargarListas(List<ListaCampos> lista,Usuario usuario,Map<String, String>mapDatosCarga,Map<String,String> mapTarea)  throws Exception{
		if(lista!=null){
			Iterator<ListaCampos> iter=lista.iterator();
			while (iter.hasNext()) {
				ListaCampos listaCampos = iter.next();
				// Every ListaCampos must return a non-null field list.
				List<Campo> campos=listaCampos.getListaCampos();
				Iterator<Campo> iterCampo=campos.iterator();
				while (iterCampo.hasNext()) {
					Campo campo = iterCampo.next();
					Precargador precargador=campo.getPrecargador();
					if(precargador!=null){
						String valorAPrecargar=campo.getPrecargador().precargar(usuario,mapDatosCarga);
						// A preloaded value only fills a field that is null in the data, so values
						// sent by the caller take precedence.
						if(valorAPrecargar!=null && mapTarea.get(campo.getId())==null){
							// Poner el atributo a precargar, pero hay que 
							// comprobar si se debe de poner o no en la página
							mapTarea.put(campo.getId(), valorAPrecargar);
						}
					}
				}
			}
		}		
	}

	
	private void comprobarValidadores(String idAplicacion,Tarea tarea,String codExpediente, Map<String, String> datos,
			Usuario usuario) throws Exception {
		List<MensajeI18n> listaErrores = tarea.validaTodo(codExpediente, datos, usuario, Calendar.getInstance());
		if (listaErrores != null && listaErrores.size() > 0) {
			// Only the first validation error is reported.
			MensajeI18n mensajeI18n = listaErrores.get(0);
			if(isInternacionalizarMensajes()){
				throw new TareaYingoException("exception.tareaYingoException.tarea.noValida",new Object[]{mensajeI18n});
			}else{
				// In the non-internationalised path the message is resolved in the default locale.
				String error=getSpringContextUtil().obtenerMensajeI18n(mensajeI18n, getSpringContextUtil().obtenerLocaleDefecto());
				throw new Exception("La tarea no ha pasado todos los validadores, tarea no válida: "+error);
			}
		}			
	}

	/**
	 * Función para realizar la ejecución de una tarea
	 * @param dao , objeto dao de acceso a base de datos
	 * @param tarea , tarea a ejecutar
	 * @param idAplicacion , identificador de la aplicación
	 * @param datos , datos con los que se ejecuta la tarea
	 * @param usuario , usuario que ejecuta la tarea
	 * @throws Exception , si la ejecución de la tarea falla
	 */	
	private void ejecutarTareaConTransaccion(Dao dao,Tarea tarea,String idAplicacion,Map<String,String> datos,Usuario usuario) throws Exception {
		// Runs on the working copy so devolverResultado can see what the task changed.
		tarea.ejecuta(dao, idAplicacion, datos, usuario);
	}

	/**
	 * Esta función compara los datos tras ejecutar la tarea (pueden haber sido modificados) con los originales
	 * @param datos , copia de trabajo de los datos que han llegado a la función de ejecutaTarea
	 * @param datosOriginales , datos originales (se compara con los de "datos")
	 * @return los datos no nulos cuyo valor difiere del original
	 */
	private Map<String,String> devolverResultado(Map<String,String> datos,Map<String,String> datosOriginales){
		Map<String,String> resultado=new HashMap<String, String>();
		Iterator<String>iter=datos.keySet().iterator();
		while (iter.hasNext()) {
			String clave = iter.next();
			// A key added during the run has no original value, so it always differs and is
			// returned.
			if(datos.get(clave)!=null
					&& !datos.get(clave).equals(datosOriginales.get(clave))){
				resultado.put(clave, datos.get(clave));
			}
		}
		
		return resultado;
	}

	public SpringContextUtil getSpringContextUtil() {
		return springContextUtil;
	}

	public void setSpringContextUtil(SpringContextUtil springContextUtil) {
		this.springContextUtil = springContextUtil;
	}

	public boolean isInternacionalizarMensajes() {
		return internacionalizarMensajes;
	}

	public void setInternacionalizarMensajes(boolean internacionalizarMensajes) {
		this.internacionalizarMensajes = internacionalizarMensajes;
	}
	

}
