package es.elvoro.yingo.dao;

import es.elvoro.yingo.excepciones.BaseDatosYingoException;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Criteria;
import org.hibernate.EntityMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Example;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Es el Impl de acceso a Hibernate
 */
public class DaoImp  extends HibernateDaoSupport implements Dao{
	
	protected Transaction miTransaction;
	protected Session miSession;
	protected final Log logger=LogFactory.getLog(getClass());
	
	public DaoImp(){
		super();
	}
	
 
    /**
     * Obtienes la session
     */
	protected Session obtenerSession(){
		Session sesion;
		
		if (logger.isDebugEnabled()) {
            logger.debug("  [obtenerSession] - llamada a obtenerSession");
        }		
		
		if (isAbiertaTransaccion()){
			if (logger.isDebugEnabled()) {
				logger.debug("  [obtenerSession] -   miSession => hashCode: ("+miSession.hashCode()+"), "+miSession);
			}			
			return miSession;
		}
		
		sesion=getSession();
		if (logger.isDebugEnabled()) {
			logger.debug("  [obtenerSession] -   getSession => hashCode: ("+sesion.hashCode()+"), "+sesion);
		}
		
		return sesion;
	}
	
    /**
     * vuelve nullo el objeto session
     */
	protected void inicializarMiSession(){
		if (logger.isDebugEnabled()) {
            logger.debug("  [inicializarMiSession] - llamada a inicializarMiSession");
        }			
		
		miTransaction=null;
		if(miSession!=null)miSession.close();
		miSession=null;
	}
	
    /**
     * Si el objeto session es el de la transaccion no lo cierras sino cierras el objeto sesion
     */
	protected void cerrarSession(Session sesion){
		if (logger.isDebugEnabled()) {
            logger.debug("  [cerrarSession] - llamada a cerrarSession");
        }		
		
		try{
			if (sesion==null) return;
			if (!isAbiertaTransaccion()){
				if (logger.isDebugEnabled()) {
					logger.debug("  [cerrarSession] -   cerrarSession => hashCode: ("+sesion.hashCode()+"), "+sesion);
				}
				sesion.close();
			}
		}catch(Exception excepcionNoControlada){
			if (logger.isErrorEnabled()){
				logger.error("  [cerrarSession] -   Excepcion no contralada al cerrar la sessi\u00f3n", excepcionNoControlada);
			}
		}
	}
	
	
    /**
     * Busca por ejemplo
     */
	protected List encontrarPorEjemplo(Object bean) {
		if (logger.isDebugEnabled()) {
            logger.debug("  [encontrarPorEjemplo] - llamada a encontrarPorEjemplo");
        }		
		
		Example miEjemplo=Example.create(bean);	
		Session sesion=obtenerSession();
		
		try{
			long tiempoInicial = System.nanoTime();
			
			List result= sesion.createCriteria(bean.getClass())
	                        .add(miEjemplo)
	                        .list();
			
		    if (logger.isInfoEnabled()){
		    	logger.info("encontrarPorEjemplo() Milisegundos en ejecutar la consulta: "
					+ (System.nanoTime() - tiempoInicial) / 1000000L);
		    }
			
			return result;
		}finally{
			cerrarSession(sesion);
		}
	}
		
    /**
     * Crea la query asignando los parametros por posicion
     */
	protected Query crearQuery(String consulta, Object[] parametros,Session session){
		Query query=session.createQuery(consulta);
		
		if(parametros!=null){
			for(int a=0;a<parametros.length;a++){
				query.setParameter(a, parametros[a]);
			}
		}
		
		return query;
	}
	
