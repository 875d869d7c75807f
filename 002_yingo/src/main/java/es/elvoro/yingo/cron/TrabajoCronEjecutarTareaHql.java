/*
 * Runs as a scheduled job: it logs a banner, opens one transaction, runs the configured HQL query
 * for pending tasks and hands each task to EjecutaTarea with the configured application id and
 * user. The first task that fails stops the loop, and its exception rolls back the whole batch.
 * Before that, the optional error action runs in a transaction of its own, with error details
 * added to the task's data map. Exceptions are logged, not thrown out of ejecutar, and the
 * collaborators must be set through the setters before it runs.
 */
package es.elvoro.yingo.cron;

import es.elvoro.yingo.context.IdAplicacionAware;
import es.elvoro.yingo.context.SpringContextUtil;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.TareaYingoException;
import es.elvoro.yingo.negocio.TareasPendientes;
import es.elvoro.yingo.negocio.TareasPendientesId;
import es.elvoro.yingo.tareas.acciones.Accion;
import es.elvoro.yingo.tareas.ejecutar.EjecutaTarea;
import es.elvoro.yingo.usuarios.Usuario;
import es.elvoro.yingo.utils.UtilConversion;

import java.io.PrintStream;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Trabajo cron que ejecuta las tareas pendientes obtenidas con una consulta HQL.<br>
 * Si se produce un error no se genera excepción, pero se deja un rastro en el log<br>
 * Si se produce un error al ejecutar una tarea se accede a la acción <code>accionSiHayError</code><br>
 *
 */


