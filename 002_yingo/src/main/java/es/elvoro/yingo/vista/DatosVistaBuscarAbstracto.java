package es.elvoro.yingo.vista;

import es.elvoro.yingo.busqueda.Busqueda;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;

/**
 * Contiene todas las operaciones de base de datos que requiere la vista de búsqueda
 *
 */
public abstract class DatosVistaBuscarAbstracto implements DatosVistaBuscar {
	public static final String INI_PARENTESIS=" (";
	public static final String FIN_PARENTESIS=") ";
	public static final String IGUAL=" = ";
	public static final String DISTINTO=" != ";
	public static final String MAYOR=" >= ";
	public static final String MENOR=" <= ";
	public static final String MAYOR_ESTRICTO=" > ";
	public static final String MENOR_ESTRICTO=" < ";
	public static final String LIKE=" LIKE ";
	public static final char   COMODIN_LIKE = '%';
	
	public static final String AND=" AND ";
	public static final String OR=" OR ";
	public static final String ORDENADO_POR=" order by ";
	public static final String FROM=" FROM ";
	/**
	 * This opens a parenthesis that insertarRestricciones closes, and it defines the alias that
	 * every TABLA prefix refers to.
	 */
	public static final String WHERE=" tabla WHERE (";
	public static final String CADENA_CAST="cast";
	public static final String COMA=",";
	public static final String TO_DATE="to_date";
	public static final String TABLA="tabla.";
	public static final String LOWER=" lower( ";
	public static final String COMODIN_PARAM="?";
	public static final String NUULABLE=" IS NULL ";
	
	/**
	 * The IN subquery is left open: the caller appends the search query and a closing parenthesis.
	 * Its two placeholders come before all search parameters.
	 */
	public static final String CONSULTA_OBTENER_CAMPO_DE_TIPO_FICHERO= " FROM es.elvoro.yingo.negocio.Datos datos  WHERE datos.datEsFichero = ?  AND datos.id.idAplicacion = ?  AND datos.id.codexpediente IN ( SELECT tabla.codexpediente ";
    
/**
 * Realiza una búsqueda con el objeto de búsqueda recibido
 * @param dao Objeto de acceso a datos
 * @param listaDeBusqueda Objeto con los parámetros de búsqueda
 * @param noCrearFichero Indica si solo se visualizan los resultados paginados en lugar de generar el fichero
 * @return Busqueda Con los resultados de la búsqueda.
 * @throws YingoException
 */
	public abstract Busqueda obtener(Dao dao,Busqueda listaDeBusqueda, boolean noCrearFichero)throws YingoException;
	
	/**
	 *  Devuelve la operación correspondiente a la búsqueda.
	 *  @param operacion Operación solicitada en el formato recibido.
	 *  @return SQL de la Operación solicitada.
	 */
	protected String obtenerOperacion(String operacion){
		// Null, empty or unrecognised operations all fall back to equality.
		if(operacion == null || operacion.equalsIgnoreCase("")) return IGUAL;
			if(operacion.equalsIgnoreCase("IGUAL") || operacion.equalsIgnoreCase("=")){
				return IGUAL;
			}else if(operacion.equalsIgnoreCase("#") || operacion.equalsIgnoreCase("DISTINTO") || operacion.equalsIgnoreCase("<>") 
					|| operacion.equalsIgnoreCase("!=")){
				return DISTINTO;
			}else if(operacion.equalsIgnoreCase("MAYOR") || operacion.equalsIgnoreCase(">")){
				// MAYOR and MENOR map to the inclusive comparisons >= and <=.
				return MAYOR;
			}else if(operacion.equalsIgnoreCase("MENOR") || operacion.equalsIgnoreCase("<")){
				return MENOR;
			}else if(operacion.equalsIgnoreCase("LIKE") || operacion.equalsIgnoreCase("COMO") || operacion.equalsIgnoreCase("CONTIENE")){
				return LIKE;
			}
		return IGUAL;
	}
	
	/**
	 * Me añade los comodines para realizar la operación LIKE de la base de datos.
	 * 	Añade un comodín por delante y otro por detrás en minúsculas.
	 * @param dato Dato al que queremos que se apliquen los comodines.
	 * @return Devuelve el dato recibido con los comodines añadidos.
	 */
	protected String añadirComodinesLike(String dato) {
		// Only the value is lowercased; the column side is lowered by the query builder. Example:
		// "Ana" becomes "%ana%". A null dato throws NullPointerException.
		return COMODIN_LIKE+dato.toLowerCase()+COMODIN_LIKE;
	}
	
	/**
	 *  Devuelve la cadena correspondiente al AND u OR de la SQL.
	 * @param param Parametro a chequear.
	 * @return Devuelve el AND si el parametro es true, y el OR en otro caso
	 */
	protected String obtenerTodos(String param) {
		// A null param throws NullPointerException; any value except "true" yields OR.
		if(param.trim().equalsIgnoreCase("true")){
			return AND;
		}else{
			return OR;
		}
	}
}
