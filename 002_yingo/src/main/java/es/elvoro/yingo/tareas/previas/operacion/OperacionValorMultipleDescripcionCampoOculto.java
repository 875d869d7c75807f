/*
 * Builds the hidden-field text for a multiple-choice list by walking the listador's pairs and
 * joining the localized values of those whose code is among the selected codes. The locale comes
 * from a certificate user or, for any other user, from the default of SpringContextUtil.
 */
package es.elvoro.yingo.tareas.previas.operacion;

import es.elvoro.yingo.campos.listadores.CodVal;
import es.elvoro.yingo.context.SpringContextUtil;
import es.elvoro.yingo.usuarios.Usuario;
import es.elvoro.yingo.usuarios.UsuarioConCertificado;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Operacion a rellenar un campo con la descripcion correspondiente al codigo
 * introducido en un listador multiple (ListadorCheckbox), en el otro campo.
 *
 */
public class OperacionValorMultipleDescripcionCampoOculto extends
		OperacionValorMultipleAbstracto {

	// Separa las descripciones en el string
	private String separadorDescripciones = "\n";

	private SpringContextUtil springContextUtil;
	
	/**
	 * Recorre la lista del listador y concatena las descripciones
	 * de los codigos seleccionados
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected String obtenerCadenaResultado(String codExpediente, Usuario usuario,
			List listaDelListador, List codigosLista) throws Exception {
		
		String descripcion = "";
		boolean encontrado = false;
		StringBuilder descripciones = new StringBuilder("");
		Locale locale = obtenerLocale(usuario);
		Iterator iter = listaDelListador.iterator();
		while(iter.hasNext()){
			CodVal objetoCodVal = (CodVal)iter.next();
			// Output follows the listador's order, not the selection's: pairs A, B, C with
			// selected codes C and A give the value of A, a newline, then the value of C; a
			// repeated selected code adds nothing extra.
			encontrado =  codigosLista.contains(objetoCodVal.getCod());
			if(encontrado){
				// The separator goes only between entries, never before the first; no match at all
				// gives an empty string.
				if(descripciones.length()>0){
					descripciones.append(separadorDescripciones);
				}
				// Each value is passed through obtenerMensajeI18n with the chosen locale before
				// being appended.
				descripciones.append(getSpringContextUtil()
						.obtenerMensajeI18n((String)objetoCodVal.getVal(),locale));
			}
		}
		descripcion = descripciones.toString();
		
		return descripcion;
	}

	protected Locale obtenerLocale(Usuario usuario) {
		Locale locale;
		if (usuario instanceof UsuarioConCertificado){
			locale = ((UsuarioConCertificado)usuario).getLocale();
		}else{
			locale = getSpringContextUtil().obtenerLocaleDefecto();
		}
		return locale;
	}


	public String getSeparadorDescripciones() {
		return separadorDescripciones;
	}

	public void setSeparadorDescripciones(String separadorDescripciones) {
		this.separadorDescripciones = separadorDescripciones;
	}

	public SpringContextUtil getSpringContextUtil() {
		return springContextUtil;
	}

	public void setSpringContextUtil(SpringContextUtil springContextUtil) {
		this.springContextUtil = springContextUtil;
	}
}
