/*
 * A mutable pair of a code and its value. Both may be null, and both can be replaced after
 * construction.
 */
package es.elvoro.yingo.campos.listadores;

/**
 * Tupla código-valor.
 */
public class CodValImp implements CodVal {
	private Object cod;
	private Object val;

	public CodValImp(Object cod, Object val) {
		this.cod = cod;
		this.val = val;
	}

	public Object getCod() {
		return cod;
	}

	public void setCod(Object cod) {
		this.cod = cod;
	}

	public Object getVal() {
		return val;
	}

	public void setVal(Object val) {
		this.val = val;
	}
}
