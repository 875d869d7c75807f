package es.elvoro.yingo.campos.listadores;

/**
 * Funciones de mantenimiento de las tupla codigo-valor.
 */
public interface CodVal {
	public Object getCod();
	
	public void setCod(Object cod);
	
	public Object getVal();
	
	public void setVal(Object val);
}
