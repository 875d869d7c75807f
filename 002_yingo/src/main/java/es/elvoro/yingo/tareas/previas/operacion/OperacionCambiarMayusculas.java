/*
 * Upper-cases, in place in the campos map, each listed field whose value is a String. Other
 * values, absent fields and a null or empty list are left unchanged, and the operation always
 * reports success.
 */
package es.elvoro.yingo.tareas.previas.operacion;

import es.elvoro.yingo.tareas.previas.OperacionPreviaAbstracta;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Operación que cambia a mayúsculas el valor de una
 * lista de campos.
 *
 */
public class OperacionCambiarMayusculas extends OperacionPreviaAbstracta {

		private List<String> listaIdsCampos;
	 	
		@Override
		protected boolean _realizaOperacion(String codExpediente, Map campos, Usuario usuario, Calendar fecha, List parametrosError) throws Exception {
			if (getListaIdsCampos() != null && !getListaIdsCampos().isEmpty()){
				for (String cadenaCampo: getListaIdsCampos()){
					Object valor = campos != null ? campos.get(cadenaCampo) : null;
					if (valor != null && valor instanceof String){
						// toUpperCase without a Locale uses the JVM default locale, so for some
						// letters the result can differ between locales.
						String mayuscula = ((String) valor).toUpperCase();
						campos.put(cadenaCampo, mayuscula);
					}
				}
				return true;
			} else {
				return true;
			}
		}

		public List<String> getListaIdsCampos() {
			return listaIdsCampos;
		}

		public void setListaIdsCampos(List<String> listaIdsCampos) {
			this.listaIdsCampos = listaIdsCampos;
		}

}
