package es.elvoro.yingo.tareas.iniciador;

import es.elvoro.yingo.bbdd.BaseDatos;
import es.elvoro.yingo.campos.Campo;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.TareaYingoException;
import es.elvoro.yingo.negocio.Datos;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Iniciador de una tarea que es capaz de llamar a un iniciador u otro en función de un dato.
 * 
 */
public class IniciadorPorDatoCompuesto implements Iniciador {

	/** Logger */
	protected final Log logger = LogFactory.getLog(getClass());
	
	/** Objeto que permite acceder a la bbdd */
	private BaseDatos baseDatos;
	
  /** Dao de consultas */
  private Dao daoConsultas;
  
	/** Campo */
	private Campo campo;
	
	/** Iniciador por defecto */
	private Iniciador cargadorDefecto;
	
	/** Mapa del valor con la instancia del iniciador correspondiente */
	private Map<String, Iniciador> mapValorCargador;
	
  /**
   * Constructor para inicializar el cargador por defecto.
   */
  public IniciadorPorDatoCompuesto() {
  	// The fallback starts as an IniciadorNulo. Until another default is set, an unmatched value
  	// yields an empty map.
  	setCargadorDefecto(new IniciadorNulo());
  }
  
	/* (non-Javadoc)
	 * @see es.elvoro.yingo.tareas.iniciador.Iniciador#inicializarTarea(es.elvoro.yingo.usuarios.Usuario, java.lang.String, java.lang.String)
	 */
	public Map<String, String> inicializarTarea(Usuario usuario,
	                                              String idAplicacion,
	                                              String codExpediente)
	                                                                   throws TareaYingoException {
		try {
			return _inicializarTarea(usuario, idAplicacion, codExpediente);
		} catch (TareaYingoException e) {
			// Rethrown as is, so its own message key is not replaced by the generic one below.
			throw e;
		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				// Any other failure, such as a runtime exception from the database lookup, is
				// logged with its context and wrapped under "excepcion.yingo.ejecutarIniciador".
				logger.error(" [inicializarTarea]  -  Error codExpediente => "+codExpediente+", idAplicacion => "+idAplicacion+", Usuario => "+(usuario!=null?usuario.getId():null), e);
			}
			throw new TareaYingoException("excepcion.yingo.ejecutarIniciador",e);
		}
	}	
	
	/**
	 * Inicializa la tarea obteniendo el dato y el cargador correspondiente a dicho dato.
	 * 
	 * @param usuario Usuario
	 * @param idAplicacion Id de la aplicación
	 * @param codExpediente Código del expediente
	 * 
	 * @return Variables entorno 
	 * 
	 * @throws Exception 
	 */
	private Map<String, String> _inicializarTarea(Usuario usuario,
	                                                               String idAplicacion,
	                                                               String codExpediente)
	                                                                                    throws Exception {
		// The field is read again on every call, so changing it through setCampo takes effect on
		// the next call.
		String idCampo = (getCampo()!=null)?getCampo().getId():null;
		
		if (idCampo==null) {
			// With no field configured, or a field with no id, there is nothing to select by. The
			// outer method rethrows this unchanged.
			throw new TareaYingoException("excepcion.yingo.recuperarIniciador");
		}
		
		// Se obtiene el valor del campo indicado
		Datos campo = getBaseDatos().getTablaDatos().obtenerUltimoValorCampo(getDaoConsultas(), idAplicacion, codExpediente, idCampo);
		
		// se obtiene el valor del campo
		String valor = (campo!=null)?campo.getDatValor():null;

		// Se obtiene el iniciador para ese valor
		Iniciador cargador = (valor!=null && getMapValorCargador()!=null)?getMapValorCargador().get(valor):null;
		
		// A null field value, a null map or a value with no entry all fall back to the default.
		// For example, with the map {"A" -> x}, the value "B" or a missing value runs the default,
		// and "A" runs x.
		if (cargador==null) {
			cargador = getCargadorDefecto();
		}
		
		// Se llama al iniciador
		return cargador.inicializarTarea(usuario, idAplicacion, codExpediente);
	}

	/**
	 * Método para obtener la baseDatos
	 * @return La baseDatos
	 */
	public BaseDatos getBaseDatos() {
		return baseDatos;
	}

	/**
	 * Método para establecer la baseDatos
	 *
	 * @param baseDatos baseDatos a establecer
	 */
	public void setBaseDatos(BaseDatos baseDatos) {
		this.baseDatos = baseDatos;
	}

	/**
	 * Método para obtener la campo
	 * @return La campo
	 */
	public Campo getCampo() {
		return campo;
	}

	/**
	 * Método para establecer la campo
	 *
	 * @param campo campo a establecer
	 */
	public void setCampo(Campo campo) {
		this.campo = campo;
	}

	/**
	 * Método para obtener la cargadorDefecto
	 * @return La cargadorDefecto
	 */
	public Iniciador getCargadorDefecto() {
		return cargadorDefecto;
	}

	/**
	 * Método para establecer la cargadorDefecto
	 *
	 * @param cargadorDefecto cargadorDefecto a establecer
	 */
	public void setCargadorDefecto(Iniciador cargadorDefecto) {
		this.cargadorDefecto = cargadorDefecto;
	}

	/**
	 * Método para obtener la mapValorCargador
	 * @return La mapValorCargador
	 */
	public Map<String, Iniciador> getMapValorCargador() {
		return mapValorCargador;
	}

	/**
	 * Método para establecer la mapValorCargador
	 *
	 * @param mapValorCargador mapValorCargador a establecer
	 */
	public void setMapValorCargador(Map<String, Iniciador> mapValorCargador) {
		this.mapValorCargador = mapValorCargador;
	}

  /**
   * Método para obtener la daoConsultas
   * @return La daoConsultas
   */
  public Dao getDaoConsultas() {
    return daoConsultas;
  }

  /**
   * Método para establecer la daoConsultas
   *
   * @param daoConsultas daoConsultas a establecer
   */
  public void setDaoConsultas(Dao daoConsultas) {
    this.daoConsultas = daoConsultas;
  }	
	
}
