package es.elvoro.yingo.campos.tipo;

import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.multiidioma.MensajeI18n;

/**
 * Interfaz para que los tipos soportados tengan unos comportamientos comunes de cara a validaciones, conversiones, etc...
 * Esto tiene el inconveniente de que esta clase trabajará con String....
 */

public interface Tipo {

	/**
	 * Permite conocer el formateador para un tipo.
	 * 
	 * @return La máscara que define el tipo.
	 */
	public String getMascaraJava();

	/**
	 * Permite conocer el formateador para un tipo.
	 * 
	 * @return La máscara que define el tipo.
	 */
	public String getMascaraBbDd();

	/**
	 * Método para validar un tipo específico.
	 * 
	 * @param valor
	 *            El valor de tipo String a validar.
	 * @return Si lo valida null y si no mensajeI18n que examinará el invocador.
	 */

	public MensajeI18n validaMiTipo(String valor);

	/**
	 * Método para convertir al tipo String.
	 * 
	 * @param valor
	 *            Valor a convertir al tipo String.
	 * @return valor convertido a un String.
	 */
	public String convierteATipoString(Object valor) throws YingoException;

	/**
	 * Método para convertir un tipoString a un tipo.
	 * 
	 * @param valor
	 *            Valor a convertir.
	 * @return Objeto con valor convertido al tipo.
	 */

	public Object convertirAlTipo(String valor) throws YingoException;

	/**
	 * Función que devuelve el casting al realizar una consulta relacionada con el tipo de campo.
	 * 
	 * @return función casting
	 */
	public String getFuncionCast();
	
	/**
	 * Construir la función de cast al realizar una consulta relacionada con el tipo de campo
	 * @param idCampo
	 * @param operador
	 * @return la función de cast construída
	 */
	public String construirFuncionCast(String idCampo, String operador);
}
