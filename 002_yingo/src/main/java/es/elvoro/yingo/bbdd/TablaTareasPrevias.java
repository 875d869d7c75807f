/*
 * Declares the contract for recording which task led to a target task in a case, listing the
 * origins of a target, and deleting those records either for one target or for a whole case.
 */
package es.elvoro.yingo.bbdd;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.BaseDatosYingoException;

import java.util.List;

public interface TablaTareasPrevias {
	
	public List obtenerTareasPrevias(Dao dao, String idAplicacion,String codExpediente, String idTareaDestino);
	
	public void eliminaTareasPrevias(Dao dao, String idAplicacion,String codExpediente, String idTareaDestino) throws BaseDatosYingoException ;
	
	public void eliminaTareasPrevias(Dao dao, String idAplicacion,String codExpediente) throws BaseDatosYingoException;
	
	public void anotaTareaPrevia(Dao dao, String idAplicacion,String codExpediente, String idTareaOrigen, String idTareaDestino) throws BaseDatosYingoException;
	
}
