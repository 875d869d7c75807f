package es.elvoro.yingo.vista;

import es.elvoro.yingo.busqueda.Busqueda;
import es.elvoro.yingo.campos.CampoAdminDB;
import es.elvoro.yingo.campos.ListaCamposBusqueda;
import es.elvoro.yingo.campos.tipo.Tipo;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.multiidioma.MensajeI18n;
import es.elvoro.yingo.utils.maps.DatosEnMap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Contiene todas las operaciones de base de datos que requiere la vista de búsqueda
 *
 */
public class DatosVistaBuscarImpl extends DatosVistaBuscarAbstracto {

	/**
	 * Used as the FROM target when the field list names no table. Its presence in the FROM clause
	 * also enables file generation.
	 */
	private String claseBusqueda;
	/**
	 * Sent as the second parameter of the file-data subquery.
	 */
	private String	idAplicacion;
	
/**
 * Realiza una búsqueda con el objeto de búsqueda recibido
 * @param dao Objeto de acceso a datos
 * @param paramBusqueda Objeto con los parámetros de búsqueda
 * @param noCrearFichero Indica si solo se visualizan los resultados paginados en lugar de generar el fichero
 * @return Busqueda Con los resultados de la búsqueda.
 * @throws YingoException
 */
public Busqueda obtener(Dao dao, Busqueda paramBusqueda, boolean noCrearFichero)throws YingoException{
	Map<String, String> param = paramBusqueda.getParametros();
	//Si no hay que crear un fichero sino mostrar por la pantalla los resultados
	//		recojo los parametros de búsqueda.
	Integer inicio = noCrearFichero?new Integer(param.get("inicio")):new Integer(0);
	// When only displaying, "inicio" and "cuantos" must hold integers, or NumberFormatException is
	// thrown. Downloads pass 0 for both.
	Integer cuantos = noCrearFichero?new Integer(param.get("cuantos")):new Integer(0);
	Integer numeroReg =0;
	 List<DatosEnMap> resultado = null;
	 List<String> listParam = new LinkedList<String>();
	 boolean flag = false;
	 StringBuilder query= new StringBuilder();
	 String inicioQuery = crearInicioQuery(paramBusqueda.getListaCamposBusqueda());
	 // claseBusqueda must be non-null here, because contains throws on null.
	 boolean permiteGenerarFichero = inicioQuery.contains(getClaseBusqueda())|| paramBusqueda.getListaCamposBusqueda().getPermiteDescargarFichero();
	//Añado el query el incio 
	query.append(inicioQuery);
	//Construye los filtros de la búsqueda
	flag = construirConsulta(paramBusqueda,query,listParam);
	//Añade los campos Rango si tiene
	insertarRango(paramBusqueda, param, listParam, flag, query);
	//Comprueba que se ha concatenado algo a la consulta
	if(!query.toString().equals(inicioQuery) && paramBusqueda.getListaErrores().isEmpty()){
		//Inserto el filtro de la búsqueda
		insertarRestricciones(query, paramBusqueda.getListaCamposBusqueda(),listParam);
		// This snapshot is taken after the restrictions and before ORDER BY, so the file subquery
		// carries no ordering.
		String queryFichero = query.toString();
		//Inserto la ordenación
		insertarOrden(query, param);
		// The count query and the page query share one parameter array, so listParam must follow
		// the placeholder order built above.
		Object[] objectParam= listParam.toArray();
		//obtengo el numero total de registros
		numeroReg = dao.obtenerCuantos(queryFichero,objectParam);
		// obtengo el resultado
		resultado = dao.ejecutarConsultaParametrosRango(query.toString(), objectParam, inicio, cuantos);
		if(resultado !=null && !resultado.isEmpty()){
			// Files are fetched only for a download of a non-empty result, and only when file
			// generation is allowed.
			if(!noCrearFichero && permiteGenerarFichero){
				//obtengo los datos de tipo fichero para crear los ficheros
					buscarFicheros(dao, paramBusqueda, queryFichero, objectParam, inicio, cuantos);
				}
		}
	}else if(paramBusqueda.getListaErrores().isEmpty()){
		// Reached when no filter or range added text and nothing else failed. Fixed restrictions
		// alone never count as a search.
		paramBusqueda.getListaErrores().add(new MensajeI18n("validacion.yingo.parametrosBusquedaVacio"));
	}
	//Procesa todo para rellenar el objeto de retorno para la vista
	return procesarResultado(resultado, numeroReg, paramBusqueda,permiteGenerarFichero);				
}

/**
 * Construye los filtros de la consulta.
 * @param paramBusqueda Parametros de búsqueda.
 * @param query string del inicio de la búsqueda.
 * @param listParam Lista de parametros.
 * @return Devuelve true si inserta algún parametro.
 */
private boolean construirConsulta(Busqueda paramBusqueda, StringBuilder query, List<String> listParam) {
	// Each accepted field appends one placeholder and adds exactly one value to listParam, which
	// keeps both in step. A field that fails type validation adds neither; its message is recorded
	// instead.
	boolean flag;
	flag = false;
	//recojo los campos de la búsqueda con sus valores
	Map<String, String> campos = paramBusqueda.getCampos();
	//obtengo la operación
	String operacion = obtenerOperacion(paramBusqueda.getParametros().get("operacion"));
	Iterator<Map.Entry<String,String>> iter = campos.entrySet().iterator();
	while(iter.hasNext()){
		Map.Entry<String,String> campo = iter.next();
		// Fields missing from the field list, or with null or empty values, are skipped.
		CampoAdminDB objetoCampo = obtenerCampoAplicacion(paramBusqueda.getListaCamposBusqueda().getListaCampos(),campo.getKey());
		//compruebo que es un filtro que se debe de aplicar
		if(objetoCampo!=null && campo.getValue()!=null && !campo.getValue().equalsIgnoreCase("")){
			MensajeI18n mensaje= introducirParametro(listParam, operacion, campo.getValue(),objetoCampo);
			if(mensaje==null){
				//Compruebo si es el primero para aplicarle el AND o el OR
				if(flag) query.append(obtenerConector(paramBusqueda.getParametros().get("todos")));
				//Compruebo si el campo filtro es una clave primaria para obtener su valor real en base de datos en la tabla.
				String key = obtenerClave(paramBusqueda.getListaCamposBusqueda(), campo.getKey());
				// Typed fields compare through their type's cast unless the operation is LIKE.
				// Otherwise the lowered column is compared as text, for example " lower(
				// tabla.nombre)  = ?".
				if(objetoCampo.getTipo()!=null && !operacion.equalsIgnoreCase(LIKE)){
					query.append(objetoCampo.getTipo().construirFuncionCast(key,operacion));
				}else{
					//Lo comparamos todo como String cambiado a minusculas.
					query.append(LOWER);
					query.append(TABLA);
					query.append(key);
					query.append(FIN_PARENTESIS);
					query.append(operacion);
					query.append(COMODIN_PARAM);
				}
				flag = true;
			}else{
				paramBusqueda.getListaErrores().add(mensaje);
			}
		}
	}
	return flag;
}
/**
 * Obtengo los campos de tipo fichero
 * @param dao Objeto de acceso a datos
 * @param paramBusqueda Objeto de búsqueda con los datos de la búsqueda antes de obtener los campos de tipo fichero.
 * @param queryFichero Query que se ha realizado en la búsqueda y que se añade a la nueva query de los ficheros
 * @param objectParam Parametros de la nueva query
 * @param inicio Indice inicial de la paginación
 * @param cuantos Numero de registros que se muestran por página.
 */
private void buscarFicheros(Dao dao, Busqueda paramBusqueda,String queryFichero, Object[] objectParam, Integer inicio, Integer cuantos) {
	List<DatosEnMap> resultadoFicheros = new LinkedList<DatosEnMap>();
	String queryCamposFichero = queryDescargarFicheros(queryFichero);
	//Los dos primeros parametros son los de la subconsulta de ficheros
	Object[] paramCampoFichero= new Object[objectParam.length+2];
	// Slots 0 and 1 match the datEsFichero and idAplicacion placeholders; the search parameters
	// follow in their original order. Example: 3 search values give an array of 5.
	paramCampoFichero[0]= true;
	paramCampoFichero[1]=getIdAplicacion();
	for(int i = 0;i<objectParam.length;i++){
		paramCampoFichero[i+2]=objectParam[i];
	}
	// This runs only for downloads, so inicio and cuantos are both 0 here.
	resultadoFicheros=dao.ejecutarConsultaParametrosRango(queryCamposFichero, paramCampoFichero, inicio, cuantos);
	List listaResultFichero = convertirAListaDeMaps(resultadoFicheros);	
	paramBusqueda.setResultadoFicheros(listaResultFichero);
}
/**
 * Me aplica un filtro de rango y lo inserta en la consulta.
 * @param paramBusqueda Objeto con los parametros de búsqueda.
 * @param param Mapa con los parametros de la búsqueda.
 * @param listParam Lista con los parametros de la búsqueda.
 * @param flag Indica si mete un AND 
 * @param query Query a la que lo ha de añadir.
 * @throws YingoException Incluye los datos correspondientes a los errores a mostrar en el cliente para que el usuario pueda resolverlo.
 */
private void insertarRango(Busqueda paramBusqueda, Map<String, String> param,List<String> listParam, boolean flag, StringBuilder query)throws YingoException {
	// Both range ids are expected as keys in camposRango whenever it is non-empty, because their
	// values are dereferenced directly.
	CampoAdminDB campoDesde = (CampoAdminDB) paramBusqueda.getListaCamposBusqueda().getCampoDesdeRango();
	CampoAdminDB campoHasta = (CampoAdminDB) paramBusqueda.getListaCamposBusqueda().getCampoHastaRango();
	//compruebo el campo de rango para ver si se han metido los dos campos o no.
	Map<String, String> camposrango = paramBusqueda.getCamposRango();
	// The range is processed only if no error was recorded earlier and at least one bound is
	// filled.
	if( !camposrango.isEmpty() && paramBusqueda.getListaErrores().isEmpty()&& (!camposrango.get(campoDesde.getId())
				.equalsIgnoreCase("") || !camposrango.get(campoHasta.getId()).equalsIgnoreCase("") )){
		//Compruebo que estén los dos campos si aun hay un campo en blanco.
		if(camposrango.size() != 2) throw new YingoException("excepcion.yingo.buscar.faltaUnCampo");
		// Both bounds filled builds the clause; exactly one filled records
		// validacion.yingo.parametrosBusquedaDsHs instead.
		if(!camposrango.get(campoDesde.getId()).equalsIgnoreCase("") && !camposrango.get(campoHasta.getId()).equalsIgnoreCase("") ){
			// Parameters are added in placeholder order: lower bound, upper bound, then both again
			// for the equality terms. The operator strings only need to differ from LIKE.
			MensajeI18n mensajeDesde=introducirParametro(listParam, " >= ", camposrango.get(campoDesde.getId()),campoDesde);
			MensajeI18n mensajeHasta=introducirParametro(listParam, " <= ", camposrango.get(campoHasta.getId()),campoHasta);
			if(mensajeDesde==null && mensajeHasta== null){
		
				//Parametros para las comparaciones de igualdad con los límites
				introducirParametro(listParam, " = ", camposrango.get(campoDesde.getId()),campoDesde);
				introducirParametro(listParam, " = ", camposrango.get(campoHasta.getId()),campoHasta);
				if(flag) query.append(AND);
				
				query.append(INI_PARENTESIS);
				// Untyped bounds build ((lower(c) > ? AND lower(c) < ?) OR lower(c) = ? OR
				// lower(c) = ?). When desde <= hasta, this matches desde to hasta inclusive.
				if(campoHasta.getTipo()==null && campoDesde.getTipo()== null){
					//Buscar la combinación de valores menor mayor
					query.append(INI_PARENTESIS);
					query.append(LOWER);
					query.append(TABLA);
					query.append(paramBusqueda.getListaCamposBusqueda().getNombreCampoRango());
					query.append(FIN_PARENTESIS);
					query.append(MAYOR_ESTRICTO);
					query.append(COMODIN_PARAM);
					query.append(AND);
					query.append(LOWER);
					query.append(TABLA);
					query.append(paramBusqueda.getListaCamposBusqueda().getNombreCampoRango());
					query.append(FIN_PARENTESIS);
					query.append(MENOR_ESTRICTO);
					query.append(COMODIN_PARAM);
					query.append(FIN_PARENTESIS);
					query.append(OR);
					//añado las comparaciones que incluyen los límites para cuando sean iguales
					query.append(LOWER);
					query.append(TABLA);
					query.append(paramBusqueda.getListaCamposBusqueda().getNombreCampoRango());
					query.append(FIN_PARENTESIS);
					query.append(IGUAL);
					query.append(COMODIN_PARAM);
					query.append(OR);
					query.append(LOWER);
					query.append(TABLA);
					query.append(paramBusqueda.getListaCamposBusqueda().getNombreCampoRango());
					query.append(FIN_PARENTESIS);
					query.append(IGUAL);
					query.append(COMODIN_PARAM);
				}else{//Si tienen tipo se les aplica el cast
					// Types are compared by reference, so one typed bound and one untyped bound
					// also throw here.
					if(campoDesde.getTipo()!=campoHasta.getTipo() ) throw new YingoException("excepcion.yingo.buscar.tiposDistintos");
					query.append(INI_PARENTESIS);
					query.append(campoDesde.getTipo().construirFuncionCast(paramBusqueda.getListaCamposBusqueda().getNombreCampoRango(), " > "));
					query.append(AND);
					query.append(campoHasta.getTipo().construirFuncionCast(paramBusqueda.getListaCamposBusqueda().getNombreCampoRango(), " < "));
					query.append(FIN_PARENTESIS);
					query.append(OR);
					//añado las comparaciones que incluyen los límites para cuando sean iguales
					query.append(campoDesde.getTipo().construirFuncionCast(paramBusqueda.getListaCamposBusqueda().getNombreCampoRango(), " = "));
					query.append(OR);
					query.append(campoHasta.getTipo().construirFuncionCast(paramBusqueda.getListaCamposBusqueda().getNombreCampoRango(), " = "));
				}
				// Closes the parenthesis opened before the branch, grouping the OR terms.
				query.append(FIN_PARENTESIS);
			}else{
				if(mensajeDesde != null) paramBusqueda.getListaErrores().add(mensajeDesde);
				if(mensajeHasta != null) paramBusqueda.getListaErrores().add(mensajeHasta);
			}
			
		}else{
			MensajeI18n mensaje= new MensajeI18n("validacion.yingo.parametrosBusquedaDsHs");
			paramBusqueda.getListaErrores().add(mensaje);
		}
	}
}
/**
 * Construyo el query para sacar los datos de tipo fichero.
 * @param consulta Consulta de búsqueda realizada.
 * @return Devuelve el string con la nueva query.
 */
private String queryDescargarFicheros(String consulta) {
	StringBuilder query=new StringBuilder();
	query.append(CONSULTA_OBTENER_CAMPO_DE_TIPO_FICHERO);
	// The whole search query becomes the body of the IN subquery opened by the constant.
	query.append(consulta);
	query.append(FIN_PARENTESIS);
	return query.toString();
}

/**
 * Le añade las restricciones definidas en el interfaz o propias del campo.
 * @param query String de la consulta a la que se le han de añadir las restricciones
 * @param listaDeBusqueda Lista de los campos por los que se puede filtrar.
 * @param listParam Lista de parametros
 */
private void insertarRestricciones(StringBuilder query, ListaCamposBusqueda listaDeBusqueda, List<String> listParam) {
	// Closes the WHERE parenthesis, grouping every filter, so fixed restrictions are always ANDed
	// onto the whole group.
	query.append(FIN_PARENTESIS);
	Map<String, String> restricciones = listaDeBusqueda.getRestriccionesBusqueda();
	if(restricciones!= null){
		Iterator<Map.Entry<String,String>> iter = restricciones.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry<String,String> campo = iter.next();
			// Entries with a blank key or value are skipped. Each kept entry adds one placeholder
			// and one parameter, and the value is not lowercased.
			if(campo.getKey()!=null && !campo.getKey().trim().equalsIgnoreCase("") && campo.getValue() !=null && !campo.getValue().trim().equalsIgnoreCase("")){
				query.append(AND);
				String key = obtenerClave(listaDeBusqueda, campo.getKey());
				query.append(TABLA);
				query.append(key);
				query.append(IGUAL);
				query.append(COMODIN_PARAM);
				listParam.add(campo.getValue());
			}
		}
	}
}

