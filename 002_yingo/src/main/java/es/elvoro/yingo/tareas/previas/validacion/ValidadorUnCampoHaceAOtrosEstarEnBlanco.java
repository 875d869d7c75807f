/*
 * Requires a list of fields to be blank whenever a trigger field has a configured value, or, when
 * negation is set, differs from it. It returns a message with the configured key on the first
 * listed field that holds non-blank text, and null when no error is found.
 */
package es.elvoro.yingo.tareas.previas.validacion;

import es.elvoro.yingo.multiidioma.MensajeI18n;
import es.elvoro.yingo.tareas.previas.OperacionPrevia;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ValidadorUnCampoHaceAOtrosEstarEnBlanco implements OperacionPrevia {

	private String nombreCampo;
    private String valorQueHaceAOtrosCamposEstarEnBlanco;
    /**
     * Defaults to false, so the rule fires on equality unless it is configured otherwise.
     */
    private boolean negarValorQueHaceAOtrosCamposEstarEnBlanco = false;
    private List<String> listaCamposQueDebenEstarEnBlanco;
    private String mensajeDeError= "validacion.yingo.formato.blanco";
    
    public MensajeI18n realizaOperacion(String codExpediente,
            Map camposEntrada, Usuario usuario, Calendar fecha) {
    	
    	// The equals result is compared with the negated flag: without negation the rule fires
    	// when the trigger equals the value, and with negation it fires when the trigger differs.
    	// Example: value "S", negation on and trigger "N" give false == false, so the list is
    	// checked; a null trigger never fires.
    	if (camposEntrada.get(this.getNombreCampo())!=null && camposEntrada.get(this.getNombreCampo()).equals(this.getValorQueHaceAOtrosCamposEstarEnBlanco())==!this.isNegarValorQueHaceAOtrosCamposEstarEnBlanco()){
    		if (this.getListaCamposQueDebenEstarEnBlanco() != null && !this.getListaCamposQueDebenEstarEnBlanco().isEmpty()){
    			Iterator<String> iter = this.getListaCamposQueDebenEstarEnBlanco().iterator();
        		while (iter.hasNext()){
        			String campo = iter.next();        			
        			// Values are trimmed, so "  " counts as blank and passes, while " x" fails.
        			if (camposEntrada.get(campo)!=null && !((String)camposEntrada.get(campo)).trim().equals("")){
        				return new MensajeI18n(this.getMensajeDeError());
        			}        			
        		}    			
    		}   		
    	}
    	return null;
    }    
    
    public List<String> getListaCamposQueDebenEstarEnBlanco() {
		return listaCamposQueDebenEstarEnBlanco;
	}
	public void setListaCamposQueDebenEstarEnBlanco(
			List<String> listaCampos) {
		this.listaCamposQueDebenEstarEnBlanco = listaCampos;
	}
	public String getValorQueHaceAOtrosCamposEstarEnBlanco() {
		return valorQueHaceAOtrosCamposEstarEnBlanco;
	}
	public void setValorQueHaceAOtrosCamposEstarEnBlanco(
			String valor) {
		this.valorQueHaceAOtrosCamposEstarEnBlanco = valor;
	}
	public String getMensajeDeError() {
		return mensajeDeError;
	}
	public void setMensajeDeError(String mensajeDeError) {
		this.mensajeDeError = mensajeDeError;
	}
	public boolean isNegarValorQueHaceAOtrosCamposEstarEnBlanco() {
		return negarValorQueHaceAOtrosCamposEstarEnBlanco;
	}
	public void setNegarValorQueHaceAOtrosCamposEstarEnBlanco(
			boolean negar) {
		this.negarValorQueHaceAOtrosCamposEstarEnBlanco = negar;
	}
	public String getNombreCampo() {
		return nombreCampo;
	}
	public void setNombreCampo(String nombreCampo) {
		this.nombreCampo = nombreCampo;
	}

}
