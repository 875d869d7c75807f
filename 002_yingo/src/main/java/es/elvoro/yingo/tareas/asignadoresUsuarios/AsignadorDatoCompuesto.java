package es.elvoro.yingo.tareas.asignadoresUsuarios;

import es.elvoro.yingo.bbdd.BaseDatos;
import es.elvoro.yingo.campos.Campo;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.negocio.Datos;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Map;

/**
 * Asignador que usa el valor de un campo para usar un determinado asignador de usuarios
 */
public class AsignadorDatoCompuesto implements AsignadorUsuario {
	
	private BaseDatos baseDatos;
	
	private Campo campo;
	
	private AsignadorUsuario asignadorDefecto;
	
	/**
	 * Lista de asignadores de usuarios, en funcion del valor del campo indicado
	 */
	private Map<String, AsignadorUsuario> mapValorAsignador;
	
	/**
	 * The default assigner returns null, so an unmapped value gives no user unless another default
	 * is set.
	 */
	public AsignadorDatoCompuesto() {
		setAsignadorDefecto(new AsignadorNulo());
	}

	/**
	 * Usa el valor del campo indicado para llamar al correspondiente getUsuario, a partir de la lista de
	 * usuarios indicada.
	 */
	public String getUsuario(Dao conn, String idAplicacion, String codExpediente, Usuario usuario)throws YingoException {
		String idCampo = getCampo() != null ? getCampo().getId() : null;
		// Without a configured field there is nothing to look up, so this fails instead of using
		// the default.
		if (idCampo == null) {
			throw new YingoException("excepcion.yingo.asignar.usuario");
		}
		
		Datos campo = getBaseDatos().getTablaDatos().obtenerUltimoValorCampo(conn, idAplicacion, codExpediente, idCampo);
		String valor = (campo != null) ? campo.getDatValor() : null;
		// A null value, a missing map, or a value with no entry all fall back to the default. For
		// example, value "X" mapped to assigner A delegates to A.
		AsignadorUsuario asignador = valor != null && getMapValorAsignador() != null ? getMapValorAsignador().get(valor) : null;
		if (asignador == null) {
			asignador = getAsignadorDefecto();
		}
		
		// The chosen assigner receives the same arguments, so compound assigners can be nested.
		return asignador.getUsuario(conn, idAplicacion, codExpediente, usuario);
	}

	public BaseDatos getBaseDatos() {
		return baseDatos;
	}

	public void setBaseDatos(BaseDatos baseDatos) {
		this.baseDatos = baseDatos;
	}

	public Campo getCampo() {
		return campo;
	}

	public void setCampo(Campo campo) {
		this.campo = campo;
	}

	public AsignadorUsuario getAsignadorDefecto() {
		return asignadorDefecto;
	}

	public void setAsignadorDefecto(AsignadorUsuario asignadorDefecto) {
		this.asignadorDefecto = asignadorDefecto;
	}

	public Map<String, AsignadorUsuario> getMapValorAsignador() {
		return mapValorAsignador;
	}

	public void setMapValorAsignador(Map<String, AsignadorUsuario> mapValorAsignador) {
		this.mapValorAsignador = mapValorAsignador;
	}

}