/**
 * Obtiene el nombre de la clave primaria para poder realizar la búsqueda en la base de datos.
 * @param camposBusqueda Lista de campos filtrables
 * @param key Clave primaria.
 * @return Si la key corresponde a un campo clave primaria, la localiza en la tabla y la devuelve. Si no, devuelve la key recibida. 
 */
private String obtenerClave(ListaCamposBusqueda camposBusqueda, String key) {
	String clave = camposBusqueda.getClavesPrimarias().get(key);
	// A blank mapping counts as no mapping, and the key is returned unchanged.
	return (clave == null || clave.trim().equalsIgnoreCase(""))?key:clave;
}

/**
 * Procesa los datos obtenidos de la base de datos y los establece en el objeto de búsqueda para que lo pueda interpretar la vista.
 * @param resultado Datos obtenidos de la base de datos.
 * @param numeroReg Indica el numero total de elementos encontrado en la búsqueda.
 * @param parametrosBusqueda Objeto de búsqueda.
 * @param permiteGenerarFichero indica si tiene campos fichero la búsqueda para que la vista pueda habilitar el boton de descarga 
 * @return Devuelve el objeto búsqueda con los resultados y el numero total de registros.
 */
private Busqueda procesarResultado(List<DatosEnMap> resultado, Integer numeroReg, Busqueda parametrosBusqueda,boolean permiteGenerarFichero) {
	//Si no hay ningún dato ponemos todos a vacío
	if(resultado == null|| resultado.isEmpty() || numeroReg <=0){
		// numeroTotalRegistros is always set, as "0" when nothing matched, and both result lists
		// are cleared.
		parametrosBusqueda.getParametros().put("numeroTotalRegistros","0");
		parametrosBusqueda.setResultado(null);
		parametrosBusqueda.setResultadoFicheros(null);
	}else{
		List listaResult = new LinkedList();
		listaResult=convertirAListaDeMaps(resultado);
		//Le Seteo todos los campos 
		parametrosBusqueda.getParametros().put("numeroTotalRegistros",numeroReg.toString());
		parametrosBusqueda.setResultado(listaResult);
	}
	// The download flag is set on every path, including empty results.
	parametrosBusqueda.setGeneraFichero(permiteGenerarFichero);
	return parametrosBusqueda;
}

