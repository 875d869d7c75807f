/*
 * Rejects any value that appears in the list of forbidden values supplied by
 * listadorValoresNoValidos.
 */
package es.elvoro.yingo.campos.validadores;

import es.elvoro.yingo.campos.listadores.Listador;

import java.util.List;

/**
 * Valida el campo contra una lista de valores no validos
 *
 */
public class ValidadorCampoListaValoresNoValidos extends ValidadorCampoListaValoresAbstracto {
	
	/**
	 * Same key as the valid-values validator, so both report an excluded value with one message.
	 */
	private final static String CLAVEERROR = "validacion.yingo.lista.valornoincluido"; 

	private Listador listadorValoresNoValidos;
		
	/**
	 * Constructor de la clase. 
	 */
	public ValidadorCampoListaValoresNoValidos(){
		setCodigoError(CLAVEERROR);
	}
	

	public Listador getListadorValoresNoValidos() {
		return listadorValoresNoValidos;
	}


	public void setListadorValoresNoValidos(Listador listadorValoresNoValidos) {
		this.listadorValoresNoValidos = listadorValoresNoValidos;
	}

	
	@Override
	protected List obtenerListaValores() throws Exception {
		return (getListadorValoresNoValidos() != null) ? getListadorValoresNoValidos().getList(null) : null;
	}


	@Override
	protected boolean comprobarErrorValorEnLista(Object valor, List listaVal) {
		// A null list, including an unset listador, is an error, so every non-empty value fails
		// until a listador is set. contains compares by equals.
		return ((listaVal == null) || listaVal.contains(valor));
	}
	
	
}
