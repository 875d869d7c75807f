package es.elvoro.yingo.tareas.iniciador;

import es.elvoro.yingo.bbdd.BaseDatos;
import es.elvoro.yingo.bbdd.TablaDatos;
import es.elvoro.yingo.campos.Campo;
import es.elvoro.yingo.campos.ListaCampos;
import es.elvoro.yingo.context.SpringContextUtil;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.TareaYingoException;
import es.elvoro.yingo.firma.GeneradorXml;
import es.elvoro.yingo.negocio.Datos;
import es.elvoro.yingo.tareas.Tarea;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import java.util.Base64;

/**
 * Iniciador que carga un mapa para la firma de los datos generados en las tareas pasadas.
 * 
 */
public class IniciadorTareaFirma extends IniciadorAbstracto {

  /** Daodato **/
  private Dao daoConsultas;

  /** Acceso a bbdd **/
  private BaseDatos baseDatos;

  /** Spring util **/
  private SpringContextUtil springContextUtil;

  /** Lista de nombres de tareas a firmar **/
  private List<String> tareasAFirmar;

  /** Generador de xml **/
  private GeneradorXml generadorXml;

  /** Cadena con la solicitud sin firmar **/
  private String cadenaSolicitudSinFirmar;

  /*
   * (non-Javadoc)
   * 
   * @see
   * es.elvoro.yingo.tareas.iniciador.IniciadorAbstracto#obtenerDatos(es.elvoro.yingo
   * .usuarios.Usuario, java.lang.String, java.lang.String, java.util.HashMap)
   */
  @Override
  public Map<String, String> obtenerDatos(Usuario usuario, String idAplicacion,
      String codExpediente, HashMap<String, String> datosSalida)
      throws TareaYingoException {

    // Steps: collect the data of the tasks to sign, build the XML, then store it in Base64 in
    // datosSalida under the key cadenaSolicitudSinFirmar.
    try {
      // Se generan los datos
      Collection<Datos> datos = obtenerListaDatos(idAplicacion,
          codExpediente, usuario);

      // Se genera el xml
      String xml = getGeneradorXml().generarXmlParaFirma(datos);

      // Se guarda el xml codificado en base 64
      datosSalida.put(getCadenaSolicitudSinFirmar(),
          Base64.getMimeEncoder().encodeToString(xml.getBytes("ISO-8859-1")));

      // This is the same map that was passed in, now holding the Base64 entry.
      return datosSalida;

    } catch (TareaYingoException e) {
      // Rethrown as is, so its message key is kept.
      throw e;
    } catch (Exception e) {
      if (logger.isErrorEnabled()) {
        logger.error(" [Iniciador.obtenerDatos]  -  Error idAplicacion => "+idAplicacion+" , codExpediente => "+codExpediente + ", usuario => "+ (usuario!=null?usuario.getId():null), e);
      }
      // Any other failure, including a runtime exception from the lookups or the XML generation,
      // is logged and wrapped under "excepcion.yingo.errorCrearXml".
      throw new TareaYingoException("excepcion.yingo.errorCrearXml", e);
    }
  }

  /**
   * Obtiene los datos de los campos de salida de la última ejecución de cada
   * una de las tareas a firmar.
   * 
   * @param idAplicacion
   *          Id de la aplicación
   * @param codExpediente
   *          Código del expediente
   * @param usuario
   *          Usuario
   * 
   * @return Datos
   */
  @SuppressWarnings("unchecked")
  protected Collection<Datos> obtenerListaDatos(String idAplicacion,
      String codExpediente, Usuario usuario) {
    // Variable resultado
    Collection<Datos> result = new LinkedList<Datos>();

    // Se comprueba qué tareas hay que firmar
    if (getTareasAFirmar() != null && getTareasAFirmar().size() > 0) {
      // Se obtiene la tabla de datos
      TablaDatos tablaDatos = getBaseDatos().getTablaDatos();

      // Tasks are processed in list order. The LinkedList keeps the first-seen order of the data,
      // and that order is what goes into the XML.
      Iterator<String> iter = getTareasAFirmar().iterator();
      while (iter.hasNext()) {
        String tarea = iter.next();
        // Se obtiene la lista de datos
        Collection<Datos> listaDatos = tablaDatos
            .obtenerListaDatosUltimaTarea(getDaoConsultas(), codExpediente,
                idAplicacion, tarea);

        // A task with no stored data for this expediente adds nothing, and its bean is not looked
        // up.
        if (listaDatos != null && listaDatos.size() > 0) {
          // Se obtiene el bean de la tarea
          Tarea beanTarea = (Tarea) getSpringContextUtil().getBean(idAplicacion,
              tarea);

          // Se obtienen los campos de salida
          List<ListaCampos> listacampos = beanTarea.getListasSalida();
          // Only the output field lists of the task bean count. Null lists, empty lists, null
          // fields and fields with a null or empty id are skipped.
          if (listacampos != null) {
            Iterator<ListaCampos> iterlc = listacampos.iterator();
            while (iterlc.hasNext()) {
              ListaCampos lcampos = iterlc.next();
              List<Campo> campos = lcampos.getListaCampos();
              if (campos != null && campos.size() > 0) {
                Iterator<Campo> itercamp = campos.iterator();
                while (itercamp.hasNext()) {
                  Campo element = itercamp.next();
                  // Se obtiene su valor
                  if (element != null && element.getId() != null
                      && !element.getId().equals("")) {
                    Datos dt = recuperarDato(listaDatos, element.getId());
                    // The contains check relies on how Datos defines equality. A dato reached
                    // through two tasks or fields is added once, at its first position.
                    if (dt != null && !result.contains(dt)) {
                      result.add(dt);
                    }
                  }
                }
              }
            }
          }
        }
      }

    }

    // Never null. It is empty when no tasks are configured or none of them has data.
    return result;
  }

