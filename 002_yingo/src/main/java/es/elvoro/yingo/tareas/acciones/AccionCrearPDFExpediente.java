package es.elvoro.yingo.tareas.acciones;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.BaseDatosYingoException;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.usuarios.Usuario;

import java.io.InputStream;
import java.util.Map;

/**
 * Acción para la generación de un fichero pdf a partir de un informe Jasper
 * Report que guarda su ruta en un campo en base de datos.
 * Este informe precisa tanto los campos del expediente como
 * la imagen que se ha establecido en la propiedad imagenInstancia con el nombre nombreCampoImagen
 *
 */
public class AccionCrearPDFExpediente extends AccionCrearPDF {

    private String imagenInstancia;

    @Override
    protected Map obtenerParametrosInforme(Dao dao, String idTarea, String codexpediente, Map<String, String> datos,
                                           Usuario usuario) throws YingoException {

        // Base parameters first, then every case-file value. A data field with the same name as a
        // base key, such as dao, replaces it.
        Map parametros = super.obtenerParametrosInforme(dao, idTarea, codexpediente, datos, usuario);

        // Añadimos los datos de la solicitud como parametros
        anadirParamSolicitud(dao, codexpediente, parametros);
        return parametros;
    }

    private void anadirParamSolicitud(Dao dao, String codExpediente, Map parametros)
            throws BaseDatosYingoException {

        Map valoresDatos = getBaseDatos().getTablaDatos().obtenerMapDatos(dao, codExpediente,
                getIdAplicacion());
        // Añadimos cada campo por separado como un parametro
        parametros.putAll(valoresDatos);

        // Si indicamos la imagen de instancia la agregamos al mapa de parametros
        if (getImagenInstancia() != null && getNombreCampoImagen() != null &&
                !getImagenInstancia().equals("") && !getNombreCampoImagen().equals("")) {

            // Only added when both the resource name and the key are non-empty. The value is null
            // if the resource is not found. It is put last, so it overrides a data field with the
            // same key.
            InputStream inStreamImagen = obtenerStream(getImagenInstancia());
            parametros.put(getNombreCampoImagen(), inStreamImagen);

        }
    }


    public String getImagenInstancia() {
        return imagenInstancia;
    }

    public void setImagenInstancia(final String imagenInstancia) {
        this.imagenInstancia = imagenInstancia;
    }

    public String getNombreCampoImagen() {
        return nombreCampoImagen;
    }

    public void setNombreCampoImagen(
            final String nombreCampoImagen) {
        this.nombreCampoImagen = nombreCampoImagen;
    }

    private String nombreCampoImagen;

}