/**
 * Crea una lista de mapas
 * @param resultado Lista de registros que se ha obtenido de la base de datos y hay que convertir.
 * @return Lista con un mapa por registro
 */
private List convertirAListaDeMaps(List<DatosEnMap> resultado) {
	List listaResult = new LinkedList();
	Map<String,Object> resul= new HashMap<String, Object>();
	Iterator<DatosEnMap> iter = resultado.iterator();
	 while(iter.hasNext()){
		DatosEnMap registro= iter.next();
		resul=registro.getResultadoEnMap();
		listaResult.add(resul);
	}
	return listaResult;
}

/**
 * Buscar los datos de ordenación y los añade al query.
 * @param query Query a la que se ha aplicado la búsqueda y le añado la ordenación.
 * @param param Listado de parámetros de la búsqueda.
 */
private void insertarOrden(StringBuilder query, Map<String, String> param) {
	String orden = param.get("ordenacionPor");
	String tipoOrden =param.get("tipoOrdenacion");
	// ordenacionPor reaches the SQL as raw text, so only dotted identifiers are accepted; anything
	// else leaves the query unordered. The direction is appended only if it is asc or desc.
	if(!esNombreCampo(orden)) return;
	query.append(ORDENADO_POR);
	query.append(TABLA);
	query.append(orden);
	if(tipoOrden != null && (tipoOrden.trim().equalsIgnoreCase("asc") || tipoOrden.trim().equalsIgnoreCase("desc"))){
		query.append(" ");
		query.append(tipoOrden.trim());
	}
}