public class TrabajoCronEjecutarTareaHql implements IdAplicacionAware
,TrabajoCron
{
	private String idAplicacion;

	private SpringContextUtil springContextUtil;

	private Usuario usuario;

	private String consultaHqlTareasPendientes;

	private EjecutaTarea ejecutaTarea;

	protected final Log logger = LogFactory.getLog(getClass());

	private String descripcion;

	private Accion accionSiHayError;

	/**
	 * {@inheritDoc}
	 */

	public void ejecutar()
	{

		imprimirDescripcion();

		// A single transaction covers every task of the run, so one failure also undoes the work
		// of the tasks already executed.
		Dao dao = getSpringContextUtil().obtenerDao();
		dao.beginTransaction();
		try
		{
			_ejecutar(dao);
			dao.commit();
		} catch (Exception e)
		{
			if (logger.isErrorEnabled())
			{
				logger.error(" [ejecutar]  -  Error al ejecutar se hace rollback", e);
			}
			dao.rollback();
		}

	}


	private void imprimirDescripcion()
	{
		if (logger.isInfoEnabled())
		{
			String res = new StringBuilder()
					.append("\n================================================================================\n\n")
					.append("     Se ejecuta (")
					.append(this.getClass().getSimpleName())
					.append(") - ")
					.append(getDescripcion() != null ? getDescripcion().trim() : "")
					.append(" - ")
					.append(UtilConversion.convertirCalendarToString(Calendar.getInstance(), "dd/MM/yyyy HH:mm:ss"))
					.append("\n\n================================================================================")
					.toString();
			logger.info(res);
		}
	}

	private void _ejecutar(Dao dao) throws Exception
	{

		Collection<TareasPendientes> listaTareasPendientes;
		// The results are treated as TareasPendientes; a null or empty result simply ends the run,
		// and the empty transaction is still committed.
		listaTareasPendientes = dao.ejecutarConsulta(this.getConsultaHqlTareasPendientes());
		if (listaTareasPendientes == null || listaTareasPendientes.isEmpty())
		{
			return;
		}

		for (TareasPendientes tareaPendiente : listaTareasPendientes)
		{
			// Entries with no entity or no id are skipped without logging.
			if (tareaPendiente == null || tareaPendiente.getId() == null)
			{
				continue;
			}
			ejecutarTareaPendiente(tareaPendiente, dao);

		}

	}

	private void ejecutarTareaPendiente(TareasPendientes tareaPendiente, Dao dao) throws Exception
	{

		// These two calls sit outside the try, so a missing expediente code or task id skips the
		// error action and goes straight to the batch rollback.
		Map<String, String> datos = obtenerMapDatos(tareaPendiente);
		String idTarea = obtenerIdTarea(tareaPendiente);
		try
		{

			getEjecutaTarea().ejecutaTarea(dao, getIdAplicacion(), idTarea, datos, getUsuario());

		} catch (Exception e)
		{
			if (logger.isErrorEnabled())
			{
				logger.error(" [ejecutarTareaPendiente]  -  Error al ejecutar la tarea " + (tareaPendiente != null ? tareaPendiente.getId() : null), e);
			}
			ejecutarAccionError(datos, e);
			// Rethrowing ends the loop in _ejecutar, so the remaining tasks are not executed in
			// this run.
			throw e;
		}

	}

	private void ejecutarAccionError(Map<String, String> datos, Exception e)
	{
		// A null accionSiHayError disables error handling beyond the log.
		if (getAccionSiHayError() == null)
		{
			return;
		}

		try
		{
			// This DAO, from a separate obtenerDao call, gets its own begin and commit, apart from
			// the batch transaction that is about to be rolled back.
			Dao daoPrivado = this.getSpringContextUtil().obtenerDao();
			daoPrivado.beginTransaction();
			try
			{

				// These keys are written into the same map that was given to the task; the message
				// may be null.
				datos.put("error.excepcion.traza", obtenerTrazaExcepcion(e));
				datos.put("error.excepcion.mensaje", e.getMessage());
				datos.put("error.excepcion.clase", e.getClass().getSimpleName());
				datos.put("cron.trabajo.clase", this.getClass().getSimpleName());
				datos.put("cron.trabajo.descripcion", getDescripcion());

				String codExpediente = datos.get("codExpediente");
				String idTarea = datos.get("idTarea");

				// The expediente code and task id come from the entries obtenerMapDatos put in the
				// map.
				getAccionSiHayError().doAccion(daoPrivado, idTarea, codExpediente, datos, getUsuario());
				daoPrivado.commit();
			} catch (Exception excepcionNoControlada0)
			{
				daoPrivado.rollback();
				throw excepcionNoControlada0;
			}
		} catch (Exception excepcionNoControlada)
		{
			if (logger.isErrorEnabled())
			{
				logger.error(" [ejecutarAccionError]  -  Error al ejecutar la acci\u00f3n si se produce erro en la ejecucion de la tarea", excepcionNoControlada);
			}
		}
	}

	private String obtenerTrazaExcepcion(Exception e)
	{

		// The captured stack trace bytes are turned back into text with the platform default
		// charset.
		ByteArrayOutputStream miArrayOutputStream = new ByteArrayOutputStream();
		PrintStream miPrintStream = new PrintStream(miArrayOutputStream);
		e.printStackTrace(miPrintStream);
		return new String(miArrayOutputStream.toByteArray());
	}

	private String obtenerIdTarea(TareasPendientes tareaPendiente) throws TareaYingoException
	{
		TareasPendientesId tareaPendienteId = tareaPendiente != null ? tareaPendiente.getId() : null;
		String idTarea = tareaPendienteId != null ? tareaPendienteId.getIdTarea() : null;
		if (idTarea == null)
		{
			// The TareasPendientesId, which may be null, goes into the exception as its message
			// argument.
			throw new TareaYingoException("excepcion.yingoSeguridad.noIdTarea", new Object[]
			{ tareaPendienteId });
		}
		return idTarea;
	}

	private Map<String, String> obtenerMapDatos(TareasPendientes tareaPendiente) throws TareaYingoException
	{
		// The map starts with exactly two entries, "codExpediente" and "idTarea"; the expediente
		// code is checked first, then obtenerIdTarea checks the task id.
		Map<String, String> datos = new HashMap<String, String>();
		TareasPendientesId tareaPendienteId = tareaPendiente != null ? tareaPendiente.getId() : null;
		String codExpediente = tareaPendienteId != null ? tareaPendienteId.getCodexpediente() : null;
		if (codExpediente == null)
		{
			throw new TareaYingoException("excepcion.yingoSeguridad.noCodExpediente", new Object[]
			{ tareaPendienteId });
		}
		datos.put("codExpediente", codExpediente);
		datos.put("idTarea", obtenerIdTarea(tareaPendiente));
		return datos;
	}

	public String getIdAplicacion()
	{
		return idAplicacion;
	}

	public void setIdAplicacion(String idAplicacion)
	{
		this.idAplicacion = idAplicacion;
	}

	public String getConsultaHqlTareasPendientes()
	{
		return consultaHqlTareasPendientes;
	}

	public SpringContextUtil getSpringContextUtil()
	{
		return springContextUtil;
	}

	public Usuario getUsuario()
	{
		return usuario;
	}

	/**
	 * The string is passed unchanged to dao.ejecutarConsulta on each run.
	 */
	public void setConsultaHqlTareasPendientes(String consultaHqlTareasPendientes)
	{
		this.consultaHqlTareasPendientes = consultaHqlTareasPendientes;
	}

	public void setSpringContextUtil(SpringContextUtil springContextUtil)
	{
		this.springContextUtil = springContextUtil;
	}

	/**
	 * The same user is passed to both the task execution and the error action.
	 */
	public void setUsuario(Usuario usuario)
	{
		this.usuario = usuario;
	}

	public EjecutaTarea getEjecutaTarea()
	{
		return ejecutaTarea;
	}

	public void setEjecutaTarea(EjecutaTarea ejecutaTarea)
	{
		this.ejecutaTarea = ejecutaTarea;
	}

	public String getDescripcion()
	{
		return descripcion;
	}

	public void setDescripcion(String descripcion)
	{
		this.descripcion = descripcion;
	}

	public Accion getAccionSiHayError()
	{
		return accionSiHayError;
	}

	public void setAccionSiHayError(Accion accionSiHayError)
	{
		this.accionSiHayError = accionSiHayError;
	}

}
