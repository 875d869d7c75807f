/*
 * Builds the detail view of a record as of a point in time. obtener checks the configured view
 * permission, turns the fecha string into a Calendar, loads the record's field values for that
 * date, drops fields hidden for the user's roles, and pairs the result with the application's
 * detail field list. A null from the data step becomes a null result, so callers must handle a
 * missing or fully hidden record. The permission, the hidden-field map and the SpringContextUtil
 * are set through setters after construction.
 */
package es.elvoro.yingo.vista;

import es.elvoro.yingo.aplicacion.AplicacionTipo;
import es.elvoro.yingo.aplicacion.permisos.Permisos;
import es.elvoro.yingo.aplicacion.permisos.PermisosSiempre;
import es.elvoro.yingo.campos.Campo;
import es.elvoro.yingo.campos.ListaCampos;
import es.elvoro.yingo.campos.html.GeneradorHtml;
import es.elvoro.yingo.context.IdAplicacionAware;
import es.elvoro.yingo.context.SpringContextUtil;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DatosVistaVerDetalleFechaImp extends DatosVistaAbstracto implements DatosVistaVerDetalleFecha, IdAplicacionAware {

	private SpringContextUtil springContextUtil;
	private Permisos permisoParaVer;
	/**
	 * Maps a role name to a List of Campo whose ids are hidden from that role; null disables
	 * filtering.
	 */
	private Map camposNoMostrarDetalle;
	
	public DatosVistaVerDetalleFechaImp(){
		// Por defecto siempre se tiene permiso para ver
		setPermisoParaVer(new PermisosSiempre());
	}
	
	public Map obtener (String codExpediente, String fecha,Usuario usuario) throws YingoException {
		
		// The check covers the record, so idTarea is passed as null; a denial throws before any
		// data is read.
		boolean permisoVer = getPermisoParaVer().tienePermiso(getDaoConsultas(), getIdAplicacion(), null, codExpediente, usuario);
		
		if(!permisoVer){
			throw new YingoException("excepcion.yingo.NoPermiso");
		}
		
		Calendar fechaCalendar = obtenerCalendar(fecha);
		Map datosExpediente = obtenerDatosExpediente (getDaoConsultas(), fechaCalendar, codExpediente, usuario);
		
		if(datosExpediente == null){
			return null;
		}
		
		ListaCampos listaCampos= obtenerListaCampos();

		HashMap res = new HashMap();
		
		res.put("codExpediente", codExpediente);
		res.put("datosExpediente", datosExpediente);
		res.put("listaCampos", listaCampos);
		res.put("C_MUESTRA", GeneradorHtml.MUESTRA);
		res.put("C_CODEXPEDIENTE", "codExpediente");
		res.put("C_TAREAID", "idTarea");
		
		return res;
		
	}



	/**
	 * fecha must be a decimal count of milliseconds since the epoch, e.g. "86400000" is one day
	 * after it; a null or non-numeric string throws NumberFormatException.
	 */
	protected Calendar obtenerCalendar (String fecha) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(new Long(fecha).longValue());
		return calendar;
	}


	protected Map obtenerDatosExpediente (Dao dao, Calendar fecha, String codExpediente, Usuario usuario) {
		
		Map datos;
		Map dat = getBaseDatos().getTablaDatos().obtenerMapDatosFecha(dao, codExpediente, fecha, getIdAplicacion());
		// An empty result is treated like no result, so it becomes null.
		datos = (dat == null || dat.isEmpty() ? null : dat);
		
		// Filtro de campos según permiso
				if(getCamposNoMostrarDetalle() != null && datos != null){
					Set camposOcultos = new HashSet();
					// Set only when at least one of the user's roles has an entry, so a user with
					// no listed role sees every field.
					boolean hayFiltro = false;
					List roles = usuario.getRoles();
					Map mapCamposOcultar = getCamposNoMostrarDetalle();
					
					Iterator iter = roles.iterator();
					while (iter.hasNext()) {
						String rol = (String) iter.next();
						// Hidden ids are the union over all matching roles: role X hiding [b] and
						// role Y hiding [c] together remove both b and c.
						if(mapCamposOcultar.containsKey(rol)){
							hayFiltro = true;
							List<Campo> listaCamposOcultar = (List<Campo>)mapCamposOcultar.get(rol);
							if(listaCamposOcultar != null){
								Iterator iterlistaCamposOcultar = listaCamposOcultar.iterator();
								while(iterlistaCamposOcultar.hasNext()){
									Campo campoOcultar = (Campo)iterlistaCamposOcultar.next();
									if(campoOcultar != null){
										camposOcultos.add(campoOcultar.getId());
									}
								}
							}
						}
					}
					
					if(hayFiltro){
						Map datosAux = new HashMap();
						Iterator iterMapDatos = datos.entrySet().iterator();
						while(iterMapDatos.hasNext()){
							Map.Entry entryMapDatos = (Map.Entry)iterMapDatos.next();
							if(!camposOcultos.contains(entryMapDatos.getKey())){
								datosAux.put(entryMapDatos.getKey(), entryMapDatos.getValue());
							}
						}
						// If every field was hidden the caller gets null, the same as for a
						// missing record; e.g. data {a,b} with b hidden yields {a}.
						return datosAux.isEmpty() ? null : datosAux;
					}
				}
				
				return datos;
	}


	protected ListaCampos obtenerListaCampos () {
		AplicacionTipo aplicacionTipo = getSpringContextUtil().obtenerAplicacionTipo(getIdAplicacion());
		ListaCampos listaCampos = aplicacionTipo.getCamposMostrarDetalle();
		return listaCampos;
	}


	public SpringContextUtil getSpringContextUtil() {
		return springContextUtil;
	}


	public void setSpringContextUtil(SpringContextUtil springContextUtil) {
		this.springContextUtil = springContextUtil;
	}

	public Permisos getPermisoParaVer() {
		return permisoParaVer;
	}

	public void setPermisoParaVer(Permisos permisoParaVer) {
		this.permisoParaVer = permisoParaVer;
	}

	public Map getCamposNoMostrarDetalle() {
		return camposNoMostrarDetalle;
	}

	public void setCamposNoMostrarDetalle(Map camposNoMostrarDetalle) {
		this.camposNoMostrarDetalle = camposNoMostrarDetalle;
	}
	
	
	
	
}
