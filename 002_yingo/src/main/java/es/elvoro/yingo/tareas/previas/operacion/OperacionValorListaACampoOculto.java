/*
 * Copies the description of the option selected in a list field into a hidden field, translated
 * for the user's locale. The selected code is matched against the listador's code/value pairs for
 * the case, and the matching value is resolved through SpringContextUtil before being stored;
 * success is always reported.
 */
package es.elvoro.yingo.tareas.previas.operacion;

import es.elvoro.yingo.campos.Campo;
import es.elvoro.yingo.campos.listadores.CodVal;
import es.elvoro.yingo.campos.listadores.Listador;
import es.elvoro.yingo.context.SpringContextUtil;
import es.elvoro.yingo.tareas.previas.OperacionPreviaAbstracta;
import es.elvoro.yingo.usuarios.Usuario;
import es.elvoro.yingo.usuarios.UsuarioConCertificado;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OperacionValorListaACampoOculto extends OperacionPreviaAbstracta{

	private Campo campoListador;
	
	private Campo campoOculto;
	
	private Listador listador;
	
	private SpringContextUtil springContextUtil;
	
	@SuppressWarnings("unchecked")
	@Override
	protected boolean _realizaOperacion(String codExpediente, Map campos,
			Usuario usuario, Calendar fecha, List parametrosError)
			throws Exception {

		String descripcion = "";
		boolean encontrado = false;
		// Certificate users supply their own locale; any other user, including null, gets the
		// default locale.
		Locale locale = null;
		if (usuario instanceof UsuarioConCertificado){
			locale = ((UsuarioConCertificado)usuario).getLocale();
		}else{
			locale = springContextUtil.obtenerLocaleDefecto();
		}
		Object valor = campos.get(getCampoListador().getId());
		// A null or non-String selection leaves the hidden field untouched.
		if (valor!=null && valor instanceof String){
			Iterator iter = getListador().getList(codExpediente).iterator();
			// Stops at the first pair whose code equals the selection; with no match the
			// description stays empty.
			while(iter.hasNext() && !encontrado){
				CodVal objetoCodVal = (CodVal)iter.next();
				encontrado =  objetoCodVal.getCod().equals(valor);
				if(encontrado){
					descripcion = (String)objetoCodVal.getVal();
				}
			}
			// Even without a match, the empty description is passed through obtenerMensajeI18n and
			// its result overwrites the hidden field.
			campos.put(campoOculto.getId(), springContextUtil.obtenerMensajeI18n(descripcion,locale));
		}
		return true;
	}

	public Campo getCampoListador() {
		return campoListador;
	}

	public void setCampoListador(Campo campoListador) {
		this.campoListador = campoListador;
	}

	public Campo getCampoOculto() {
		return campoOculto;
	}

	public void setCampoOculto(Campo campoOculto) {
		this.campoOculto = campoOculto;
	}

	public Listador getListador() {
		return listador;
	}

	public void setListador(Listador listador) {
		this.listador = listador;
	}

	public SpringContextUtil getSpringContextUtil() {
		return springContextUtil;
	}

	public void setSpringContextUtil(SpringContextUtil springContextUtil) {
		this.springContextUtil = springContextUtil;
	}

}
