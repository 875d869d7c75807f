package es.elvoro.yingo.bbdd.admin;

import es.elvoro.yingo.aplicacion.permisos.Permisos;
import es.elvoro.yingo.campos.CampoAdminDB;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.usuarios.Usuario;
import es.elvoro.yingo.utils.maps.DatosEnMap;

import java.util.List;
import java.util.Map;

/**
 * Generic administration of one mapped table. The example object from getClaseNegocio identifies
 * the entity, and getCampos describes its columns. getPermisos restricts access, and getDao
 * performs the reads and writes. Searches return rows as DatosEnMap; insert, update and delete
 * take the bean to persist.
 */
public interface AdministradorTabla {

	/**
 * [getModificable Indica si soporta modificacion, borrado, duplicado]
 * @return */
	public boolean getModificable();
	
    /**
 * [getDao Devuelve el dao para acceder a la estructura]
 * @return*/
    public Dao getDao();

    /**
 * [getClaseNegocio Devuelve la clase ejemplo de la estructura de la tabla]*/
	public Object getClaseNegocio();

	/**
 * [getDescTabla Devuelve la descripcion de la tabla]
 * @return*/
	public String getDescTabla();

	/**
 * [getPermisos Devuelve los permisos que tiene la aplicación sobre la tabla]
 * @return*/
	public Permisos getPermisos();
	
	/**
 * [getCampos Devuelve los campos que tiene la tabla administrable]
 * @return */
	public List<CampoAdminDB> getCampos();
	
	/**
 * [buscarEnTabla Busca en la tabla la información aplicando los filtros
 * recibidos como parametros]
 * @param usuario
 * @param camposDeBusqueda*/
	public List<DatosEnMap> buscarEnTabla(Usuario usuario, Map<String, Object> camposDeBusqueda)
		throws YingoException;
	
	/**
 * [buscarTodasTabla Busca y recibe todos los datos de la tabla]*/
		public List<DatosEnMap> buscarTodasTabla(Usuario usuario)
			throws YingoException;
		
	/**
 * [insertValorTabla Inserta un valor en la tabla]*/
		public void insertValorTabla(Usuario usuario, Object bean) throws YingoException;

	/**
 * [actualizaValorTabla Actualiza un valor en la tabla]*/
		public void actualizaValorTabla(Usuario usuario, Object bean) throws YingoException;
	
	/**
 * [deleteValTablaAux Borra un valor en la tabla]*/
		public void deleteValTablaAux(Usuario usuario, Object bean) throws YingoException;

	/**
 * [getListaValidadoresFilaTabla Lista de validadores Función para la comprobación global de la creación/edición de un elemento]*/
    public List getListaValidadoresFilaTabla();
}
