/*
 * Holds the mail settings shared by mail-sending actions: sender, subject, reply-to, body
 * template, recipient arrays and application id. Subclasses implement doAccion and read these
 * values through the getters. The setters store the given arrays by reference.
 */
package es.elvoro.yingo.tareas.acciones;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Map;

public abstract class AccionCorreoAbstracto implements Accion {

	private String de;

	/**
	 * Subject template; AccionCorreoEnviarTarea replaces <CODIGO_EXPEDIENTE> in it with the case
	 * code.
	 */
	private String asunto;

	private String responderA;

	/**
	 * Body template; AccionCorreoEnviarTarea replaces <DATOS> in it with the task summary it
	 * builds.
	 */
	private String textoMensaje;

	/**
	 * Entries may contain <DIRECCION_CORREO_PARA>, which AccionCorreoEnviarTarea replaces with an
	 * address read from the case data.
	 */
	private String[] para;

	private String[] copia;

	private String[] copiaOculta;

	private String idAplicacion;

	public abstract void doAccion(Dao dao, String idTarea,
			String codExpediente, Map<String, String> datos,
			Usuario usuario) throws YingoException;

	public String getAsunto() {
		return asunto;
	}

	public void setAsunto(final String asunto) {
		this.asunto = asunto;
	}

	public String[] getCopia() {
		return copia;
	}

	public void setCopia(final String[] copia) {
		this.copia = copia;
	}

	public String[] getCopiaOculta() {
		return copiaOculta;
	}

	public void setCopiaOculta(final String[] copiaOculta) {
		this.copiaOculta = copiaOculta;
	}

	public String getDe() {
		return de;
	}

	public void setDe(final String de) {
		this.de = de;
	}

	public String getIdAplicacion() {
		return idAplicacion;
	}

	public void setIdAplicacion(final String idAplicacion) {
		this.idAplicacion = idAplicacion;
	}

	public String[] getPara() {
		return para;
	}

	public void setPara(final String[] para) {
		this.para = para;
	}

	public String getResponderA() {
		return responderA;
	}

	public void setResponderA(final String responderA) {
		this.responderA = responderA;
	}

	public String getTextoMensaje() {
		return textoMensaje;
	}

	public void setTextoMensaje(final String textoMensaje) {
		this.textoMensaje = textoMensaje;
	}


}
