package es.elvoro.yingo.tareas;

public interface TareaBusqueda  {

    /**
     * En el resultado de la consulta, se guarda el resultado de la consulta
     * bajo esta clave.
     */
    public  static final String CLAVE_RESULTADO_CONSULTA="resultadoConsulta";
    /**
     * Los resultados de la exportación se guarda con esta clave.
     */
    public  static final String CLAVE_RESULTADO_EXPORTACION="resExport";
    /**
     * El nombre del fichero se guarda en esta clave
     */
    public  static final String CLAVE_RESULTADO_NOMBREFICHERO = "resExportNombreFichero";
    /** Cabecera MIME
     */
    public  static final String CLAVE_RESULTADO_MIMEFICHERO = "resExportMimeFichero";

    public  static final String CLAVE_ES_BUSQUEDA_DETALLE = "esBusquedaDetalle";

}
