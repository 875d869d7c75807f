package es.elvoro.yingo.tareas.previas;

import es.elvoro.yingo.multiidioma.MensajeI18n;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class OperacionPreviaAbstracta implements OperacionPrevia{

	/**
	 * Used when no codigoError is configured. Subclasses can change it by overriding
	 * getClaveErrorDefecto.
	 */
	protected static final String CLAVEERROR = "validacion.yingo.camposCondicionales";
	
	String codigoError;
	
	protected final Log logger = LogFactory.getLog(getClass());
	
	@Override
	public MensajeI18n realizaOperacion(String codExpediente, Map campos, Usuario usuario, Calendar fecha) {
		boolean sinError = false;
		
		//Lista de parametros en caso de que haya error.
		List parametrosError = new ArrayList();

		try {
			// Any exception counts as failure. Parameters added before the exception stay in the
			// list and still reach the message.
			sinError = _realizaOperacion(codExpediente, campos, usuario, fecha, parametrosError);
		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error("  [validaFormulario] -  Error al validar", e);
			}
			sinError = false;
		} 

		
		return devolverMensajeI18n(sinError, parametrosError);
	}

	/**
	 * Nos damos a la posibilidad de devolver errores a traves de un
	 * listado de parametros posibles. La clase {@link MensajeI18n} 
	 * se ocupara de escoger la cadena valida dependiendo del idioma.
	 * 
	 * @param parametrosError
	 * @return true si la validacion es correcta.
	 */
	protected abstract boolean _realizaOperacion(String codExpediente, Map campos, Usuario usuario, Calendar fecha, List parametrosError)  throws Exception;

		
	/**
	 * Parameters are passed to the message in the order the operation added them.
	 */
	protected MensajeI18n devolverMensajeI18n(boolean sinError, List parametrosError){
		if (sinError) {
			return null;
		} else {
			// A configured codigoError takes precedence over the class default key.
			String codigoError = getCodigoError() == null ? getClaveErrorDefecto() : getCodigoError();
			Object[] param = parametrosError.toArray(new Object[parametrosError.size()]);
			return new MensajeI18n(codigoError, param);
		}

	}
	
	protected String getClaveErrorDefecto(){
		return CLAVEERROR;
	}

	public String getCodigoError() {
		return codigoError;
	}

	public void setCodigoError(String codigoError) {
		this.codigoError = codigoError;
	}
	
}
