package es.elvoro.yingo.cron;

public interface TrabajoCron {
	
	/**
	 * Ejecuta el proceso que está asociado para que el Cron lo lance
	 */
	void ejecutar();

}
