/*
 * Chooses the next-step linker from the result of a configured SQL query. The query's single
 * parameter is the expedient's latest value of a named field, and the first result is the key into
 * the inherited value-to-linker map.
 */
package es.elvoro.yingo.tareas.enlazadores;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.BaseDatosYingoException;
import es.elvoro.yingo.negocio.Datos;

import java.util.Collection;

public class EnlazadorConsultaPorDatoCompuesto extends EnlazadorPorDatoCompuesto{
	
	private String sql;
	private Dao daoConsulta;
	private String nomDato;
	
	private boolean islike=false;
	
	/**
	 * Replaces the parent's lookup by field object with a lookup by nomDato. The query runs on
	 * daoConsulta, not on the dao passed in.
	 */
	@Override
	protected String obtenerValor(Dao dao, String idAplicacion, String codExpediente)throws BaseDatosYingoException {
		
		Datos campo = getBaseDatos().getTablaDatos().obtenerUltimoValorCampo(dao,idAplicacion,codExpediente,getNomDato());
        String dato=campo!=null?campo.getDatValor():null;
        Object[] param=null;
        // With islike set, the value is wrapped for a LIKE match, so abc becomes %abc%.
        if(this.isIslike()){
        	dato="%"+dato+"%";
        }
        param = new Object[]{dato};
		Collection<Object> col=daoConsulta.ejecutarConsultaParametros(sql,param);
		// Only the first result's toString is used. An empty or null result gives null, which
		// leads the parent to the default linker.
		return (col!=null && !col.isEmpty())?col.iterator().next().toString():null;
	}

	public String getNomDato() {
		return nomDato;
	}

	public void setNomDato(String nomDato) {
		this.nomDato = nomDato;
	}

	public Dao getDaoConsulta() {
		return daoConsulta;
	}

	public void setDaoConsulta(Dao daoConsulta) {
		this.daoConsulta = daoConsulta;
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public boolean isIslike() {
		return islike;
	}

	public void setIslike(boolean islike) {
		this.islike = islike;
	}
	
}