    /**
     * Query y genera el session si no cierra la session en el  finally
     */
	protected List encontrar(String consulta,Object[] parametros,Integer primero,Integer cuantos){
		if (logger.isDebugEnabled()) {
            logger.debug("  [encontrar] - llamada a encontrar");
        }				
		Session session=obtenerSession();
		try{
			long tiempoInicial = System.nanoTime();
			
			Query query=crearQuery(consulta, parametros,session);
	
			if (primero!=null && cuantos!=null && cuantos.intValue()>0){
				query.setFirstResult(primero).setMaxResults(cuantos);
			}
			
			List response = query.list();
		    if (logger.isInfoEnabled()){
		    	logger.info("encontrar() Milisegundos en ejecutar la consulta: "
					+ (System.nanoTime() - tiempoInicial) / 1000000L);
		    }
			
			return response;
		}finally{
			cerrarSession(session);  // release the connection
		}
	} 
	
    /**
     * Devuleve si esta abierta la transaccion
     * @return es true si esta abierta la sesion de la transaccion
     */	
	public boolean isAbiertaTransaccion(){
		boolean resultado=(miSession!=null)?true:false;
		if (logger.isDebugEnabled()) {
            logger.debug("  [isAbiertaTransaccion] - isAbiertaTransaccion => "+resultado);
        }					
		return resultado;
	}
	
    /**
     * Si espreas una transaccion que se abra el session y aparte de una transaccion
     */
	public void beginTransaction(){
		if (logger.isDebugEnabled()) {
            logger.debug("  [beginTransaction] - llamada a beginTransaction");
        }					
		
		if (isAbiertaTransaccion()) return;
		miSession = getHibernateTemplate().getSessionFactory().openSession();
		miTransaction= miSession.beginTransaction();
	}
	
	
    /**
     * Si espreas una transaccion se se cierre el session y aparte la transaccion
     */
	public void commit(){
		if (logger.isDebugEnabled()) {
            logger.debug("  [commit] - llamada a commit");
        }					
		if (!isAbiertaTransaccion()) return;
		if (miTransaction!=null) miTransaction.commit();
		inicializarMiSession();
	}
	
    /**
     * Si espreas una transaccion se se elimine el session y aparte la transaccion
     */
	public void rollback(){
		if (logger.isDebugEnabled()) {
            logger.debug("  [rollback] - llamada a rollback");
        }					
		if (!isAbiertaTransaccion()) return;
		if (miTransaction!=null) miTransaction.rollback();
		inicializarMiSession();
	}
	
	
    /**
     * Recupera un rango de la clase llamada
     * @param clase cadena con el nombre de la clase con su packate
     * @param primero primer elemento que quieres que recuperes
     * @param cuantos cuantos datos quieres que recuperes 
     * @param tipoOrden ORDER_ASC o ORDER_DESC
     * @param where string to add in a where clause
     * @return Colleccion con todos los elementos de la clase
     */
	public Collection obtenerRango(String clase,int primero,int cuantos,String campoOrden,int tipoOrden,String where) {
		if (logger.isDebugEnabled()) {
            logger.debug("  [obtenerRango] - llamada a obtenerRango");
        }

		Session sess=obtenerSession();
		try {
			long tiempoInicial = System.nanoTime();
			
			Criteria criterio=sess.createCriteria(clase);

			if (where!=null && !(where.trim().equals(""))) criterio.add(Restrictions.sqlRestriction(where));
			criterio.setFirstResult(primero).setMaxResults(cuantos);
			if(campoOrden!=null && tipoOrden==ORDER_ASC)criterio.addOrder(Order.asc(campoOrden));
			if(campoOrden!=null && tipoOrden==ORDER_DESC)criterio.addOrder(Order.desc(campoOrden));					
			
			Collection returnValue = criterio.list();
	        if (logger.isInfoEnabled()){
	        	logger.info("obtenerRango() Milisegundos en ejecutar la consulta: "
				+ (System.nanoTime() - tiempoInicial) / 1000000L);
	        }				
			
			return returnValue;
		} finally {
			cerrarSession(sess);  // release the connection
		}
	}	
	
		
	
