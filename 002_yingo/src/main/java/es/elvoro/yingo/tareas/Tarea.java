package es.elvoro.yingo.tareas;

import es.elvoro.yingo.aplicacion.canceladores.Cancelador;
import es.elvoro.yingo.aplicacion.permisos.Permisos;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.multiidioma.MensajeI18n;
import es.elvoro.yingo.tareas.activadores.Activador;
import es.elvoro.yingo.tareas.asignadoresUsuarios.AsignadorUsuario;
import es.elvoro.yingo.tareas.enlazadores.Enlazador;
import es.elvoro.yingo.tareas.iniciador.Iniciador;
import es.elvoro.yingo.tareas.plazos.Plazo;
import es.elvoro.yingo.usuarios.Usuario;
import es.elvoro.yingo.utils.IdDescripcion;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** Interfaz Tarea de implementación obligatoria por todos los tipos de tareas
 *
 */
public interface Tarea extends IdDescripcion {
    /**
     * Descripción de la tarea para la aplicación indicada.
     */
    public String getDescripcion(String idAplicacion);

    public String getDescripcion();

    /**
     * Indica el rol que es necesario para completar esta tarea.
     * @return El rol necesario para completar la tarea. Pueder ser null cuando cualquiera
     * puede hacer esta tarea.
     */
    public String getRol();

    /**
     * Obtiene el asignador de usuario, aquel que asigna o/u obtiene una lista de la cual
     * posteriormente puede ser asignado un usuario.
     */
    public AsignadorUsuario getAsignadorUsuario();

    /**
     * Es el plazo en el que este tarea debe de haber finalizado
     * @return plazo de la tarea.
     */
    public Plazo getPlazo();

    /**
     * Listas de entrada para las que hace falta completar alguno de los campos para poder iniciar
     * la tarea
     * @return listas de entrada o null cuando no es preciso solicitar datos de entrada a
     * ningún campo de ninguna lista.
     */
    public List getListasEntrada();

    /**
     * Listas de salida de esta tarea para las que hay que completar alguno de los campos
     * sirviendo de entrada para alguna tarea siguiente.
     */
    public List getListasSalida();

    /**
     * Listas de operaciones previas de la tarea.
     */
    public List getListaOperacionesPrevias();

    /**
     * Acciones que se deben realizar en la tarea.
     * @return lista de acciones, o null si no hay acciones.
     */
    public List getListaAcciones();

    /**
     * Devuelve lo que se debe de activar cuando se complete esta tarea.
     */
    public Activador getActivador();

    /**
     * Enlazador asociado a una tarea.
     * @return la instancia del enlazador, o null si la tarea no requiere ningún enlazador.
     */
    public Enlazador getEnlazador();

    /**
     * Lista con los iniciadores que determinan si una tarea es iniciable o no.
     */
    public List<Iniciador> getListaIniciadores();
    
    /**
     * Finaliza la tarea.
     */
    public void ejecuta(Dao dao, String idAplicacion, Map datos,
            Usuario user) throws Exception;

    /**
     * Valida los campos y devuelve una lista de mensajes en caso de existir alguna incidencia en la
     * validación.
     * @return lista con mensajes de error.
     */
    public List<MensajeI18n> validaCampos(Map mapCampos);

    /**
     * Valida el formulario.
     * @param fechaActual fecha actual.
     */
    public List<MensajeI18n> validaFormulario(String codExpediente, Map mapDatos,
            Usuario user, Calendar fechaActual);

    /**
     * Indica si la tarea se ejecuta al comenzar un expediente o no.
     */
    public boolean getEsInicial();

    /**
     * Devuelve el cancelador de la tarea.
     */
    public Cancelador getCancelador();

    /**
     * Devuelve si la tarea en sí misma es capaz de ser lanzada o no (lanzable).
     */
    public boolean getLanzable();

    /**
     * Indica si es una tarea lanzable.
     */
    public void setLanzable(boolean lanzable);

    /**
     * Devuelve el permisos concreto de la tarea.
     */
    public Permisos getPermisos();

    /**
     * Asigna el permisos a nivel de tarea
     */
    public void setPermisos(Permisos permiso);

    /** Obtiene el mensaje que se muestra al usuario como confirmación de la operación.
     */
    public String getMensajeConfirmacion();

    public void setMensajeConfirmacion(String mensaje);

    /** Valida campos y cualquier otra incidencia que pueda existir al iniciar la tarea en el contexto actual.
     */
    public List<MensajeI18n> validaTodo(String codExpediente, Map mapDatos,
            Usuario user, Calendar fechaActual);
}