/**
 * Comprueba que el nombre recibido es un nombre de propiedad válido (identificadores separados por puntos).
 * @param nombre Nombre a comprobar.
 * @return true si es un nombre de propiedad válido.
 */
private boolean esNombreCampo(String nombre) {
	if(nombre == null || nombre.length() == 0) return false;
	// The -1 limit keeps empty parts, so "a." and "a..b" are rejected. Example: "id.codigo"
	// passes, but "nombre desc" fails on the space.
	for(String parte : nombre.split("\\.", -1)){
		if(parte.length() == 0 || !Character.isJavaIdentifierStart(parte.charAt(0))) return false;
		for(int i = 1; i < parte.length(); i++){
			if(!Character.isJavaIdentifierPart(parte.charAt(i))) return false;
		}
	}
	return true;
}

/**
 * Devuelve el conector AND u OR correspondiente al parámetro recibido.
 * @param todos Valor del parámetro.
 * @return AND u OR.
 */
private String obtenerConector(String todos) {
	// Accepts "AND" and "OR" literally and treats null as OR. Other values go to obtenerTodos,
	// where "true" gives AND and anything else gives OR.
	if(todos != null && todos.trim().equalsIgnoreCase(AND.trim())) return AND;
	if(todos == null || todos.trim().equalsIgnoreCase(OR.trim())) return OR;
	return obtenerTodos(todos);
}

