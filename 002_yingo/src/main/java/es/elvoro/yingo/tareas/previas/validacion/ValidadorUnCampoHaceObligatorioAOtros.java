/*
 * Makes a list of fields mandatory when a trigger field equals a configured value. The trigger is
 * read from the input map by name and compared with equals. If it matches, each listed field must
 * hold non-blank text; the first one that is missing or blank yields a message with the configured
 * key, and otherwise the result is null.
 */
package es.elvoro.yingo.tareas.previas.validacion;

import es.elvoro.yingo.multiidioma.MensajeI18n;
import es.elvoro.yingo.tareas.previas.OperacionPrevia;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ValidadorUnCampoHaceObligatorioAOtros implements OperacionPrevia {

	private String nombreCampo;
    private String valorQueHaceRequeridoAOtrosCampos;
    private List<String> listaCamposNoNulos;
    private String mensajeDeError= "validacion.yingo.formato.noblanco";
    
    public MensajeI18n realizaOperacion(String codExpediente,
            Map camposEntrada, Usuario usuario, Calendar fecha) {
    	
    	// A null or non-matching trigger skips every check: with the value "S", a trigger of "S"
    	// enables the checks and "N" does not.
    	if (camposEntrada.get(this.getNombreCampo())!=null && camposEntrada.get(this.getNombreCampo()).equals(this.getValorQueHaceRequeridoAOtrosCampos())){
    		if (this.getListaCamposNoNulos() != null && !this.getListaCamposNoNulos().isEmpty()){
    			Iterator<String> iter = this.getListaCamposNoNulos().iterator();
        		while (iter.hasNext()){
        			String campo = iter.next();        			
        			// Text that is only whitespace counts as blank after trim, so "  " fails just
        			// as a missing field does.
        			if (camposEntrada.get(campo)==null || ((String)camposEntrada.get(campo)).trim().equals("")){
        				return new MensajeI18n(this.getMensajeDeError());
        			}        			
        		}    			
    		}   		
    	}
    	return null;
    }
	public String getMensajeDeError() {
		return mensajeDeError;
	}
	public void setMensajeDeError(String mensajeDeError) {
		this.mensajeDeError = mensajeDeError;
	}
	public String getNombreCampo() {
		return nombreCampo;
	}
	public void setNombreCampo(String nombreCampo) {
		this.nombreCampo = nombreCampo;
	}
	public List<String> getListaCamposNoNulos() {
		return listaCamposNoNulos;
	}
	public void setListaCamposNoNulos(List<String> listaCamposNoNulos) {
		this.listaCamposNoNulos = listaCamposNoNulos;
	}
	public String getValorQueHaceRequeridoAOtrosCampos() {
		return valorQueHaceRequeridoAOtrosCampos;
	}
	public void setValorQueHaceRequeridoAOtrosCampos(
			String valor) {
		this.valorQueHaceRequeridoAOtrosCampos = valor;
	}
    
}
