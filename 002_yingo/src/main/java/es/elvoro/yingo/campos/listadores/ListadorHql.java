package es.elvoro.yingo.campos.listadores;

import es.elvoro.yingo.dao.Dao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Clase: ListadorHql - Obtiene la lista ejecutando una consulta HQL.
 */
public class ListadorHql implements Listador {
	protected final Log logger = LogFactory.getLog(getClass());
	
	/**
	 * <p>
	 * Acceso al Dao (Data Access Object) para acceder a información
	 * almacenada en el gestor de datos
	 * </p>
	 */
	private Dao daoConsultas;
	/**
	 * Texto de la consulta HQL
	 */
	private String consultaHQL;
	private boolean conParametroExpediente = true;
	
	
	/**
	 * <p>
	 * Método encargado de obtener la lista asociada a un expediente y campo.
	 * </p>
	 * <p>
	 * Dependiendo de la implementación del método se obtendrán las
	 * opciones/valores asociados al campo, estática o dinámica
	 * </p>
	 *
	 * @param codExpediente
	 *            código del expedinete.
	 */
	
	public List getList(String codExpediente) throws Exception {
		try {
			return _getList(codExpediente);
		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error(
						"Se ha producido un error al obtener la lista de objetos",
						e);
			}
			throw e;
		}
	}
	
	/**
	 * <p>
	 * Llamada al DAO, ejecuta una consulta H.Q.L.-
	 * </p>
	 */
	protected List _getList(String codExpediente) throws Exception {
		Collection coleccionObjetos;
		Object[] parametros = {codExpediente};
		if (isConParametroExpediente()) {
			coleccionObjetos = getDaoConsultas().ejecutarConsultaParametros(getConsultaHQL(), parametros);
		}
		else {
			coleccionObjetos = getDaoConsultas().ejecutarConsulta(getConsultaHQL());
		}
		return crearLista(coleccionObjetos);
	}
	
	/**
	 * <p>
	 *  Rellena la lista con los valores obtenidos.
	 * </p>
	 *
	 * @param coleccionObjetos coleccion de objetos.
	 * @return lista.
	 * @throws Exception
	 */
	protected List crearLista(Collection coleccionObjetos) throws Exception {
		if(coleccionObjetos == null ) return null;
		return new ArrayList(coleccionObjetos);
	}
	
	/* getters & setters */
	
	
	public Dao getDaoConsultas() {
		return this.daoConsultas;
	}
	
	/**
	 * @param daoConsultas
	 */
	public void setDaoConsultas(Dao daoConsultas) {
		this.daoConsultas = daoConsultas;
	}
	
	/**
	 * <p>
	 * Devuelve la consulta que se efectuara en formato HQL.
	 * </p>
	 */
	public String getConsultaHQL() {
		return consultaHQL;
	}
	
	/**
	 * <p>
	 * Establecer la consulta que se efectuara en formato HQL.
	 * </p>
	 * @param consultaHQL Consulta que se ejecutara en formato HQL
	 */
	public void setConsultaHQL(String consultaHQL) {
		this.consultaHQL = consultaHQL;
	}
	
	/** Si tiene parametro Expediente en la consulta las consultas HQL se harán con un parametro. */
	public boolean isConParametroExpediente() {
		return conParametroExpediente;
	}
	
	/**
	 * Configurar si la consulta HQL tendrá el parametro del ID Expediente.
	 * @param conParametros Configurar el parametro
	 */
	public void setConParametroExpediente(boolean conParametros) {
		this.conParametroExpediente = conParametros;
	}
	
}
