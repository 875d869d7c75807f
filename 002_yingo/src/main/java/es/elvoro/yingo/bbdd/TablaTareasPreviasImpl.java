/*
 * Implements the previous-task table through the Dao. anotaTareaPrevia inserts one
 * origin-to-target row stamped with the current time, and obtenerTareasPrevias reads back the
 * origin ids for a target. The two delete methods first query the matching rows, then remove each
 * with borraBean. CONSULTA_DELETE serves both the read and the delete for a single target.
 */
package es.elvoro.yingo.bbdd;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.BaseDatosYingoException;
import es.elvoro.yingo.negocio.TareasPrevias;
import es.elvoro.yingo.negocio.TareasPreviasId;

import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TablaTareasPreviasImpl implements TablaTareasPrevias {

	/**
	 * Despite its name, this is a select by application, case and target. The callers do the
	 * deleting, one row at a time.
	 */
	private static final String CONSULTA_DELETE = "FROM es.elvoro.yingo.negocio.TareasPrevias prev "+
		"WHERE prev.id.idAplicacion = ? and prev.id.codexpediente = ? and prev.id.tprIdTarDestino = ? ";
	
	private static final String CONSULTA_DELETE_COD_EXPEDIENTE = "FROM es.elvoro.yingo.negocio.TareasPrevias prev "+
	"WHERE prev.id.idAplicacion = ? and prev.id.codexpediente = ? ";
	
	/**
	 * The lookup is by application, case and target. The result keeps only each row's origin
	 * task id, in the order the Dao returns them.
	 */
	public List obtenerTareasPrevias(Dao dao,String idAplicacion, String codexpediente,String idTareaDestino) {

		Collection<TareasPrevias> previasRealizadas = 
									dao.ejecutarConsultaParametros(CONSULTA_DELETE, new Object[] {idAplicacion, codexpediente, idTareaDestino});
		
		LinkedList<String> listaResultados = new LinkedList<String>();
		Iterator<TareasPrevias> iter = previasRealizadas.iterator();
		while(iter.hasNext()){
			String idTareaPrev = iter.next().getId().getTprIdTarOrigen();
			listaResultados.add(idTareaPrev);
		}
		
		return listaResultados;
	}

	/**
	 * Fetches the rows for the target and deletes them one by one, skipping null elements. A null
	 * or empty result deletes nothing, so a repeated call simply finds no rows.
	 */
	public void eliminaTareasPrevias(Dao dao,String idAplicacion, String codExpediente, String tareasiguiente) throws BaseDatosYingoException  {
		
		Object [] parametros = new Object[3];
		int nParametros = 0;
		
		parametros[nParametros++] = idAplicacion;
		parametros[nParametros++] = codExpediente;
		parametros[nParametros++] = tareasiguiente;
		
		Collection<TareasPrevias> col = dao.ejecutarConsultaParametros(CONSULTA_DELETE, parametros);
		
		if (col!=null && col.size()> 0){
			
			Iterator<TareasPrevias> iter = col.iterator();
			
			while (iter.hasNext()){
				TareasPrevias previa =  iter.next();
				if (previa!= null){
					dao.borraBean(previa);
				}
			}
		}		
	}
	
	/**
	 * Same as the method above, but for every target of the case, because this query has no target
	 * condition.
	 */
	public void eliminaTareasPrevias(Dao dao, String idAplicacion,
			String codExpediente) throws BaseDatosYingoException {
		
		Object [] parametros = new Object[2];
		int nParametros = 0;
		
		parametros[nParametros++] = idAplicacion;
		parametros[nParametros++] = codExpediente;
		 
		Collection<TareasPrevias> col = dao.ejecutarConsultaParametros(CONSULTA_DELETE_COD_EXPEDIENTE, parametros);
		
		if (col!=null && col.size()> 0){
			
			Iterator<TareasPrevias> iter = col.iterator();
			
			while (iter.hasNext()){
				TareasPrevias previa =  iter.next();
				if (previa!= null){
					dao.borraBean(previa);
				}
			}
		}	
	}

	/**
	 * The key combines application, case, origin and target. The Calendar passed to the
	 * constructor is the moment of the call.
	 */
	public void anotaTareaPrevia(Dao dao,String idAplicacion,String codexpediente,String tareaOrigen, String tareaDestino) throws BaseDatosYingoException{
		
		TareasPreviasId id = new TareasPreviasId();

		id.setIdAplicacion(idAplicacion);
		id.setCodexpediente(codexpediente);
		id.setTprIdTarOrigen(tareaOrigen);
		id.setTprIdTarDestino(tareaDestino);
		
		TareasPrevias previa = new TareasPrevias(id, Calendar.getInstance());
		dao.creaBean(previa);
		
	}

}
