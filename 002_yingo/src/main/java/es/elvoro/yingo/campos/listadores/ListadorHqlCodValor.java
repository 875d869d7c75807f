package es.elvoro.yingo.campos.listadores;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * ListadorHqlCodValor extiende la clase ListadorHqlProcesarPropiedad y es utilizado para obtener una lista de objetos con códigos.
 */
public class ListadorHqlCodValor extends ListadorHqlProcesarPropiedad  {
	
	/** Atributo donde se almacenara el codigo. */
	private String atributoCodigo;
	/** Atributo donde se almacenara el valor. */
	private String atributoValor;
	
	/*
	 * Métodos sobrecargados:
	 */
	
	/**
	 * Recorre el objeto y va almacenando en la lista cada uno de los objetos con su código y valor.
	 *
	 * @param coleccionObjetos
	 *            La lista de objetos.
	 * @return Lista de Objetos de tipo CodVal.
	 * @throws Exception
	 */
	protected List crearLista(Collection coleccionObjetos) throws Exception {
		List resultado = new ArrayList();
		Iterator iter = coleccionObjetos != null ? coleccionObjetos.iterator() : null;
		
		while ((iter != null) && iter.hasNext()) {
			Object objeto = iter.next();
			
			if( objeto != null ) {
				resultado.add( crearObjetoCodVal(objeto) );
			}
		}
		
		return resultado;
	}
	
	/**
	 * Construye un objeto CodVal y lo devuelve. CodVal es una clase contenedor para
	 * código - atributo.
	 *
	 * @param objeto
	 *            El objeto que contiene el código y el valor que luego construirá el CodVal.
	 * @return CodVal El objeto construido.
	 * @throws IllegalAccessException Error al leer la propiedad.
	 * @throws InvocationTargetException Error al leer la propiedad.
	 * @throws NoSuchMethodException Error al leer la propiedad.
	 */
	protected CodVal crearObjetoCodVal(Object objeto)
			throws IllegalAccessException, InvocationTargetException,
			NoSuchMethodException {
		Object cod = obtenerPropiedad(objeto, getAtributoCodigo());
		Object valor = obtenerPropiedad(objeto, getAtributoValor());
		
		return new CodValImp(cod, valor);
	}
	
	
	/* ############ Getters & Setters ############### */
	/**
	 * Obtener el atributo donde se almacenara el codigo.
	 */
	public String getAtributoCodigo() {
		return atributoCodigo;
	}
	
	/**
	 * Configurar el atributo donde se almacenara el codigo.
	 * @param atributoCodigo Atributo donde se almacenara el código.
	 */
	public void setAtributoCodigo(String atributoCodigo) {
		this.atributoCodigo = atributoCodigo;
	}
	
	/**
	 * @return Obtener el atributo donde se almacenara el valor.
	 */
	public String getAtributoValor() {
		return atributoValor;
	}
	
	
	/**
	 * @param atributoValor Configurar el atributo donde se almacenara el valor.
	 */
	public void setAtributoValor(String atributoValor) {
		this.atributoValor = atributoValor;
	}
}