    /**
     * Recupera todos los elementos de la clase llamada
     * @param clase cadena con el nombre de la clase con su packate
     * @return Colleccion con todos los elementos de la clase
     */
	public Collection obtenerTodas(String clase){
		if (logger.isDebugEnabled()) {
            logger.debug("  [obtenerTodas] - llamada a obtenerTodas");
        }			
		return encontrar("from "+clase+" clase",null,null,null);
	}
		
	
    /**
     * Execute the query pasada
     * @param consulta HQL query
     * @return Colleccion con todos los elementos de la clase
     */
	public Collection ejecutarConsulta(String consulta){
		if (logger.isDebugEnabled()) {
            logger.debug("  [ejecutarConsulta] - llamada a ejecutarConsulta");
        }	
		return encontrar(consulta, null,null,null);
	}
	

	
    /**
     * Devuleve el numero de ellementos que se podria obtener
     * @param where condicion SQL a aplicar
     */	
	public int obtenerCount(String clase,String where) {
		if (logger.isDebugEnabled()) {
            logger.debug("  [obtenerCount] - llamada a obtenerCount");
        }			
		Session sess=obtenerSession();
		try {
			long tiempoInicial = System.nanoTime();
			
			Criteria criterio=sess.createCriteria(clase);

			if (where!=null && !(where.trim().equals(""))){
				criterio.add(Restrictions.sqlRestriction(where));
			}
			criterio.setProjection(Projections.rowCount());
			
			Integer res = (Integer) criterio.list().get(0);
	        if (logger.isInfoEnabled()){
	        	logger.info("obtenerCount() Milisegundos en ejecutar la consulta: "
				+ (System.nanoTime() - tiempoInicial) / 1000000L);
	        }				
			
			return res.intValue();
		} finally {
			cerrarSession(sess);  // release the connection
		}
	}
	
	
    /**
     * Devuleve el numero de ellementos que se podria obtener de la query pasada
     * @param consulta HQL query
     * @param param parametros de la query
     */	
	public Integer obtenerCuantos(String consulta,Object param[]) {
		if (logger.isDebugEnabled()) {
            logger.debug("  [obtenerCount] - llamada a obtenerCuantos");
        }		
		String sql="select count(*) "+consulta;
		Session session=obtenerSession();
		try{
			long tiempoInicial = System.nanoTime();			
			Query query=crearQuery(sql, param,session);
			Integer intReturn=(Integer)query.uniqueResult();
	        if (logger.isInfoEnabled()){
	        	logger.info("obtenerCuantos() Milisegundos en ejecutar la consulta: "
				+ (System.nanoTime() - tiempoInicial) / 1000000L);
	        }			
			return intReturn;
		}finally{
			cerrarSession(session);  // release the connection
		}
	}
	
	
    /**
     * Obtiene todas los objetos con la condicion mediante el ejemplo
     * @param bean bean que quieres que busque parte de self campos
     * @return Colleccion con todos los elementos de la clase
     */    
	public Collection obtenerBean(Object  bean){
		if (logger.isDebugEnabled()) {
            logger.debug("  [obtenerBean] - llamada a obtenerBean");
        }		
		List results=encontrarPorEjemplo(bean);
		return results;
	}
		
	
    /**
     * Obtiene el objeto del tipo bean basado en la clave
     * @param bean tener estan instanciado el objeto para poder saber el nombre de la clase
     * @param clave clave por la que se acceder
     */
	public Object obtenerBean(Object bean,Serializable clave){
		if (logger.isDebugEnabled()) {
            logger.debug("  [obtenerBean] - llamada a obtenerBean");
        }			
		Class clase=bean.getClass();
		Session sesion=obtenerSession();
		try{
			long tiempoInicial = System.nanoTime();
			Object resultado=sesion.get(clase, clave);			
	        if (logger.isInfoEnabled()){
	        	logger.info("obtenerBean() Milisegundos en ejecutar la consulta: "
				+ (System.nanoTime() - tiempoInicial) / 1000000L);
	        }			
	        return resultado;
		}finally{
			cerrarSession(sesion);
		}
	}
	
