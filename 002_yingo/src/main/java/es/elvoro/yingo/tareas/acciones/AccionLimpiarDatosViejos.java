/*
 * Deletes completed-task records (TareasRealizadas) picked out by configuration, along with their
 * stored field data and, optionally, all pending tasks of the affected expedientes. doAccion first
 * builds and runs an HQL query in recuperarTareasABorrar. When rows come back, it calls
 * borrarPendientes, which clears each distinct expediente once, and then borrarRealizadasYCampos,
 * which deletes row by row. Nothing is queried or deleted unless listaTareasABorrar has at least
 * one entry. Any failure is logged and rethrown as a YingoException.
 */
package es.elvoro.yingo.tareas.acciones;

import es.elvoro.yingo.bbdd.BaseDatos;
import es.elvoro.yingo.context.IdAplicacionAware;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.BaseDatosYingoException;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.negocio.TareasRealizadas;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AccionLimpiarDatosViejos implements Accion, IdAplicacionAware {

	/** Logger available to subclasses */
	protected final Log logger = LogFactory.getLog(getClass());

	
	/**
	 * Source of the pending-task and data tables used by both delete steps; it must be set before
	 * doAccion finds rows to delete.
	 */
	private BaseDatos baseDatos;
	
	private String idAplicacion;
	
	/**
	 * When false, the query adds a filter so that only rows whose treUsuario equals the calling
	 * user's id are deleted.
	 */
	private boolean borrarExpedienteOtrosUsuarios = false;
	
	/**
	 * When true, the expediente passed to doAccion is excluded from the deletion.
	 */
	private boolean noBorrarActual = true;
	
	/**
	 * When true, all pending tasks of every expediente found are deleted before the completed
	 * rows.
	 */
	private boolean borrarPendientesExpte = true;
	
	//se borraran los expedientes con antiguedad, comparando con la actualidad, superior
	//al numero indicado de milisegundos. No indicando nada no es tendra encuenta.
	private Long sgAntiguedad = null;
	
	/**
	 * Task ids whose completed rows are candidates for deletion; a null or empty list makes
	 * doAccion do nothing.
	 */
	private List<String> listaTareasABorrar;
	
	/**
	 * Task ids that protect a whole expediente: if any completed row in this application has one
	 * of these ids, no row of that expediente is deleted.
	 */
	private List<String> tareasSiEstanNoSeBorra;
	

	/** 
	 * 
	 * Borra todas las tareas realizadas para ese expediente, con las precondiciones definidas.
	 * 
	 */
	public void doAccion(Dao dao, String idTarea, String codexpediente,
			Map<String, String> datos, Usuario usuario) throws YingoException {

		try {

			// Null is returned when listaTareasABorrar is empty, so the null check below covers
			// that case as well as an empty query result.
			Collection<TareasRealizadas> rzds = this.recuperarTareasABorrar(
					dao, usuario, codexpediente);
			// borramos las tareas realizadas y sus campos
			if (rzds != null && rzds.size() > 0) {
				// Runs before the completed rows are deleted; both steps work only from the
				// collection already loaded.
				if (this.isBorrarPendientesExpte()) {
					this.borrarPendientes(dao, rzds);
				}

				this.borrarRealizadasYCampos(dao, rzds);

			}

		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error(" [AccionLimpiarDatosViejos]  -  Error al borrar el expediente"
						+ ",  idAplicacion => " + this.idAplicacion
						+ ", codExpediente => " + codexpediente + ", usuario => "
						+ (usuario != null ? usuario.getId() : null), e);
			}

			// An existing YingoException is rethrown unchanged; any other exception is wrapped
			// under the borrarExpediente message key.
			throw (e instanceof YingoException) ? (YingoException) e
					: new YingoException(
							"excepcion.yingoException.borrarExpediente", e);

		}
	}

	/*
	 * se sacan los pendientes de todos los codigos
	 * 
	 * @param dao
	 * @param rzds
	 * @throws BaseDatosYingoException
	 */
	private void borrarPendientes(Dao dao, Collection<TareasRealizadas> rzds)
			throws BaseDatosYingoException {
		List<String> listaCodigos = new LinkedList<String>();
		Iterator<TareasRealizadas> iter = rzds.iterator();
		while (iter.hasNext()) {
			TareasRealizadas realizada = iter.next();
			// listaCodigos records the expedientes already handled, so each one is cleared once:
			// rows for A, A and B give two delete calls. The application id used is the one from
			// the first row seen for that expediente.
			if (!listaCodigos.contains(realizada.getId().getCodexpediente())) {
				listaCodigos.add(realizada.getId().getCodexpediente());
				getBaseDatos()
						.getTablaTareasPendientes()
						.borraTodasPendientesPorCodigo(
								dao,
								realizada.getId().getIdAplicacion(),
								realizada.getId().getCodexpediente());
			}
		}
	}

	/*
	 * se borran los campos de la tarea realizada, se borra la realizada.
	 * 
	 * @param dao
	 * @param rzds
	 * @throws BaseDatosYingoException
	 */
	private void borrarRealizadasYCampos(Dao dao,
			Collection<TareasRealizadas> rzds) throws BaseDatosYingoException {
		Iterator<TareasRealizadas> iter = rzds.iterator();
		while (iter.hasNext()) {
			TareasRealizadas realizada = iter.next();
			// The row's stored field values for the same expediente, application and completion
			// date are removed before the row itself.
			getBaseDatos().getTablaDatos().borrarListaDatosDeUnaFecha(dao,
					realizada.getId().getCodexpediente(),
					realizada.getId().getIdAplicacion(),
					realizada.getId().getTreFecha());
			dao.borraBean(realizada);
		}
	}

	/*
	 * se recuperan las tareas realizadas a borrar.
	 */
	private Collection<TareasRealizadas> recuperarTareasABorrar(Dao dao,
			Usuario usuario, String codexpediente) {

		// Parameters are added to list in exactly the order their ? placeholders are appended, so
		// any new condition must keep the two in step.
		if (this.getListaTareasABorrar() != null
				&& this.getListaTareasABorrar().size() > 0) {
			StringBuilder queryBuilder = new StringBuilder();
			List<Object> list = new LinkedList<Object>();

			queryBuilder
					.append(" FROM es.elvoro.yingo.negocio.TareasRealizadas rzds ");

			queryBuilder.append(" WHERE rzds.id.idAplicacion = ? ");
			list.add(this.getIdAplicacion());

			if (!this.isBorrarExpedienteOtrosUsuarios()) {
				queryBuilder.append(" and rzds.treUsuario = ? ");
				list.add(usuario.getId());
			}

			if (this.getSgAntiguedad() != null) {
				// sgAntiguedad is subtracted from the current time in milliseconds. For example, a
				// value of 86400000 selects only rows completed more than one day ago.
				Calendar ahora = Calendar.getInstance();
				Calendar fechaLimite = Calendar.getInstance();
				fechaLimite.setTime(new Date(ahora.getTimeInMillis()
						- this.getSgAntiguedad()));
				queryBuilder.append(" and rzds.id.treFecha < ? ");
				list.add(fechaLimite);
			}
			if (this.isNoBorrarActual()) {
				queryBuilder.append("and rzds.id.codexpediente != ? ");
				list.add(codexpediente);
			}

			queryBuilder.append("and rzds.id.idTarea in ( ");
			// One placeholder per task id, followed by the ids themselves in list order.
			queryBuilder.append(this.contarParametros(this
					.getListaTareasABorrar()));
			queryBuilder.append(" ) ");
			Iterator<String> tareasABorrar = this.getListaTareasABorrar()
					.iterator();
			while (tareasABorrar.hasNext()) {
				list.add(tareasABorrar.next());
			}

			// The subquery excludes any expediente that has a completed row, in this application,
			// for one of the protecting task ids. Its own parameters are added last.
			if (this.getTareasSiEstanNoSeBorra() != null
					&& this.getTareasSiEstanNoSeBorra().size() > 0) {
				queryBuilder
						.append("and rzds.id.codexpediente not in ( ");
				queryBuilder.append("select rzds2.id.codexpediente ");
				queryBuilder
						.append("from es.elvoro.yingo.negocio.TareasRealizadas rzds2 where ");
				queryBuilder.append("rzds2.id.idAplicacion = ? ");
				queryBuilder.append("and rzds2.id.idTarea in ( ");
				queryBuilder.append(this.contarParametros(this
						.getTareasSiEstanNoSeBorra()));
				queryBuilder.append(" ) ) ");

				list.add(this.getIdAplicacion());

				Iterator<String> tareaNoBrr = this.getTareasSiEstanNoSeBorra()
						.iterator();
				while (tareaNoBrr.hasNext()) {
					list.add(tareaNoBrr.next());
				}
			}

			String consulta = queryBuilder.toString();
			Object[] param = list.toArray();

			return dao.ejecutarConsultaParametros(consulta, param);
		}
		return null;
	}

	/**
	 * Builds the comma-separated placeholders for an IN clause: three entries give " ?,  ?,  ?",
	 * and a null or empty list gives an empty string.
	 */
	private CharSequence contarParametros(List<String> lista) {
		StringBuilder build = new StringBuilder();
		int cantidad = lista != null ? lista.size() : 0;

		for (int i = 0; i < cantidad; i++) {
			if (i > 0) {
				build.append(", ");
			}

			build.append(" ?");
		}
		return build.toString();
	}

	public BaseDatos getBaseDatos() {
		return baseDatos;
	}

	public void setBaseDatos(BaseDatos baseDatos) {
		this.baseDatos = baseDatos;
	}

	public boolean isBorrarExpedienteOtrosUsuarios() {
		return borrarExpedienteOtrosUsuarios;
	}

	public void setBorrarExpedienteOtrosUsuarios(
			boolean borrarExpedienteOtrosUsuarios) {
		this.borrarExpedienteOtrosUsuarios = borrarExpedienteOtrosUsuarios;
	}

	public String getIdAplicacion() {
		return idAplicacion;
	}

	public void setIdAplicacion(String idAplicacion) {
		this.idAplicacion = idAplicacion;
	}

	public List<String> getListaTareasABorrar() {
		return listaTareasABorrar;
	}

	public void setListaTareasABorrar(List<String> listaTareasABorrar) {
		this.listaTareasABorrar = listaTareasABorrar;
	}

	public List<String> getTareasSiEstanNoSeBorra() {
		return tareasSiEstanNoSeBorra;
	}

	public void setTareasSiEstanNoSeBorra(List<String> tareasSiEstanNoSeBorra) {
		this.tareasSiEstanNoSeBorra = tareasSiEstanNoSeBorra;
	}

	public boolean isNoBorrarActual() {
		return noBorrarActual;
	}

	public void setNoBorrarActual(boolean noBorrarActual) {
		this.noBorrarActual = noBorrarActual;
	}

	public Long getSgAntiguedad() {
		return sgAntiguedad;
	}

	public void setSgAntiguedad(Long sgAntiguedad) {
		this.sgAntiguedad = sgAntiguedad;
	}

	public boolean isBorrarPendientesExpte() {
		return borrarPendientesExpte;
	}

	public void setBorrarPendientesExpediente(boolean borrarPendientesExpte) {
		this.borrarPendientesExpte = borrarPendientesExpte;
	}

}
