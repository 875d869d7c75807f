/*
 * Decodes Base64 text held in one form field and writes the bytes as a file under a new random
 * relative directory, using the session file utility. It then replaces the field value with that
 * relative path. Any failure, such as a missing value or a bad encoding, propagates to
 * OperacionPreviaAbstracta, which turns it into its error message.
 */
package es.elvoro.yingo.tareas.previas.operacion;

import es.elvoro.yingo.campos.Campo;
import es.elvoro.yingo.excepciones.FicheroYingoException;
import es.elvoro.yingo.tareas.previas.OperacionPreviaAbstracta;
import es.elvoro.yingo.usuarios.Usuario;
import es.elvoro.yingo.utils.UtilMiscelaneo;
import es.elvoro.yingo.utils.fichero.UtilFichero;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import java.util.Base64;

/**
 * Convierte una cadena de texto codificada en base64 a un fichero en el path de sesión
 */
public class OperacionBase64aFichero extends OperacionPreviaAbstracta {

    private UtilFichero utilFicheroSession;
    private Campo campoFichBase64;

    @Override
    protected boolean _realizaOperacion(String codExpediente, Map campos, Usuario usuario, Calendar fecha, List parametrosError) throws Exception {
        String fichBase64 = (String)campos.get(getCampoFichBase64().getId());
        // Each call gets its own 30-character random directory, so files from separate calls do
        // not share a path.
        String pathRelativo = UtilMiscelaneo.generarHashAleatorio(30);


        convertirAFicheroCadenasTexto(getCampoFichBase64().getId(), fichBase64, pathRelativo);
        // The stored path is the random directory plus the field id, which is also the file name
        // passed to escribirFichero as clave.
        campos.put(getCampoFichBase64().getId(), pathRelativo + File.separator + campoFichBase64.getId());
        return true;
    }

    private void convertirAFicheroCadenasTexto(String clave, String valor, String pathRelativo) throws IOException, FicheroYingoException {

        // The MIME decoder ignores line breaks and other characters outside the Base64 alphabet,
        // so wrapped text decodes too.
        byte[] bytesCadenaDecode = Base64.getMimeDecoder().decode(valor);
        ByteArrayInputStream miInputStream = new ByteArrayInputStream(bytesCadenaDecode);
        utilFicheroSession.escribirFichero(miInputStream, pathRelativo, clave);
    }

    public Campo getCampoFichBase64() {
        return campoFichBase64;
    }

    public void setCampoFichBase64(Campo campoFichBase64) {
        this.campoFichBase64 = campoFichBase64;
    }

    public UtilFichero getUtilFicheroSession() {
        return utilFicheroSession;
    }

    public void setUtilFicheroSession(UtilFichero utilFicheroSession) {
        this.utilFicheroSession = utilFicheroSession;
    }
}
