package es.elvoro.yingo.tareas;

import es.elvoro.yingo.aplicacion.canceladores.Cancelador;
import es.elvoro.yingo.aplicacion.permisos.Permisos;
import es.elvoro.yingo.aplicacion.permisos.PermisosSiempre;
import es.elvoro.yingo.bbdd.BaseDatos;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.tareas.acciones.Accion;
import es.elvoro.yingo.tareas.activadores.Activador;
import es.elvoro.yingo.tareas.asignadoresUsuarios.AsignadorUsuario;
import es.elvoro.yingo.tareas.enlazadores.Enlazador;
import es.elvoro.yingo.tareas.iniciador.Iniciador;
import es.elvoro.yingo.tareas.plazos.Plazo;
import es.elvoro.yingo.tareas.plazos.SiempreEnPlazo;
import es.elvoro.yingo.usuarios.Usuario;
import es.elvoro.yingo.utils.IdDescripcionImpl;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Implementación de una tarea. Cada clase tarea tiene una serie de propiedades comunes, que pueden
 * ser completadas más adelante con otras específicas. El concepto de tarea no tiene porqué coincidir
 * estrictamente con el de Tarea en el diagrama de estados de UML.
 *
 * Prácticamente todos los atributos son opcionales, puesto que si no se dan valores se interpretan
 * los que hacen que la tarea permanezca libre de restricciones (vg. si no tiene asociado un rol, su
 * conclusión puede ser hecha por cualquier usuario).
 */
public abstract class SuperTareaImpl extends IdDescripcionImpl implements Tarea {

    /** Indica si la tarea es el inicio por defecto del workflow */
    private boolean esInicial = false;

    private boolean lanzable = false;

    /**
     * Rol de cuyo titular es la tarea. Si esta vacío se asume que cualquier usuario brinda el
     * rol.
     */
    private String rol;

    /**
     * Indica a que usuario/s se asigna la tarea. De manera predeterminada la tarea
     * no está inicializada.
     */
    private AsignadorUsuario asignadorUsuario;

    /**Plazo en el que se requiere el cumplimiento de la tarea. Si no hay plazo
     * es un plazo ilimitado, con lo cual se obtiene un objeto de tipo siempre
     * dentro de plazo.
     */
    private Plazo plazo;

    /**Lista de ListaDatosTarea. Si no hay lista implica que se puede finalizar instantaneamente*/
    private List listasEntrada;

    /**Aquí se cargaran datos de validaciones, operaciones previas, es decir, las tareas en las que se cargan datos
     * (como todas) pero ademas se opera con ellos.*/
    private List listaOperacionesPrevias;
    /**Acciones de la tarea*/
    private List listaAcciones;

    /** Activador que asigna las tareas previas de esta.*/
    private Activador activador;

    /** Listas de los datos de salida, que pasarán a ser de entrada de la siguiente.*/
    private List listasSalida;

    /**Enlazador de la tarea con siguientes*/
    private Enlazador enlazador;

    private Cancelador cancelador;

    private Permisos permisos;

    private BaseDatos baseDatos;

    private String mensajeConfirmacion;

    //Lista con los iniciadores que determinan si una tarea es iniciable o no.
    private List<Iniciador> listaIniciadores;

    public void llamaAcciones(Dao dao, String idTarea, String codexpediente,
            Map<String, String> datos, Usuario user) throws YingoException {
        List listaAcciones = getListaAcciones();
        if (listaAcciones != null) {
            Iterator iter = listaAcciones.iterator();
            while (iter.hasNext()) {
                Accion accion = (Accion) iter.next();
                accion.doAccion(dao, idTarea, codexpediente, datos, user);
            }
        }
    }

    /** indica si la tarea es o no inicial */
    public boolean getEsInicial() {
        return this.esInicial;
    }

    /** Asigna valor a si es una tarea inicial*/
    public void setEsInicial(boolean esInicial) {
        this.esInicial = esInicial;
    }

    /** Indica cual es el rol */
    public String getRol() {
        return rol;
    }

    /**Asigna el rol */
    public void setRol(String rol) {
        this.rol = rol;
    }

    /**
     * Indica a que usuario/s se asigna la tarea. De manera predeterminada la tarea
     * no está inicializada.
     */
    public AsignadorUsuario getAsignadorUsuario() {
        return asignadorUsuario;
    }

