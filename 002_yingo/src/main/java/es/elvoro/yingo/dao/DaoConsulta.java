package es.elvoro.yingo.dao;

/**
 * DAO de acceso a Hibernate solo para consultas, no permite abrir transacciones
 */
public class DaoConsulta extends DaoImp{
	
	public DaoConsulta(){
		super();
	}
	
    /**
     * No se permite abrir transacciones en este objeto
     */
	public void beginTransaction(){
        logger.error("  [beginTransaction] -   RuntimeException => Objeto s\u00f3lo para consultas no se puede abrir la transacci\u00f3n");					
		throw new RuntimeException("DaoConsulta beginTransaction");
	}	
	
	
}
