package es.elvoro.yingo.vista;

import es.elvoro.yingo.aplicacion.AplicacionTipo;
import es.elvoro.yingo.context.IdAplicacionAware;
import es.elvoro.yingo.context.SpringContextUtil;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.negocio.TareasPendientes;
import es.elvoro.yingo.tareas.Tarea;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Pending tasks of the user's roles, excluding the default role, filtered by each task's own
 * permissions.
 */
public class DatosVistaTarPenRolImp extends DatosVistaAbstracto implements
		DatosVistaTarPenRol, IdAplicacionAware
{
	/**
	 * SpringContextUtil
	 */
	private SpringContextUtil springContextUtil;

	/**
	 * Metodo para obtener los datos necesarios para las tareas pendientes por
	 * rol.
	 * 
	 * @param usuario
	 * @return
	 * @see es.elvoro.yingo.vista.DatosVistaTarPenRol#obtener(es.elvoro.yingo.usuarios.Usuario)
	 * @throws YingoException
	 */
	public Map obtener(Usuario usuario) throws YingoException
	{
		List<String> roles = obtenerListaRoles(usuario);

		Collection<TareasPendientes> col = null;

		// The query is skipped when there are no roles, so a user holding only the default role
		// gets null.
		if (roles != null && roles.size() > 0)
		{
			col = getBaseDatos().getTablaTareasPendientes().obtenerTareasPendientesRoles(
					getDaoConsultas(), getIdAplicacion(), roles);
		}
		// Null is returned both when nothing is pending and when the filter removes every task, so
		// the view must treat null as empty.
		if (col != null && !col.isEmpty())
		{
			Collection<TareasPendientes> colResultado = filtrarTareas(getDaoConsultas(),
					usuario, col);
			if (colResultado != null && colResultado.size() > 0)
			{
				Map res = new HashMap();
				res.put("datos", colResultado);
				res.put("C_CODEXPEDIENTE", "codExpediente");
				res.put("C_TAREAID", "idTarea");
				res.put("C_ASIGNALIBERA", "sel");
				res.put("C_ASIGNA", "asigna");

				return res;
			}
			else
			{
				return null;
			}
		}
		else
		{
			return null;
		}
	}

	/**
	 * Obtiene un colleccion de tareas de la que se han filtrado aquellas para
	 * las que el usuario no tiene permisos for alguna razon que es decisión de
	 * la tarea.
	 * 
	 * @param dao
	 * @param usuario
	 * @param col
	 * @return
	 * @throws YingoException
	 */
	protected Collection<TareasPendientes> filtrarTareas(Dao dao,
			Usuario usuario, Collection<TareasPendientes> col)
			throws YingoException
	{
		// Keeps the input order. The task bean of each pending row decides permission with its own
		// Permisos, using that row's case code.
		LinkedList<TareasPendientes> colResultado = new LinkedList<TareasPendientes>();

		for (Iterator<TareasPendientes> iter = col.iterator(); iter.hasNext();)
		{
			TareasPendientes tar = iter.next();
			Tarea tarea = (Tarea) getSpringContextUtil().getBean(getIdAplicacion(),
					tar.getId().getIdTarea());

			if (tarea.getPermisos().tienePermiso(dao, getIdAplicacion(), tarea.getId(),
					tar.getId().getCodexpediente(), usuario))
			{
				colResultado.add(tar);
			}
		}
		return colResultado;
	}

	/**
	 * Metodo para obtener la lista de roles de un usuario.
	 * 
	 * @param usuario
	 * @return
	 */
	protected List<String> obtenerListaRoles(Usuario usuario)
	{
		List<String> roles = usuario.getRoles();
		if (roles != null)
		{
			AplicacionTipo aplicacionTipo = getSpringContextUtil()
					.obtenerAplicacionTipo(getIdAplicacion());

			String rolPorDefecto = aplicacionTipo.getRolPorDefecto();
			// The default role is removed so tasks pending for it are not listed. List.remove
			// drops only the first occurrence.
			if (roles.contains(rolPorDefecto))
			{
				roles.remove(rolPorDefecto);
			}
		}
		else
		{
			// Null roles become an empty list, which obtener treats as having no roles.
			roles = new LinkedList<String>();
		}
		return roles;
	}

	/**
	 * @return the springContextUtil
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
}