    /**
     * Actualiza el bean que se pasa
     * @param bean bean que se quiere actualizar
     */	
    public void actualizaBean(Object bean) throws BaseDatosYingoException{
        if (logger.isDebugEnabled()) {
            logger.debug("  [actualizaBean] - llamada a actualizaBean");
        }		
        
        if (!isAbiertaTransaccion()){
            if (logger.isErrorEnabled()){
                logger.error("  [actualizaBean] - No est\u00e1 abierta la transacci\u00f3n");
            }		
            throw new BaseDatosYingoException("excepcion.databaseYingoException.noTransaccionAbierta");
        }
        
		Session sesion=obtenerSession();
		
		try{			
			sesion.update(bean);
		}catch(Exception e){
            if (logger.isErrorEnabled()){
                logger.error("  [actualizaBean] -   Error al actualizar el bean",e);
            }		
            throw new BaseDatosYingoException("excepcion.databaseYingoException.actualizarBean",e);
		}finally{
			cerrarSession(sesion);
		}
		
    }
       
    /**
     * Con el objeto instanciado refreschara el contenido
     * @param bean bean que hay que refreschar
     */
    public void refrescarBean(Object bean){
        if (logger.isDebugEnabled()) {
            logger.debug("  [refrescarBean] - llamada a refrescarBean");
        }        

        Session sesion=obtenerSession();     
        try{
            sesion.flush(); // esto me garantiza todo inseter o update antes del refresh
            sesion.refresh(bean);
        }finally{
            cerrarSession(sesion);
        }
    
    }    

    /**
     * dejar la sesion como si hubiera solo una transacion limpiar flush y clean
     */
    public void refrescaSesion() throws BaseDatosYingoException{
        
        if (!isAbiertaTransaccion()){
            if (logger.isErrorEnabled()){
                logger.error("  [refrescaSesion] - No est\u00e1 abierta la transacci\u00f3n");
            }       
            throw new BaseDatosYingoException("excepcion.databaseYingoException.noTransaccionAbierta");
        }        
        
        Session sesion=obtenerSession();
        
        try{
            sesion.flush();
            sesion.clear();
        }finally{
            cerrarSession(sesion);
        }
    
    }
    
    
    /**
     * Crea el objeto bean
     * @param bean bean que se quiere almacenar
     */
    public void creaBean(Object bean)throws BaseDatosYingoException{        
        if (logger.isDebugEnabled()) {
            logger.debug("  [creaBean] - llamada a creaBean");
        }       
        
        if (!isAbiertaTransaccion()){
            if (logger.isErrorEnabled()){
                logger.error("  [creaBean] - No est\u00e1 abierta la transacci\u00f3n");
            }       
            throw new BaseDatosYingoException("excepcion.databaseYingoException.noTransaccionAbierta");
        }
        
        Session sesion=obtenerSession();
        
        try{            
            sesion.saveOrUpdate(bean);
        }catch(Exception e){
            if (logger.isErrorEnabled()){
                logger.error("  [actualizaBean] -   Error al crear el bean",e);
            }       
            throw new BaseDatosYingoException("excepcion.databaseYingoException.crearBean",e);
        }finally{
            cerrarSession(sesion);
        }
        
    }
    
    /**
     * Borrar el objeto bean
     * @param bean que se quiere borrar
     */
    public void borraBean(Object bean)throws BaseDatosYingoException{        
        if (logger.isDebugEnabled()) {
            logger.debug("  [borraBean] - llamada a borraBean");
        }       
        
        if (!isAbiertaTransaccion()){
            if (logger.isErrorEnabled()){
                logger.error("  [creaBean] - No est\u00e1 abierta la transacci\u00f3n");
            }       
            throw new BaseDatosYingoException("excepcion.databaseYingoException.noTransaccionAbierta");
        }
        
        Session sesion=obtenerSession();
        
        try{            
            sesion.delete(bean);
        }catch(Exception e){
            if (logger.isErrorEnabled()){
                logger.error("  [actualizaBean] -   Error al crear el bean",e);
            }       
            throw new BaseDatosYingoException("excepcion.databaseYingoException.borrarBean",e);
        }finally{
            cerrarSession(sesion);
        }
        
    }    