/**
 * Crea el inicio de la query y la establece.
 * @param listaDeBusqueda Objeto con la lista de todos los campos filtrables.
 * @return Inicio de la consulta formada.
 */
private String crearInicioQuery(ListaCamposBusqueda listaDeBusqueda) {
	//Búsqueda:insertar en el FROM la tabla usando el literal combinado o la clase
	String tabla = listaDeBusqueda.getNobreDeTabla();
	// A blank table name falls back to claseBusqueda. Example: table "T" gives " FROM T tabla
	// WHERE (".
	tabla = (tabla == null || tabla.trim().equalsIgnoreCase(""))?getClaseBusqueda():tabla;
	StringBuilder query=new StringBuilder();
	query.append(FROM);
	query.append(tabla);
	query.append(WHERE);
	return query.toString();
}

/**
 * Le añado al listado de parametros el parámetro de la búsqueda de acuerdo con su operación y si tiene un tipo o es un LIKE.
 * @param objectParam Recoge todos los parametros de la consulta.
 * @param operacion Indica la operación que se ha requerido.
 * @param value Valor correspondiente al valor del filtro 
 * @param objetoCampo Objeto campo que se está filtrando con información sobre el mismo.
 * @return Mensaje de validación si el valor no es del tipo del campo, o null
 */
