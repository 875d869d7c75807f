/*
 * Sends a plain-text email that summarises the fields a user filled in for a task of a case.
 * doAccion reads the recipient address from the latest stored value of a configured field.
 * enviarCorreo then fills a SimpleMailMessage: the addresses come from incluirDireccionesCorreo,
 * the subject and body come from the inherited templates with their placeholders replaced, and a
 * body block is built by construirMensaje from the task's output field lists. The mail sender and
 * the task bean both come from the injected SpringContextUtil. Field values come from the same
 * datos map the action receives.
 */
package es.elvoro.yingo.tareas.acciones;

import es.elvoro.yingo.bbdd.BaseDatos;
import es.elvoro.yingo.campos.Campo;
import es.elvoro.yingo.campos.ListaCampos;
import es.elvoro.yingo.campos.html.GeneradorHtmlCheckBoxMensaje;
import es.elvoro.yingo.context.SpringContextUtil;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.TareaYingoException;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.negocio.Datos;
import es.elvoro.yingo.tareas.Tarea;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.mail.SimpleMailMessage;
import org.springframework.mail.javamail.JavaMailSender;

/**
 * Clase que permite enviar un correo con los datos acumulados en la
 * realización de las tareas de un expediente.
 * 
 */
public class AccionCorreoEnviarTarea extends AccionCorreoAbstracto {

    /**
     * Id of the case field whose most recent stored value is the recipient address.
     */
    private String campoDestinatario;

    private SpringContextUtil springContextUtil;

    private BaseDatos baseDatos;

    @Override
    public void doAccion(Dao dao, String idTarea,
            String codexpediente, Map<String, String> datos,
            Usuario usuario) throws YingoException {

        // Obtenemos el valor de la dirección de correo electrónico
        Datos campo = getBaseDatos().getTablaDatos().obtenerUltimoValorCampo(dao,
                getIdAplicacion(), codexpediente, getCampoDestinatario());
        // With no stored value the address is empty, so <DIRECCION_CORREO_PARA> in para is
        // replaced by an empty string.
        String destinatario = campo != null ? campo.getDatValor() : "";

        // Enviamos el correo
        this.enviarCorreo(dao, destinatario, idTarea, codexpediente,
                datos, usuario);

    }

    private void enviarCorreo(Dao dao, String direccionCorreo,
            String idTarea, String codExpediente,
            Map<String, String> datos, Usuario usuario)
            throws YingoException {
        // Every failure in this block, including the TareaYingoException thrown for a missing
        // sender or missing recipients, is rethrown as a YingoException with the key
        // excepcion.yingo.correo.
        try {

            JavaMailSender javaMailSender = getSpringContextUtil().getJavaMailSender();

            SimpleMailMessage simpleMailMessage = new SimpleMailMessage();

            // Consultamos las direcciones de correo a enviar
            this.incluirDireccionesCorreo(simpleMailMessage, direccionCorreo);

            // Establecemos el asunto
            simpleMailMessage.setSubject(getAsunto().replace("<CODIGO_EXPEDIENTE>", codExpediente));

            // Obtenemos la tarea
            Tarea tarea = (Tarea) getSpringContextUtil().getBean(
                            this.getIdAplicacion(), idTarea);

            // Construimos el mensaje con la información de la tarea y lo
            // colgamos del texto
            String mensaje = this.construirMensaje(tarea, datos);
            // Only <DATOS> is replaced in the body. A null body template makes this call fail, and
            // the failure ends in the catch below.
            simpleMailMessage.setText(getTextoMensaje().replace(
                            "<DATOS>", mensaje));

            // Enviamos el correo
            javaMailSender.send(simpleMailMessage);
        } catch (Exception e) {
            throw new YingoException("excepcion.yingo.correo");
        }
    }