    /**
     * Borrar una consulta parametrizada
     * @param consulta HQL query
     * @param parametros parametros que es una array de Object no position
     * @return numero de filas afectadas
     */

    public int borrarConsultaParametros(String consulta,Object parametros[])throws BaseDatosYingoException{
        
        int result=-1;
        
        
        if (logger.isDebugEnabled()) {
            logger.debug("  [borrarConsultaParametros] - llamada a borrarConsultaParametros");
        }   
        
        if (!isAbiertaTransaccion()){
            if (logger.isErrorEnabled()){
                logger.error("  [creaBean] - No est\u00e1 abierta la transacci\u00f3n");
            }       
            throw new BaseDatosYingoException("excepcion.databaseYingoException.noTransaccionAbierta");
        }        
        
        Session sesion=obtenerSession();        
        try{
            Query query=crearQuery(consulta, parametros,sesion);
            result=query.executeUpdate();
        }catch(Exception e){
            if (logger.isErrorEnabled()){
                logger.error("  [borrarConsultaParametros] -   Error al crear el bean",e);
            }       
            throw new BaseDatosYingoException("excepcion.databaseYingoException.borrarBean",e);
        }finally{
            cerrarSession(sesion);
        }
        
        return result;
    }
     
    /**
     * Execute the query pasada
     * @param consulta HQL query
     * @param parametros parametros que es una array de Object no position
     * @return Colleccion con todos los elementos de la clase
     */
	public List ejecutarConsultaParametros(String consulta,Object parametros[]){
		if (logger.isDebugEnabled()) {
            logger.debug("  [encontrar] - llamada a ejecutarConsultaParametros");
        }
		return encontrar(consulta, parametros,null,null);
	}

	public List ejecutarConsultaParametrosRango(String consulta,Object parametros[],Integer primero,Integer cuantos){
		if (logger.isDebugEnabled()) {
            logger.debug("  [encontrar] - llamada a ejecutarConsultaParametrosRango");
        }			
		return encontrar(consulta, parametros,primero,cuantos);
	} 	
	
	public Object ejecutaConsultaUnResultado(String consulta,Object parametros[])throws BaseDatosYingoException{
		if (logger.isDebugEnabled()) {
            logger.debug("  [ejecutaConsultaUnResultado] - llamada a ejecutaConsultaUnResultado");
        }				
		List resultados=encontrar(consulta, parametros,null,null);
		if(resultados!=null && resultados.size()>0){
			if (resultados.size()>1){
				StringBuffer sb=new StringBuffer();
				sb.append("Hay mas de un resultado para la consulta\n");
				sb.append(consulta);
				sb.append("\n");
				if (parametros!=null){
					for(int a=0;a<parametros.length;a++){
						sb.append("Parametro ");
						sb.append(a);
						sb.append(": ");
						sb.append(parametros[a]);
						sb.append("\n");
					}
				}
				if (logger.isErrorEnabled()){
					logger.error("  [ejecutaConsultaUnResultado] - "+sb.toString());
				}
				throw new BaseDatosYingoException("excepcion.databaseYingoException.consulta1Resultado");
			}else{
				return resultados.get(0);	
			}
		}else{
			return null;
		}
		
	}
	
	
	public Collection getConsultaXML(String consulta,Object parametros[]){
		
		if (logger.isDebugEnabled()) {
            logger.debug("  [getConsultaXML] - llamada a getConsultaXML");
        }
		
		Session sesion=obtenerSession();
		try{
			sesion.flush(); // esto me garantiza todo inseter o update antes de la consulta
			Session dom4jSession = sesion.getSession(EntityMode.DOM4J);
			Query query=dom4jSession.createQuery(consulta);
			
			if (parametros!=null){
				for(int a=0;a<parametros.length;a++){
					query.setParameter(a, parametros[a]);
				}				
			}
			
			Collection colReturn=query.list();
			return colReturn;
		}finally{
			cerrarSession(sesion); 
		}
		
	}
	
	
	
}
