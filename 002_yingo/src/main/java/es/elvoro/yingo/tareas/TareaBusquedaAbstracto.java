package es.elvoro.yingo.tareas;

import es.elvoro.yingo.campos.Campo;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.tareas.exportadores.Exportador;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**Super clase de las tareas de búsqueda de datos de un almacén de datos. Contiene
 * a grandes rasgos:
 * 1) Qué campo indica que se deben exportar los datos
 * 2) Un exportador.
 *
 * Si el campo exportar tiene valor, en vez de visualizar el resultado de la consulta, se exporta.
 */
public abstract class TareaBusquedaAbstracto extends TareaImpl implements TareaBusqueda {

    /** Campo cuyo valor, si existe en los datos, indica que se deben exportar los resultados.
     */
    private Campo campoExportar;
    /**Exportador de los resultados*/
    private Exportador exportador;
    /** Si se trata del tipo de busqueda por detalle que no de un listado sino de un detalle de un objeto */
    private boolean esBusquedaDetalle=false;

    public TareaBusquedaAbstracto() {
        setEsBusquedaDetalle(false);
    }

    /**
     * Coloca el resultado de la consulta en el mapa para el caso de que no sea una exportación.
     * @param datos Mapa de datos
     * @param resultadoConsulta Resultado de la consulta
     */
    protected void colocarResultadoDatos(Map datos, List resultadoConsulta) {
        datos.put(TareaBusqueda.CLAVE_RESULTADO_CONSULTA, resultadoConsulta);
        datos.put(TareaBusqueda.CLAVE_ES_BUSQUEDA_DETALLE, isEsBusquedaDetalle());
    }

    /**
     * Exporta el resultado de la consulta y coloca ese resultado en el mapa de datos
     * cuando se trata de una exportación
     * @param resultadoConsulta Resultado de la consulta
     * @param datos Mapa de datos
     */
    protected void exportarDatos(List resultadoConsulta, Map datos)
                                                     throws YingoException{
        InputStream inputStream = getExportador().exportar(resultadoConsulta);
        datos.put(TareaBusqueda.CLAVE_RESULTADO_EXPORTACION, inputStream);
        datos.put(TareaBusqueda.CLAVE_RESULTADO_NOMBREFICHERO, getExportador().getNombreFicheroExportado());
        datos.put(TareaBusqueda.CLAVE_RESULTADO_MIMEFICHERO, getExportador().getMimeFicheroExportado());
    }

    /**
     * Indica si debe realizarse una exportación o una consulta, dependiendo de si en los datos
     * existe un valor para el campo exportar.
     *
     * @param datos Mapa de datos
     */
    protected boolean esExportar (Map datos){
        Object valorExportar;
        /*Si el exportador no existe, devuelve que no debe exportarse (sí consultarse)*/
        if (getExportador() == null){
            return false;
        }
        String idCampoExportar = getCampoExportar() != null ? getCampoExportar().getId() : null;
        valorExportar = (datos != null && idCampoExportar != null) ? datos.get(idCampoExportar) : null;

        return (valorExportar != null);
    }

    /**
     * Devuelve el valor del campo para la consulta.
     * @param idCampo Identificador del campo (normalmente el nombre del atributo).
     * @param campoValores Mapa de datos
     * @return El valor del campo. El valor null cuando no existe idCampo en campoValores.
     */
    protected Object obtenerValorParaConsulta (String idCampo, Map campoValores){
        return ((idCampo != null && campoValores != null && campoValores.get(idCampo) != null) ?
                    campoValores.get(idCampo) :
                            null);
    }

    /**
     * Obtiene el exportador
     */
    public Exportador getExportador() {
        return exportador;
    }

    /**
     * Asigna el exportador
     */
    public void setExportador(Exportador exportador) {
        this.exportador = exportador;
    }

    /**
     * Obtiene el campo que determina si debe exportar o no
     */
    public Campo getCampoExportar() {
        return campoExportar;
    }

    /**
     * Asigna el campo exportar
     */
    public void setCampoExportar(Campo campoExportar) {
        this.campoExportar  = campoExportar;
    }

    /**
     * Indica si es una busqueda por detalle.
     */
    public boolean isEsBusquedaDetalle() {
        return esBusquedaDetalle;
    }

    /**
     * Modifica esBusquedaDetalle
     */
    public void setEsBusquedaDetalle(boolean busquedaDetalle) {
        this.esBusquedaDetalle = busquedaDetalle;
    }
}