    /**
     * Asigna el asignadorUsuario
     */
    public void setAsignadorUsuario(AsignadorUsuario grupoOUsuario) {
        this.asignadorUsuario = grupoOUsuario;
    }

    /** Plazo en que se debe completar la tarea. Si no hay plazo asignado, entonces devuelve un objeto
     * de tipo siempre en plazo.
     */
    public Plazo getPlazo() {
        if (plazo == null) {
            return new SiempreEnPlazo();
        } else {
            return plazo;
        }
    }

    /**Asigna el plazo a la tarea
     */
    public void setPlazo(Plazo plazo) {
        this.plazo = plazo;
    }

    /**Lista de ListaDatosTarea. Si no hay lista implica que se puede finalizar instantaneamente
     */
    public List getListasEntrada() {
        return listasEntrada;
    }

    /**
     * Asigna listas de entrada
     */
    public void setListasEntrada(List entrada) {
        this.listasEntrada = entrada;
    }

    /**
     * Devuelve las listas de salida, que pasarán a ser de entrada de la siguiente.
     */
    public List getListasSalida() {
        return listasSalida;
    }

    /**
     * Asigna las listas de salida
     */
    public void setListasSalida(List salida) {
        this.listasSalida = salida;
    }

    /**Aquí se cargaran datos de validaciones, operaciones previas, es decir, las tareas en las que se cargan datos
     * (como todas) pero ademas se opera con ellos.
     */
    public List getListaOperacionesPrevias() {
        return listaOperacionesPrevias;
    }

    /**
     * Asigna el valor de lista de operaciones previas
     */
    public void setListaOperacionesPrevias(List operacionesPrevias) {
        this.listaOperacionesPrevias = operacionesPrevias;
    }

    /**Activador que asigna las tareas previas de esta.
     */
    public Activador getActivador() {
        return activador;
    }

    /**
     * Asigna activador
     */
    public void setActivador(Activador activador) {
        this.activador = activador;
    }

    public Enlazador getEnlazador() {
        return this.enlazador;
    }

    /**Asigna el enlazador*/
    public void setEnlazador(Enlazador enlazador) {
        this.enlazador = enlazador;
    }

    /**
     * Acciones de la tarea
     */
    public List getListaAcciones() {
        return listaAcciones;
    }

    /**
     * Asigna valor de listaAcciones
     */
    public void setListaAcciones(List listaAcciones) {
        this.listaAcciones = listaAcciones;
    }

    public BaseDatos getBaseDatos() {
        return baseDatos;
    }

    public void setBaseDatos(BaseDatos baseDatos) {
        this.baseDatos = baseDatos;
    }

    /**
     * Devuelve la instancia permisos asociado a esta tarea.
     * Si no hay ninguno asignado, se crea uno que permite siempre.
     */
    public Permisos getPermisos() {
        if (permisos == null) {
            permisos = new PermisosSiempre();
        }
        return permisos;
    }

    /**
     * Asigna el permisos
     */
    public void setPermisos(Permisos permisos) {
        this.permisos = permisos;
    }

    public boolean getLanzable() {
        return lanzable;
    }

    public void setLanzable(boolean lanzable) {
        this.lanzable = lanzable;
    }

    public Cancelador getCancelador() {
        return cancelador;
    }

    public void setCancelador(Cancelador cancelador) {
        this.cancelador = cancelador;
    }

    /**
     * Obtiene el mensaje que se muestra al usuario como confirmación de la operación.
     */
    public String getMensajeConfirmacion() {
        return mensajeConfirmacion;
    }

    /**
     * Asigna el mensaje que se muestra al usuario como confirmación de la operación.
     * @param mensajeConfirmacion mensaje propio de la acción.
     */
    public void setMensajeConfirmacion(String mensajeConfirmacion) {
        this.mensajeConfirmacion = mensajeConfirmacion;
    }

    /**
     * Obtiene listaIniciadores
     *
     * @return el listaIniciadores
     */
    public List<Iniciador> getListaIniciadores() {
        return listaIniciadores;
    }

    /**
     * Especifica el listaIniciadores
     * @param listaIniciadores la listaIniciadores a establecer
     */
    public void setListaIniciadores(List<Iniciador> listaIniciadores) {
        this.listaIniciadores = listaIniciadores;
    }
}
