package es.elvoro.yingo.dao;

import es.elvoro.yingo.excepciones.BaseDatosYingoException;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * Es la interfaz de los distintos tipos de DAO.
 */
public interface Dao {

	public static final int ORDER_ASC=0;
	public static final int ORDER_DESC=1;	
	
    /**
     * Recupera todos los elementos de la clase llamada
     * @param clase cadena con el nombre de la clase con su packate
     * @return Colleccion con todos los elementos de la clase
     */
    public Collection obtenerTodas(String clase);
    
    /**
     * Recupera un rango de la clase llamada
     * @param clase cadena con el nombre de la clase con su packate
     * @param primero primer elemento que quieres que recuperes
     * @param cuantos cuantos datos quieres que recuperes
     * @param tipoOrden ORDER_ASC o ORDER_DESC
     * @param where string to add in a where clause
     * @return Colleccion con todos los elementos de la clase
     */
    public Collection obtenerRango(String clase, int primero,int cuantos, String campoOrden, int tipoOrden, String where);
    
    /**
     * Execute the query pasada
     * @param consulta HQL query
     * @return Colleccion con todos los elementos de la clase
     */
    public Collection ejecutarConsulta(String consulta);
    
    /**
     * Obtiene todas los objetos con la condicion where
     * @param clase clase que se quiere que saque la cuenta
     * @param where string to add in a where clause
     * @return Numero del count
     */
    public int obtenerCount(String clase,String where);
    
    /**
     * Obtiene todas los objetos con la condicion mediante el ejemplo
     * @param bean bean que quieres que busque parte de self campos
     * @return Colleccion con todos los elementos de la clase
     */
    public Collection obtenerBean(Object  bean);
    
    /**
     * Obtiene el objeto del tipo bean basado en la clave
     * @param bean tener estan instanciado el objeto para poder saber el nombre de la clase
     * @param clave clave por la que se acceder
     * @return Object obje0to que recupera
     */    
    public Object obtenerBean(Object bean,Serializable clave);    
    
    /**
     * Actualiza el bean que se pasa
     * @param bean bean que se quiere actualizar
     */   
    public void actualizaBean(Object bean) throws BaseDatosYingoException;

    /**
     * Crea el objeto bean
     * @param bean que se quiere almacenar
     */       
    public void creaBean(Object bean) throws BaseDatosYingoException;    
    
    /**
     * Execute the query pasada
     * @param consulta HQL query
     * @param parametros parametros que es una array de Object no position
     * @return Colleccion con todos los elementos de la clase
     */
    public Collection ejecutarConsultaParametros(String consulta,Object parametros[]);    
    
    
    /**
     * Execute the query pasada
     * @param consulta HQL query
     * @param parametros parametros que es una array de Object no position
     * @param primero primer elemento que quieres que recuperes
     * @param cuantos cuantos datos quieres que recuperes 
     * @return Colleccion con todos los elementos de la clase
     */
    public List ejecutarConsultaParametrosRango(String consulta,Object parametros[],Integer primero,Integer cuantos);
    
    
    /**
     * Execute the query pasada y que solo esperas que te devuelve un resultado
     * @param consulta HQL query
     * @param parametros parametros que es una array de Object no position
     * @return el unico resultado o null si no hay ninguno
     */
    public Object ejecutaConsultaUnResultado(String consulta,Object parametros[]) throws BaseDatosYingoException;
    
    /**
     * Execute the query pasada en modo DOM4J
     * @param consulta HQL query
     * @param parametros parametros que es una array de Object no position
     * @return Colleccion con todos los elementos de la clase
     */    
    public Collection getConsultaXML(String consulta,Object parametros[]);
    
    /**
     * Si espreas una transaccion que se abra el session y aparte de una transaccion
     */
    public void beginTransaction(); 
    
    /**
     * Si espreas una transaccion se se cierre el session y aparte la transaccion
     */    
    public void commit(); 
    
    /**
     * Si espreas una transaccion se se elimine el session y aparte la transaccion
     */    
    public void rollback(); 
  
    /**
     * Devuleve si esta abierta la transaccion
     * @return es true si esta abierta la sesion de la transaccion
     */    
    public boolean isAbiertaTransaccion(); 
    
    /**
     * Devuleve el numero de ellementos que se podria obtener de la query pasada
     * @param consulta HQL query
     * @param params parametros 
     */       
    public Integer obtenerCuantos(String consulta,Object [] params);    
    
    /**
     * Con el objeto instanciado refreschara el contenido
     * @param bean bean que hay que refreschar
     */   
    public void refrescarBean(Object bean);    
    
    /**
     * dejar la sesion como si hubiera solo una transacion limpiar flush y clean
     */
    public void refrescaSesion() throws BaseDatosYingoException;

    /**
     * Borrar el objeto bean
     * @param bean que se quiere borrar
     */     
    public void borraBean(Object bean) throws BaseDatosYingoException;
    
    /**
     * Borrar una consulta parametrizada
     * @param consulta HQL query
     * @param parametros parametros que es una array de Object no position
     * @return numero de filas afectadas
     */    
    public int borrarConsultaParametros(String consulta,Object parametros[]) throws BaseDatosYingoException; 
    
}