    /**
     * Builds the body block. For each output list of the task it writes a header with the list
     * description in upper case, then one tab-indented line for each field whose value in datos is
     * neither null nor empty. Example: list 'Datos' with fields a='42' and b='' gives '
     * DATOS:\n\t\t<text of a> : 42\n' plus the newline that closes the list; b is skipped. A null
     * task, or a task with no lists, yields an empty string.
     */
    private String construirMensaje(Tarea tarea,
            Map<String, String> datos) {

        StringBuilder infoTarea = new StringBuilder();

        if (tarea != null) {
            // Recorremos las listas de los datos de salida
            List<ListaCampos> listasSalida = tarea
                    .getListasSalida();
            if (listasSalida != null && listasSalida.size() > 0) {

                Iterator<ListaCampos> iter = listasSalida
                        .iterator();
                // Set to true again for each non-null list, so the header is written once, just
                // before the first field that has a value. A list with no filled fields gets no
                // header.
                boolean escribirListaCampos = false;

                while (iter.hasNext()) {
                    ListaCampos lc = iter.next();
                    if (lc != null) {
                        escribirListaCampos = true;

                        List<Campo> campos = lc.getListaCampos();
                        if (campos != null) {
                            Iterator<Campo> iterC = campos.iterator();

                            while (iterC.hasNext()) {
                                Campo cpo = iterC.next();

                                // Obtenemos del mapa el dato
                                String dato = datos.get(cpo.getId());

                                // Si el campo no se ha seleccionado no lo
                                // consideramos
                                if (dato != null && !dato.equals("")) {
                                    if (escribirListaCampos) {
                                        infoTarea.append(" ");
                                        infoTarea.append(lc
                                                .getDescripcion()
                                                .toUpperCase());
                                        infoTarea.append(":\n");
                                        escribirListaCampos = false;
                                    }

                                    infoTarea.append("\t\t");
                                    infoTarea
                                    .append(getSpringContextUtil()
                                    .obtenerMensajeI18n(cpo
                                    .getDescripcion(),
                                    getSpringContextUtil()
                                    .obtenerLocaleDefecto()));
                                    infoTarea.append(" : ");

                                    // Check-box fields print their configured selection message
                                    // instead of the raw submitted value.
                                    if (cpo.getGeneradorHTML() instanceof GeneradorHtmlCheckBoxMensaje) {
                                        GeneradorHtmlCheckBoxMensaje cpbox = (GeneradorHtmlCheckBoxMensaje) cpo
                                        .getGeneradorHTML();
                                        infoTarea.append(cpbox
                                                .getMensajeSeleccion());
                                    } else {
                                        infoTarea.append(dato);
                                    }

                                    infoTarea.append("\n");
                                }

                            }
                        }
                    }
                    // Appended after every list, even a null one or one with no filled fields, so
                    // the lists are separated by a blank line.
                    infoTarea.append("\n");
                }
            }
        }

        return infoTarea.toString();
    }

    /**
     * Fills in the sender, reply-to and recipients. A null sender throws at once, and reply-to is
     * optional. In para entries, <DIRECCION_CORREO_PARA> is replaced with the looked-up address,
     * while copia and copiaOculta are used unchanged. If para, copia and copiaOculta are all null
     * the method throws, so at least one of them must be set.
     */
    private void incluirDireccionesCorreo(SimpleMailMessage
            simpleMailMessage, String direccionCorreo) throws TareaYingoException {

        if (getDe() == null) {
            throw new TareaYingoException("excepcion.yingo.correo");
        }

        simpleMailMessage.setFrom(getDe());

        if (getResponderA() != null) {
            simpleMailMessage.setReplyTo(getResponderA());
        }

        boolean lanzarExcepcion = true;

        if (getPara() != null) {
            String[] para = getPara();
            // A new array is built, so the configured para templates keep their placeholder for
            // later sends.
            String[] nuevoPara = new String[para.length];
            for (int i = 0; i < para.length; i++) {
                String dato = para[i].replace(
                        "<DIRECCION_CORREO_PARA>", direccionCorreo);
                nuevoPara[i] = dato;
            }

            simpleMailMessage.setTo(nuevoPara);

            lanzarExcepcion = false;
        }

        if (getCopia() != null) {
            simpleMailMessage.setCc(getCopia());
            lanzarExcepcion = false;
        }

        if (getCopiaOculta() != null) {
            simpleMailMessage.setBcc(getCopiaOculta());
            lanzarExcepcion = false;
        }

        if (lanzarExcepcion) {
            throw new TareaYingoException("excepcion.yingo.correo");
        }

    }

    public SpringContextUtil getSpringContextUtil() {
        return springContextUtil;
    }

    public void setSpringContextUtil(final SpringContextUtil springContextUtil) {
        this.springContextUtil = springContextUtil;
    }

    public BaseDatos getBaseDatos() {
        return baseDatos;
    }

    public void setBaseDatos(final BaseDatos baseDatos) {
        this.baseDatos = baseDatos;
    }

    public String getCampoDestinatario() {
        return campoDestinatario;
    }

    public void setCampoDestinatario(final String campoDestinatario) {
        this.campoDestinatario = campoDestinatario;
    }
}
