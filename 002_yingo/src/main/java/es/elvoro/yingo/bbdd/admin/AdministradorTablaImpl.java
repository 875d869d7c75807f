/*
 * Serves a generic admin view over one mapped table, using the runtime class name of the
 * configured business object as the HQL entity. The Dao runs the queries, and an optional Permisos
 * object gates the reads. Searches build HQL text from a map of property paths to values, checking
 * each path before it is appended, and bind the values positionally. Listings can be paged with
 * the inicio and cuantos fields. Insert, update and delete each wrap one Dao call in its own
 * begin, commit and rollback sequence. claseNegocio must be set before any read, since its class
 * names the entity.
 */
package es.elvoro.yingo.bbdd.admin;

import es.elvoro.yingo.aplicacion.permisos.Permisos;
import es.elvoro.yingo.campos.CampoAdminDB;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.usuarios.Usuario;
import es.elvoro.yingo.utils.maps.DatosEnMap;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AdministradorTablaImpl implements AdministradorTabla{

    /**
     * Indica si la tabla es modificable
     */
	private boolean modificable=true;
	
	/**
     * Lista de validadores fila tabla
     */
	private List listaValidadoresFilaTabla;
	
	/**
     * Acceso a la clase que identifica la estructura
     */
	private Object claseNegocio;
	
	/**
     * Descripción de la tabla
     */
	private String descTabla;
	
    /**
     * Restricción de permisos sobre la tabla
     */
	private Permisos permisos;
	
	/**
     * Campos de la tabla
     */
	private List<CampoAdminDB> campos;
	
	/**
     * Acceso a los datos
     */
	private Dao dao;
	
	/**
	 * Paging offset and page size, both read through getters that turn a missing value into 0.
	 */
	private Integer inicio;

	private Integer cuantos;
	
	public Integer getCuantos() {
		// Replaces null with 0 and stores it, so later calls see the stored 0.
		if(cuantos==null){
			cuantos=0;
		}
		return cuantos;
	}

	public void setCuantos(Integer cuantos) {
		this.cuantos = cuantos;
	}

	public Integer getInicio() {
		if(inicio==null){
			inicio=0;
		}
		return inicio;
	}

	public void setInicio(Integer inicio) {
		this.inicio = inicio;
	}

	/**
	 * Builds "FROM <class> clase WHERE" followed by one condition per non-null map entry, joined
	 * with AND. For example, {"nombre":"ab","id":7} gives "clase.nombre LIKE ?" bound to "ab%" and
	 * "clase.id =?" bound to 7, in the map's iteration order.
	 */
	public List<DatosEnMap> buscarEnTabla(Usuario usuario, Map<String,Object> camposDeBusqueda)
    throws YingoException {
		
        List<DatosEnMap> resultado = new LinkedList<DatosEnMap>();
        StringBuilder query = new StringBuilder();
        List<Object> listParam=new LinkedList<Object>();
        boolean flag=false;

        String claseNegocio=this.getClaseNegocio().getClass().getName();
            query.append("FROM ");
            query.append(claseNegocio);
            query.append(" clase ");
            query.append("WHERE ");
           
            // A null map is rejected outright, while null values inside the map are skipped.
            if(camposDeBusqueda!=null){
            	Iterator<Map.Entry<String, Object>> iter = camposDeBusqueda.entrySet().iterator();
            	while (iter.hasNext()){
            		Map.Entry<String, Object> entry = iter.next();
            		String idcampo=entry.getKey();
            		Object valor= entry.getValue();
            		if(valor != null){
            			// The key is written straight into the query text, so it must pass
            			// esRutaPropiedad before it is appended.
            			if(!esRutaPropiedad(idcampo)){
            				throw new YingoException("excepcion.yingoException.query.tipo");
            			}
            			if(flag){
            				query.append(" AND ");
            			}
            			query.append(" clase.");
            			query.append(idcampo);
            			if(valor instanceof String){
            			   query.append(" LIKE ");
            			   query.append("?");
            			   // String values become prefix matches: "ab" is bound as "ab%".
            			   valor=(String)valor+'%';
            			}else{
            			   query.append(" =? ");
            			}
            			listParam.add(valor); 
            			flag=true;
            		}
                }
           }else{
        	   throw new YingoException("excepcion.yingoException.query.tipo");
           }
        
            query.append(" order by 1");
         // When no entry had a non-null value, no query runs and no permission is checked, and the
         // empty list is returned.
         if (listParam.size()>0) {
        	 if(this.getPermisos()!=null){
        		 // Only the Dao and the user are passed to the permission check; the three middle
        		 // arguments are null. A null Permisos skips the check.
        		 boolean permiso=this.getPermisos().tienePermiso(this.getDao(),null,null,null,usuario);
        		 if(!permiso){
        			 throw new YingoException("excepcion.yingoException.noPermiso");
        		 }
        	 }
        	 try{
	            //Ejecuta la query y extrae los datos
	            Dao dao= this.getDao();
	            // Chooses between a ranged fetch, which uses inicio and cuantos, and an unranged
	            // fetch of every match.
	            if(camposDeBusqueda.isEmpty()){
	               resultado= (List<DatosEnMap>) dao.ejecutarConsultaParametrosRango(query.toString(),
	                    listParam.toArray(),this.getInicio(),this.getCuantos());
	            }else{
		           resultado = (List<DatosEnMap>) dao.ejecutarConsultaParametros(query.toString(),
		                    listParam.toArray());
	            }
            return resultado;
        	 }catch(Exception e){
     	        // Any failure of the Dao call is reported under the generic query key.
     	        throw new YingoException("excepcion.yingoException.query.tipo");
     	    }
         } 
            return resultado;
	}
	
	
	/**
	 * Accepts only dotted Java identifier paths such as "id.codexpediente". Splitting with limit
	 * -1 keeps empty segments, so "a..b", ".a" and "a." fail. A space, quote or parenthesis also
	 * fails because it is not an identifier part, and ignorable control characters are refused as
	 * well.
	 */
	private static boolean esRutaPropiedad(String ruta) {
		if (ruta == null || ruta.length() == 0) {
			return false;
		}
		for (String parte : ruta.split("\\.", -1)) {
			if (parte.length() == 0 || !Character.isJavaIdentifierStart(parte.charAt(0))) {
				return false;
			}
			for (int i = 1; i < parte.length(); i++) {
				char c = parte.charAt(i);
				if (!Character.isJavaIdentifierPart(c) || Character.isIdentifierIgnorable(c)) {
					return false;
				}
			}
		}
		return true;
	}

	public List buscarTodasTabla(Usuario usuario) throws YingoException{
		
		//Comprobamos los permisos
		Dao dao=this.getDao();
		// Permission is checked before any query is built, and a null Permisos means no check.
		if(this.getPermisos()!=null){
	        boolean permiso=this.getPermisos().tienePermiso(dao,null,null,null,usuario);
	        if(!permiso){
	        	throw new YingoException("excepcion.yingoException.noPermiso");
	        }
		}
		
        List<DatosEnMap> resultado = new LinkedList<DatosEnMap>();
        StringBuilder query = new StringBuilder();
        List<Object> listParam=new LinkedList<Object>();

        try{
	        String claseNegocio=this.getClaseNegocio().getClass().getName();
	        query.append("FROM ");
	        query.append(claseNegocio);
	        // There is no WHERE clause, so the whole entity is listed, limited only by inicio and
	        // cuantos.
	        query.append(" order by 1");
	            
	        resultado = dao.ejecutarConsultaParametrosRango(query.toString(),listParam.toArray(),
	        		this.getInicio(),this.getCuantos());
	        return resultado;
        }catch(Exception e){
        	throw new YingoException("excepcion.yingoException.query.tipo");
        }
	}

	public void insertValorTabla(Usuario usuario, Object bean) throws YingoException {

        // A null bean makes the call do nothing.
        if(bean!=null){
        	try{
        		// Each write runs in its own transaction on the dao field. On any failure the
        		// transaction is rolled back and the error is reported with the alta key, which
        		// update and delete share.
        		dao.beginTransaction();
        		dao.creaBean(bean);
        		dao.commit();
        	}catch(Exception e){
        		dao.rollback();
        		throw new YingoException("excepcion.yingoException.alta.bbdd");
        	}
        }
	}

	public void actualizaValorTabla(Usuario usuario, Object bean) throws YingoException {

        if(bean!=null){
        	try{
        		dao.beginTransaction();
        		dao.actualizaBean(bean);
        		dao.commit();
        	}catch(Exception e){
        		dao.rollback();
        		throw new YingoException("excepcion.yingoException.alta.bbdd");
        	}
        }
	}


	public void deleteValTablaAux(Usuario usuario, Object bean) throws YingoException {
		

        if(bean!=null){
        	try{
        		dao.beginTransaction();
        		dao.borraBean(bean);
        		dao.commit();
        	}catch(Exception e){
        		dao.rollback();
        		throw new YingoException("excepcion.yingoException.alta.bbdd");
        	}
        }
	}
	
	/**
     * Mutador para la clase que identifica la estructura de la tabla
     * @param claseNegocio
     */
	public void setClaseNegocio(Object claseNegocio) {
		this.claseNegocio = claseNegocio;
	}

	 /**
     * Accesor a la clase que identifica la estructura de la tabla
     * @return claseNegocio
     */
	public Object getClaseNegocio() {
		return claseNegocio;
	}
	
    /**
     * Accesor a la descripción de la tabla
     * @return descTabla
     */
	public String getDescTabla() {
		return descTabla;
	}

    /**
     * Mutador para la descripción de la tabla
     * @param descTabla
     */
	public void setDescTabla(String descTabla) {
		this.descTabla = descTabla;
	}

    /**
     * Mutador de los Permisos
     * @param permisos
     */
	public void setPermisos(Permisos permisos) {
		this.permisos = permisos;
	}

    /**
     * Accesor al Permiso
     * @return permisos
     */
	public Permisos getPermisos() {
		return permisos;
	}
	
    /**
     * Accesor a la información de los Campos
     * @return campos
     */
	public List<CampoAdminDB> getCampos() {
		return campos;
	}

    /**
     * Mutador de campos
     * @param campos
     */
	public void setCampos(List<CampoAdminDB> campos) {
		this.campos = campos;
	}
	
    /**
     * Lista de validadores fila tabla
     * @return listaValidadoresFilaTabla
     */
	public List getListaValidadoresFilaTabla() {
		return listaValidadoresFilaTabla;
	}

	/**
	 * [setListaValidadoresFilaTabla Mutador de la Lista de validadores fila tabla]
	 * @param listaValidadoresFilaTabla*/
	public void setListaValidadoresFilaTabla(List listaValidadoresFilaTabla) {
		this.listaValidadoresFilaTabla = listaValidadoresFilaTabla;
	}

	 /**
     * [getDao Accesor al acceso a los datos]
     * @return dao
     */
	public Dao getDao() {		
		return dao;
	}
	
	 /**
     * [setDao Mutador del acceso a los datos]
     * @param dao*/
	public void setDao(Dao dao) {
		this.dao= dao;
	}

	/**
	 * True unless a setter has changed it, since the field starts as true.
	 */
	public boolean getModificable() {
		return modificable;
	}

	public void setModificable(boolean modificable) {
		this.modificable = modificable;
	}
	
	

	
}
