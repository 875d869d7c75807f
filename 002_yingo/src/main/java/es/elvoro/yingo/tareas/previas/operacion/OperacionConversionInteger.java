/*
 * Converts the listed form fields in place from strings to Integer, parsing with a DecimalFormat
 * pattern when formato is set and with plain integer parsing otherwise; success is always reported
 * and parse errors propagate out of the method.
 */
package es.elvoro.yingo.tareas.previas.operacion;

import es.elvoro.yingo.campos.Campo;
import es.elvoro.yingo.tareas.previas.OperacionPreviaAbstracta;
import es.elvoro.yingo.usuarios.Usuario;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class OperacionConversionInteger extends OperacionPreviaAbstracta{

	private List<Campo> listaCampos;
	
	private String formato;
	
	@Override
	protected boolean _realizaOperacion(String codExpediente, Map campos,
			Usuario usuario, Calendar fecha, List parametrosError)
			throws Exception {

		if (getListaCampos() == null || getListaCampos().isEmpty()) {
			return true;
		}
		
		for(Campo campo : getListaCampos()){
			String cadenaCampo = (campo!=null)?campo.getId():null;
			// Entries with a null Campo or a null or blank id are skipped and leave campos
			// untouched.
			if(cadenaCampo == null || cadenaCampo.trim().equals("")){
				continue;
			}
			
			Object valor = (campos != null)?campos.get(cadenaCampo):null;
			Integer integer = null;
			
			if(valor != null && valor instanceof String && !(((String)valor).trim()).equals("")){
				if(getFormato() != null){
					DecimalFormat decimalFormat = new DecimalFormat(getFormato());
					Number number = decimalFormat.parse((String)valor);
					// Rejects values outside the int range: for "2147483648" the double equals
					// Integer.MAX_VALUE + 1.0 and throws, while 2147483647.9 passes and intValue
					// truncates it to 2147483647.
					if (number.doubleValue() >= Integer.MAX_VALUE + 1.0 || number.doubleValue() <= Integer.MIN_VALUE - 1.0)
						throw new NumberFormatException((String)valor);
					integer = number.intValue();
				}else{
					integer = new Integer((String)valor);
				}
			}
			// Blank strings and non-String values, including an existing Integer, are overwritten
			// with null here.
			campos.put(cadenaCampo, integer);
		}
		return true;
	}

	public List<Campo> getListaCampos() {
		return listaCampos;
	}

	public void setListaCampos(List<Campo> listaCampos) {
		this.listaCampos = listaCampos;
	}

	public String getFormato() {
		return formato;
	}

	public void setFormato(String formato) {
		this.formato = formato;
	}

}
