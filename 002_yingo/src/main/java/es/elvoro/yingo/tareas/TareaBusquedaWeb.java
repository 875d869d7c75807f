/*
 * Turns the search into a free-text web search. A single input value, taken from campoBusquedaWeb,
 * is tested against every field of listaCamposConsulta with OR inside a parenthesis. Then each
 * field of listaCamposConsultaAnd adds an AND clause with its own value. The overridden operator
 * method opens the parenthesis on the first clause, and the query builder closes it after the OR
 * group, or after the AND group when the OR group was empty.
 */
package es.elvoro.yingo.tareas;

import es.elvoro.yingo.campos.Campo;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TareaBusquedaWeb extends TareaBusquedaImp{

    private Campo campoBusquedaWeb;
    private List<Campo> listaCamposConsultaAnd;
    /**
     * When true, each non-empty value is wrapped in %, so "ana" becomes "%ana%" and the like
     * clause matches it anywhere in the text.
     */
    private boolean tipoConsultaLike = false;

    public TareaBusquedaWeb() {
        super();
    }
    /**
     * Ignores idCampo and always reads the search box value, so every OR field is compared with
     * the same input.
     */
    protected Object obtenerValorParaConsultaWeb(String idCampo, Map datos) {
        String idCampoBusquedaWeb = getCampoBusquedaWeb() != null ? getCampoBusquedaWeb().getId() : null;
        return obtenerValorParaConsulta(idCampoBusquedaWeb, datos);
    }
    protected StringBuilder obtenerConsultayCargarParametros(Map datos, List<Object> parametros, Usuario usuario) {
        StringBuilder consulta = new StringBuilder("FROM \n");
        consulta.append(getNombreTabla() + " tabla\n ");
        int cont = 0;
        if (getListaCamposConsulta() != null && !getListaCamposConsulta().isEmpty()){
            for (Iterator iterator = getListaCamposConsulta().iterator(); iterator.hasNext();) {
                Campo miCampo = (Campo) iterator.next();
                String idCampo = miCampo != null ? miCampo.getId() : null;
                Object valor = obtenerValorParaConsultaWeb(idCampo, datos);
                if (anadirConsultayCargarParametroValor(consulta, parametros, idCampo, valor, cont,"OR")) {
                    cont++;
                }
            }
        }
        boolean cerrarParentesisWhere = false;
        // A positive cont means the OR group opened "WHERE ( " and must close it here; otherwise
        // the first AND clause will open it.
        if (cont >0){
            consulta.append(")");
        }else{
            cerrarParentesisWhere = true;
        }
        if (getListaCamposConsultaAnd() != null && !getListaCamposConsultaAnd().isEmpty()){
             for (Iterator iterator = getListaCamposConsultaAnd().iterator(); iterator.hasNext();) {
                Campo miCampo = (Campo) iterator.next();
                String idCampo = miCampo != null ? miCampo.getId() : null;
                Object valor = obtenerValorParaConsulta(idCampo, datos);
                if (anadirConsultayCargarParametroValor(consulta, parametros, idCampo, valor, cont, "AND")) {
                    cont++;
                }
             }
             // Closes the parenthesis opened by the first AND clause. If neither group added a
             // clause, no parenthesis exists and the fixed restriction starts with a plain WHERE.
             if(cont >0 && cerrarParentesisWhere){
                consulta.append(")");
             }
        }
        if(anadirRestriccionFija(consulta,cont,datos,usuario)){
            cont++;
        }
        return consulta;
    }

    protected void anadirOperadorConsulta(StringBuilder consulta, int cont, String condicionSql) {
        // Only the first clause, with cont 0, opens the parenthesis, so at most one is opened.
        consulta.append(cont == 0 ? " WHERE ( " : " " + condicionSql + " ");
    }
    protected Object obtenerValorParaConsulta(String idCampo, Map datos) {
        Object resultCampo = null;
        if (tipoConsultaLike){
            resultCampo =  ((idCampo != null && datos != null && datos.get(idCampo) != null) && !datos.get(idCampo).equals(""))?  "%"+datos.get(idCampo)+"%" : null;
        }else{
            resultCampo =  ((idCampo != null && datos != null && datos.get(idCampo) != null) && !datos.get(idCampo).equals(""))?  datos.get(idCampo) : null;
        }
        return resultCampo;
    }

    public Campo getCampoBusquedaWeb() {
        return campoBusquedaWeb;
    }

    public void setCampoBusquedaWeb(Campo campoBusquedaWeb) {
        this.campoBusquedaWeb = campoBusquedaWeb;
    }

    public List<Campo> getListaCamposConsultaAnd() {
        return listaCamposConsultaAnd;
    }

    public void setListaCamposConsultaAnd(List<Campo> listaCamposConsultaAnd) {
        this.listaCamposConsultaAnd = listaCamposConsultaAnd;
    }

    public boolean isTipoConsultaLike() {
        return tipoConsultaLike;
    }

    public void setTipoConsultaLike(boolean tipoConsultaLike) {
        this.tipoConsultaLike = tipoConsultaLike;
    }

}