  /**
   * Recupera el dato correspondiente a un campo.
   * 
   * @param listaDatos
   *          Lista de datos
   * @param campo
   *          Campo
   * 
   * @return Dato
   */
  @SuppressWarnings("unchecked")
  private Datos recuperarDato(Collection<Datos> listaDatos, String campo) {
    // Linear scan that returns the first dato whose field name equals the id, or null when none
    // matches. Every element and its id must be non-null.
    Iterator<Datos> iter = listaDatos.iterator();
    while (iter.hasNext()) {
      Datos element = iter.next();

      if (element.getId().getDatNomcampo().equals(campo)) {
        return element;
      }
    }
    return null;
  }

  /**
   * Método para obtener la baseDatos
   * 
   * @return La baseDatos
   */
  public BaseDatos getBaseDatos() {
    return baseDatos;
  }

  /**
   * Método para establecer la baseDatos
   * 
   * @param baseDatos
   *          baseDatos a establecer
   */
  public void setBaseDatos(BaseDatos baseDatos) {
    this.baseDatos = baseDatos;
  }

  /**
   * Método para obtener la daoConsultas
   * 
   * @return La daoConsultas
   */
  public Dao getDaoConsultas() {
    return daoConsultas;
  }

  /**
   * Método para establecer la daoConsultas
   * 
   * @param daoConsultas
   *          daoConsultas a establecer
   */
  public void setDaoConsultas(Dao daoConsultas) {
    this.daoConsultas = daoConsultas;
  }

  /**
   * Método para obtener la springContextUtil
   * 
   * @return La springContextUtil
   */
  public SpringContextUtil getSpringContextUtil() {
    return springContextUtil;
  }

  /**
   * Método para establecer la springContextUtil
   * 
   * @param springContextUtil
   *          springContextUtil a establecer
   */
  public void setSpringContextUtil(SpringContextUtil springContextUtil) {
    this.springContextUtil = springContextUtil;
  }

  /**
   * Método para obtener la cadenaSolicitudSinFirmar
   * 
   * @return La cadenaSolicitudSinFirmar
   */
  public String getCadenaSolicitudSinFirmar() {
    return cadenaSolicitudSinFirmar;
  }

  /**
   * Método para establecer la cadenaSolicitudSinFirmar
   * 
   * @param cadenaSolicitudSinFirmar
   *          cadenaSolicitudSinFirmar a establecer
   */
  public void setCadenaSolicitudSinFirmar(String cadenaSolicitudSinFirmar) {
    this.cadenaSolicitudSinFirmar = cadenaSolicitudSinFirmar;
  }

  /**
   * @return the tareasAFirmar
   */
  public List<String> getTareasAFirmar() {
    return tareasAFirmar;
  }

  /**
   * @param tareasAFirmar
   *          the tareasAFirmar to set
   */
  public void setTareasAFirmar(List<String> tareasAFirmar) {
    this.tareasAFirmar = tareasAFirmar;
  }

  /**
   * @return the generadorXml
   */
  public GeneradorXml getGeneradorXml() {
    return generadorXml;
  }

  /**
   * @param generadorXml
   *          the generadorXml to set
   */
  public void setGeneradorXml(GeneradorXml generadorXml) {
    this.generadorXml = generadorXml;
  }
}
