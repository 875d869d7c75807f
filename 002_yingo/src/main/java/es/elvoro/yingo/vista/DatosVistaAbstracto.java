/*
 * Holds the DAO, database handle and application id that subclasses such as
 * DatosVistaAsignaLiberaImp read through getters; each must be set by setter before use, since
 * nothing here initialises them.
 */
package es.elvoro.yingo.vista;

import es.elvoro.yingo.bbdd.BaseDatos;
import es.elvoro.yingo.dao.Dao;

public abstract class DatosVistaAbstracto  {
	
	/**
	 * Subclasses pass this as the query source to table lookups and permission checks.
	 */
	private Dao daoConsultas;
	private BaseDatos baseDatos;
	private String idAplicacion;
	
	public BaseDatos getBaseDatos() {
		return baseDatos;
	}

	public void setBaseDatos(BaseDatos baseDatos) {
		this.baseDatos = baseDatos;
	}

	public String getIdAplicacion() {
		return idAplicacion;
	}

	public void setIdAplicacion(String idAplicacion) {
		this.idAplicacion = idAplicacion;
	}
	public Dao getDaoConsultas() {
		return this.daoConsultas;
	}

	public void setDaoConsultas(Dao daoConsultas) {
		this.daoConsultas = daoConsultas;
	}
	
}
