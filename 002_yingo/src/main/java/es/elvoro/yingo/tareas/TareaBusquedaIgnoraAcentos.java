package es.elvoro.yingo.tareas;

import java.util.List;

/**
 * Subclase de TareaBusqueda que ignora acentos y la
 * diferencia entre mayúsculas y minúsculas.
 */
public class TareaBusquedaIgnoraAcentos extends TareaBusquedaWeb{

    /**
     * Restricción a añadir en tipo String
     * @param idCampo Identificador de la restricción
     * @param valor Valor de la restricción
     * @param consulta Consulta a la que añadir la restricción
     * @param parametros Parámetros de la consulta
     */
    @Override
    protected void anadirRestriccionString(String idCampo, String valor, StringBuilder consulta, List<Object> parametros) {
        consulta.append("( LOWER( TRANSLATE( tabla." + idCampo
                + " ,'\u00e1\u00e9\u00ed\u00f3\u00fa\u00c1\u00c9\u00cd\u00d3\u00da\u00e0\u00e8\u00ec\u00f2\u00f9\u00c0\u00c8\u00cc\u00d2\u00d9','aeiouAEIOUaeiouAEIOU'))) ");
        consulta.append(" like ( LOWER ( TRANSLATE(?,'\u00e1\u00e9\u00ed\u00f3\u00fa\u00c1\u00c9\u00cd\u00d3\u00da\u00e0\u00e8\u00ec\u00f2\u00f9\u00c0\u00c8\u00cc\u00d2\u00d9','aeiouAEIOUaeiouAEIOU')))");
        parametros.add(valor.toLowerCase().replace('*','%'));
    }

}
