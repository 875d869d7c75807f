package es.elvoro.yingo.tareas.previas.operacion;

import es.elvoro.yingo.multiidioma.MensajeI18n;
import es.elvoro.yingo.tareas.previas.OperacionPrevia;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Calendar;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class OperacionCompuesta implements OperacionPrevia{

	protected final Log logger = LogFactory.getLog(getClass());
	//Por defecto no hay ninguna operacion si no se obtiene una
	private OperacionPrevia operacionDefecto;
	/**
	 * Defaults to validacion.yingo.errorNoControlado in the constructor. The setter can replace
	 * it.
	 */
	private String codErrorNoControlado;
	
	public OperacionCompuesta() {
		setCodErrorNoControlado("validacion.yingo.errorNoControlado");
	}

	@Override
	public MensajeI18n realizaOperacion(String codExpediente, Map campos, Usuario usuario, Calendar fecha) {
		// Covers exceptions both from choosing the operation and from running it. The exception
		// message becomes the message parameter.
		try{
			return _realizaOperacion(codExpediente, campos, usuario, fecha);
		} catch (Exception e){
			if (logger.isErrorEnabled()) {
				// The log line includes the whole campos map.
				logger.error(" [validaFormulario]  -  "
						+ "Error codExpediente => " +codExpediente 
						+ ", campos => " + campos 
						+ ", usuario => " + (usuario != null ? usuario.getId() : null)
						, e);
			}
			return new MensajeI18n(getCodErrorNoControlado(), new Object[]{e.getMessage()});
		}
	}
	
	private MensajeI18n _realizaOperacion(String codExpediente, Map campos, Usuario usuario, Calendar fecha) throws Exception{
		//Obtenemos la operacion a realizar.
		OperacionPrevia operacion = obtenerOperacion(codExpediente, campos, usuario, fecha);
		// A null choice falls back to operacionDefecto. If that is also null, the result is null,
		// meaning success.
		if (operacion == null){
			operacion = getOperacionDefecto();
		}

		//Realizamos la operación y devolvemos su valor o null como operación vacia.
		return operacion != null ? operacion.realizaOperacion(codExpediente, campos, usuario, fecha) : null;
	}

	/**
	 * 
	 * @param codExpediente
	 * @param campos
	 * @param usuario
	 * @param fecha
	 * @return la operación previa o null si no hay ninguna.
	 */
	protected abstract OperacionPrevia obtenerOperacion(String codExpediente, Map campos, Usuario usuario, Calendar fecha) throws Exception;
	
	public OperacionPrevia getOperacionDefecto() {
		return operacionDefecto;
	}

	public void setOperacionDefecto(OperacionPrevia operacionDefecto) {
		this.operacionDefecto = operacionDefecto;
	}

	public String getCodErrorNoControlado() {
		return codErrorNoControlado;
	}

	public void setCodErrorNoControlado(String codErrorNoControlado) {
		this.codErrorNoControlado = codErrorNoControlado;
	}
	
}