private MensajeI18n introducirParametro(List<String> objectParam, String operacion, String value, CampoAdminDB objetoCampo) {
	// LIKE values skip type validation and get wildcards. Other values are validated against the
	// field type and lowercased. A value that fails validation is never added.
	if(operacion.equalsIgnoreCase(LIKE)){
		objectParam.add(añadirComodinesLike(value)) ;
	}else{
		Tipo tipo;
		if(objetoCampo != null && objetoCampo.getTipo()!= null){
			tipo = objetoCampo.getTipo();
			MensajeI18n mensaje = tipo.validaMiTipo(value);
			if(mensaje!=null) return mensaje;
		}
		//Pasar a minuscula el string si es un String, porque al castearlo a minuscula comprobaba con mayusculas.
		if(value instanceof String){
			// Lowercasing matches the lower() applied to the column in untyped comparisons.
			objectParam.add(value.toLowerCase()) ;
		}else{
			objectParam.add(value) ;
		}
	}
	return null;
}
	
	/**
	 *  Obtiene de la lista el campo con el identificador indicado, si no existe devuelve null
	 * @param listaCampos Lista de campos de la búsqueda
	 * @param Id Identificador del campo
	 * @return El campo encontrado o null
	 */
	private CampoAdminDB obtenerCampoAplicacion(List<CampoAdminDB> listaCampos,String Id){
		Iterator<CampoAdminDB> iter= listaCampos.iterator();
		while(iter.hasNext()){
			CampoAdminDB campoBusqueda = iter.next();
				// Ids match case-insensitively, and the first match wins.
				if(campoBusqueda.getId().equalsIgnoreCase(Id)){
					return campoBusqueda;
				}
		}
		return null;
	}

	public String getIdAplicacion() {
		return idAplicacion;
	}

	public void setIdAplicacion(String idAplicacion) {
		this.idAplicacion = idAplicacion;
	}

	public String getClaseBusqueda() {
		return claseBusqueda;
	}

	public void setClaseBusqueda(String claseBusqueda) {
		this.claseBusqueda = claseBusqueda;
	}

}
