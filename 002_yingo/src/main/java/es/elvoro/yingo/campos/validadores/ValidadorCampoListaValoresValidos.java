package es.elvoro.yingo.campos.validadores;

import es.elvoro.yingo.campos.listadores.Listador;

import java.util.List;

/**
 * Valida el campo contra una lista de valores validos
 *
 */
public class ValidadorCampoListaValoresValidos extends ValidadorCampoListaValoresAbstracto {
	
	private final static String CLAVEERROR = "validacion.yingo.lista.valornoincluido"; 

	private Listador listadorValoresValidos;
		
	/**
	 * Constructor de la clase. Y se actualiza el mensaje por defecto para que se 
	 * informe de que el valor de la lista no es valido.
	 */
	public ValidadorCampoListaValoresValidos(){
		setCodigoError(CLAVEERROR);
	}
	
	
	@Override
	protected List obtenerListaValores() throws Exception {
		// With no listador the list is null.
		return (getListadorValoresValidos() != null) ? getListadorValoresValidos().getList(null) : null;
	}


	@Override
	protected boolean comprobarErrorValorEnLista(Object valor, List listaVal) {
		// A null list rejects every non-empty value. contains uses equals, so the types must
		// match: the String "1" does not match the Integer 1.
		return ((listaVal == null) || !listaVal.contains(valor));
	}

	
	public Listador getListadorValoresValidos() {
		return listadorValoresValidos;
	}


	public void setListadorValoresValidos(Listador listadorValoresValidos) {
		this.listadorValoresValidos = listadorValoresValidos;
	}
	
}
