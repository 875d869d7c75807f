/*
 * Chooses the action to run by validating the first result of a configured HQL query, which
 * receives the expediente code as its only parameter. A pass returns accionSiPasaValidacion. A
 * failure returns null, so the base class runs accionDefecto if one has been set.
 */
package es.elvoro.yingo.tareas.acciones;

import es.elvoro.yingo.campos.validadores.ValidadorCampo;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;

import java.util.Collection;
import java.util.Map;

public class AccionPorHqlCompuestaValidador extends AccionPorExpedienteAbstracto {

	private String consultaHQL;
	
	private  ValidadorCampo validadorCampo;

	private Accion accionSiPasaValidacion;

	@Override
	protected Accion obtenerAccionDesdeExpediente(Dao dao, String codExpediente,
			Map<String, String> datos) throws YingoException {

		Object[] parametros = { codExpediente };
		dao.refrescaSesion();
		Collection col = dao.ejecutarConsultaParametros(getConsultaHQL(),
				parametros);
		// A null or empty result is still validated, with null as the value.
		Object valor = (col != null && col.size() > 0) ? col.iterator().next()
				: null;
		return getValidadorCampo().valida(valor) == null ? getAccionSiPasaValidacion()
				: null;
	}
	/**
	 * Acción a ejecutar cuando el validador no identifica error
	 * en el primer resultado de la consulta.
	 * @return la acción a ejecutar si pasa la validación
	 */
	public Accion getAccionSiPasaValidacion() {
		return accionSiPasaValidacion;
	}

	public void setAccionSiPasaValidacion(
			Accion accionSiPasaValidacion) {
		this.accionSiPasaValidacion = accionSiPasaValidacion;
	}


	public String getConsultaHQL() {
		return consultaHQL;
	}

	public void setConsultaHQL(String consultaHQL) {
		this.consultaHQL = consultaHQL;
	}


	public ValidadorCampo getValidadorCampo() {
		return validadorCampo;
	}

	public void setValidadorCampo(ValidadorCampo validadorCampo) {
		this.validadorCampo = validadorCampo;
	}

}
