package es.elvoro.yingo.vista;

import es.elvoro.yingo.aplicacion.permisos.Permisos;
import es.elvoro.yingo.campos.html.GeneradorHtml;
import es.elvoro.yingo.bbdd.TablaDatos;
import es.elvoro.yingo.context.IdAplicacionAware;
import es.elvoro.yingo.context.SpringContextUtil;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.BaseDatosYingoException;
import es.elvoro.yingo.excepciones.TareaYingoException;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.tareas.Tarea;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Supplies the data for showing a task form, after checking that the user may act on that task for
 * that case.
 */
public class DatosVistaMuestraFormImp extends DatosVistaAbstracto implements
		DatosVistaMuestraForm, IdAplicacionAware
{

	/**
	 * Permisos para tareas iniciales
	 */
	Permisos permisosTareasIniciales;
	/**
	 * Permisos para tareas lanzables por tareas
	 */
	Permisos permisosTareasLanzables;
	/**
	 * Permisos para tareas pendientes de usuario
	 */
	Permisos permisosTareasUsuario;
	/**
	 * SpringContextUtil
	 */
	SpringContextUtil springContextUtil;

	/**
	 * logger
	 */
	protected final Log logger = LogFactory.getLog(getClass());

	/**
	 * 
	 * @see es.elvoro.yingo.vista.DatosVistaMuestraForm#obtener(java.lang.String,
	 *      java.lang.String, es.elvoro.yingo.usuarios.Usuario)
	 */
	public Map obtener(String codExpediente, String idTarea, Usuario usuario)
			throws TareaYingoException
	{
		// The permission check runs before any data is loaded. Swapping these two steps would read
		// case data without a check.
		try
		{
			comprobarPermisos(codExpediente, idTarea, usuario);

			return obtenerDatos(codExpediente, idTarea);
		}
		catch (TareaYingoException e)
		{
			// A task exception, including a denied permission, passes through unchanged so its
			// message key reaches the caller.
			throw e;
		}
		catch (Exception e)
		{
			// Any other failure, such as a database error or a missing bean, is logged with
			// application, case and user, then wrapped under excepcion.yingo.datosFormulario.
			if (logger.isErrorEnabled())
			{
				logger
						.error(
								" [obtenerDatos]  -  Error idAplicacion => "
										+ getIdAplicacion()
										+ " , codExpediente => "
										+ codExpediente
										+ ", usuario => "
										+ (usuario != null ? usuario.getId()
												: null), e);
			}
			throw new TareaYingoException("excepcion.yingo.datosFormulario", e);
		}
	}

	/**
	 * Método para comprobación de tener permiso
	 * 
	 * @param codExpediente
	 * @param idTarea
	 * @param usuario
	 * @return
	 * @throws BaseDatosYingoException
	 * @throws YingoException
	 */
	protected boolean esTienePermiso(String codExpediente, String idTarea,
			Usuario usuario) throws BaseDatosYingoException, YingoException
	{

		// The task bean is looked up by application id and task id. Its kind picks which
		// permission set applies.
		Tarea miTarea = (Tarea) getSpringContextUtil().getBean(
				getIdAplicacion(), idTarea);

		boolean permiso = false;

		// Initial takes precedence over launchable: a task flagged as both is checked only against
		// the initial permissions.
		if (miTarea.getEsInicial())
		{
			/*
			 * Se comprueban los permisos para tareas iniciales
			 */
			permiso = getPermisosTareasIniciales().tienePermiso(
					getDaoConsultas(), getIdAplicacion(), idTarea,
					codExpediente, usuario);
		}
		else if (miTarea.getLanzable())
		{
			/*
			 * Se comprueban los permisos para tareas lanzadas desde pantalla
			 */
			permiso = getPermisosTareasLanzables().tienePermiso(
					getDaoConsultas(), getIdAplicacion(), idTarea,
					codExpediente, usuario);
		}
		else
		{
			/*
			 * Se comprueban los permisos para las tareas genéricas
			 */
			permiso = getPermisosTareasUsuario().tienePermiso(getDaoConsultas(),
					getIdAplicacion(), idTarea, codExpediente, usuario);
		}

		return permiso;
	}

	/**
	 * Comprobación de tener permiso o no.
	 * @param codExpediente
	 * @param idTarea
	 * @param usuario
	 * @throws BaseDatosYingoException
	 * @throws YingoException
	 */
	private void comprobarPermisos(String codExpediente, String idTarea,
			Usuario usuario) throws BaseDatosYingoException, YingoException
	{
		// A denial is thrown rather than returned, so obtener never yields data without
		// permission.
		if (!esTienePermiso(codExpediente, idTarea, usuario))
		{
			throw new TareaYingoException("excepcion.yingo.NoPermiso");
		}
	}

	/**
	 * @param codExpediente
	 * @param idTarea
	 * @return
	 */
	protected Map obtenerDatos(String codExpediente, String idTarea)
	{
		// The C_* entries publish fixed names and codes to the view. Subclasses that override this
		// method must supply the ones their view needs.
		Map datosExpediente = obtenerDatosExpediente(getDaoConsultas(),
				codExpediente, idTarea);

		Map res = new HashMap();
		res.put("datosExpediente", datosExpediente);
		res.put("C_MODIFICA", GeneradorHtml.MODIFICA);
		res.put("C_MUESTRA", GeneradorHtml.MUESTRA);
		res.put("C_ACCION", "accionParam");
		res.put("C_TAREAID", "idTarea");
		res.put("C_CODEXPEDIENTE", "codExpediente");

		res.put("C_FICHEROSEL", "muestraFormFicheroSel");
		res.put("C_BORRAR_FICHERO", "borF");
		res.put("C_CARGA_FICHERO", "cargaF");

		return res;
	}

	/**
	 * @param dao
	 * @param codExpediente
	 * @param idTarea
	 * @return
	 */
	protected Map obtenerDatosExpediente(Dao dao, String codExpediente,
			String idTarea)
	{
		Tarea miTarea = (Tarea) getSpringContextUtil().getBean(
				getIdAplicacion(), idTarea);

		// Case data is read only when the task declares input lists and the case code is not
		// blank. Otherwise an empty map, never null, is returned. For example, codExpediente "  "
		// gives an empty map.
		if (miTarea.getListasEntrada() != null
				&& !miTarea.getListasEntrada().isEmpty()
				&& codExpediente != null && !codExpediente.trim().equals(""))
		{
			TablaDatos tablaDatos = getBaseDatos().getTablaDatos();

			Map datosExpediente = tablaDatos.obtenerMapDatos(dao,
					codExpediente, getIdAplicacion());

			return datosExpediente;
		}
		return new HashMap();
	}

	/**
	 * 
	 * @return the permisosTareasLanzables
	 */
	public Permisos getPermisosTareasLanzables()
	{
		return permisosTareasLanzables;
	}

	/**
	 * 
	 * @param permisosTareasLanzables
	 *            the permisosTareasLanzables to set
	 */
	public void setPermisosTareasLanzables(
			Permisos permisosTareasLanzables)
	{
		this.permisosTareasLanzables = permisosTareasLanzables;
	}

	/**
	 * 
	 * @return the permisosTareasIniciales
	 */
	public Permisos getPermisosTareasIniciales()
	{
		return permisosTareasIniciales;
	}

	/**
	 * 
	 * @param permisosTareasIniciales
	 *            the permisosTareasIniciales to set
	 */
	public void setPermisosTareasIniciales(
			Permisos permisosTareasIniciales)
	{
		this.permisosTareasIniciales = permisosTareasIniciales;
	}

	/**
	 * @return springContextUtil
	 */
	public SpringContextUtil getSpringContextUtil()
	{
		return springContextUtil;
	}

	/**
	 * @param springContextUtil
	 *            the springContextUtil to set
	 */
	public void setSpringContextUtil(SpringContextUtil springContextUtil)
	{
		this.springContextUtil = springContextUtil;
	}

	/**
	 * @return the permisosTareasUsuario
	 */
	public Permisos getPermisosTareasUsuario()
	{
		return permisosTareasUsuario;
	}

	/**
	 * @param permisosTareasUsuario the permisosTareasUsuario to set
	 */
	public void setPermisosTareasUsuario(Permisos permisosTareasUsuario)
	{
		this.permisosTareasUsuario = permisosTareasUsuario;
	}

}
