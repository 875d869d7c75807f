/*
 * Converts the listed form fields in place from date strings to Calendar objects, using esquema as
 * the pattern for UtilConversion, and always reports success.
 */
package es.elvoro.yingo.tareas.previas.operacion;

import es.elvoro.yingo.tareas.previas.OperacionPreviaAbstracta;
import es.elvoro.yingo.usuarios.Usuario;
import es.elvoro.yingo.utils.UtilConversion;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class OperacionConversionCalendar extends OperacionPreviaAbstracta{

	private List<String> listaIdsCampos;
	
	private String esquema;
	
	@Override
	protected boolean _realizaOperacion(String codExpediente, Map campos,
			Usuario usuario, Calendar fecha, List parametrosError)
			throws Exception {

		if (getListaIdsCampos() == null || getListaIdsCampos().isEmpty()) {
			return true;
		}
		
		// Ids absent from campos are still written, so each listed id ends up present with a
		// Calendar or with null.
		for(String cadenaCampo : getListaIdsCampos()){
			Object valor = (campos != null)?campos.get(cadenaCampo):null;
			Calendar calendar = null;
			// Only a non-blank String is parsed; a blank string, a null or a value of any other
			// type, including an existing Calendar, is written back as null.
			if(valor != null && valor instanceof String && !(((String)valor).trim()).equals("")){
				calendar = UtilConversion.convertirStringToCalendar((String)valor, getEsquema());
			}
			campos.put(cadenaCampo, calendar);
		}
		return true;
	}

	public List<String> getListaIdsCampos() {
		return listaIdsCampos;
	}

	public void setListaIdsCampos(List<String> listaIdsCampos) {
		this.listaIdsCampos = listaIdsCampos;
	}

	public String getEsquema() {
		return esquema;
	}

	public void setEsquema(String esquema) {
		this.esquema = esquema;
	}

}
