/*
 * Builds and runs a paged HQL search over one entity table, using values from the request map, and
 * writes the rows back into that same map. ejecuta does nothing else unless the action is a page
 * turn: first it resets the page, then it builds the FROM/WHERE text and its positional parameters
 * from the configured fields plus an optional fixed restriction. It then counts the matches,
 * appends the ordering and fetches one page. Each Campo only supplies a key into the map: the
 * page, page size, sort field and sort direction are read from the map under those keys. The
 * pagination summary is written back under the page field's key, which replaces the page number
 * read from there.
 */
package es.elvoro.yingo.tareas;

import es.elvoro.yingo.campos.Campo;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.multiidioma.MensajeI18n;
import es.elvoro.yingo.tareas.busqueda.RestriccionHqlBusqueda;
import es.elvoro.yingo.usuarios.Usuario;
import es.elvoro.yingo.utils.maps.DatosEnMap;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TareaBusquedaImp extends TareaBusquedaAbstracto {

    private String nombreTabla;
    /**
     * Fields whose map values become AND-joined clauses; a field whose value is null or an empty
     * string adds no clause.
     */
    private List<Campo> listaCamposConsulta;
    private Campo campoOrdenadoPor;
    private Campo campoTipoOrdenacion;
    private Campo campoPagina;
    private Campo campoRegistrosPagina;
    /**
     * Optional extra HQL condition appended after the field clauses; its text is built on each
     * call from the map and the user.
     */
    private RestriccionHqlBusqueda restriccionHqlBusqueda;

    public TareaBusquedaImp() {
        // This value is copied into the map as esBusquedaDetalle along with every result list.
        setEsBusquedaDetalle(false);
    }

    public void ejecuta(Dao dao, String idAplicacion, Map datos, Usuario usuario) throws Exception {
        // Any action other than accionParam "pag" counts as a new search, so the stored page is
        // cleared and obtenerNumeroPagina falls back to page 0.
        boolean esPaginar = esPaginar(datos);
        if (!esPaginar) {
            inicializarNumeroPaginaBuscar(datos);
        }
        List<Object> parametros = new ArrayList<Object>();
        StringBuilder consulta = obtenerConsultayCargarParametros(datos, parametros, usuario);
        Object[] paramArray = parametros.toArray(new Object[parametros.size()]);
        // The count runs before ordering is appended and uses the same parameter array. A zero
        // count returns an empty list without running the main query or writing pagination info.
        Integer numeroRegistrosTotales = obtenerCuantos(dao, consulta.toString(), paramArray);
        if (numeroRegistrosTotales.intValue() == 0) {
            colocarResultadoDatos(datos, new ArrayList());
            return;
        }
        anadirOrdenacion(consulta, datos);

        Collection resConsulta = ejecutarConsulta(dao, consulta.toString(), paramArray, datos);
        // This must come after ejecutarConsulta. It reads the page number from the map and then
        // overwrites that same entry with the pagination map.
        colocarResultadosPaginacion(datos, numeroRegistrosTotales);
        List resultadoConsulta = listaResultadosBusqueda(resConsulta);
        if (esExportar(datos)) {
            exportarDatos(resultadoConsulta, datos);
        } else {
            colocarResultadoDatos(datos, resultadoConsulta);
        }
    }

    protected void colocarResultadoDatos(Map datos, List resultadoConsulta) {
        datos.put("resultadoConsulta", resultadoConsulta);
        datos.put("esBusquedaDetalle", isEsBusquedaDetalle());
    }

    /**
     * Does nothing when no page field is configured. registrosPagina may be null when no page size
     * was given.
     */
    private void colocarResultadosPaginacion(Map datos, Integer numeroRegistrosTotales) {
        String idCampoPagina = getCampoPagina() != null ? getCampoPagina().getId() : null;
        if (idCampoPagina== null){
            return;
        }

        Integer numeroPagina = obtenerNumeroPagina(datos);
        Integer registrosPagina = obtenerRegistrosPorPagina(datos);
        
        Map<String, Object> resultadoPaginacion = new HashMap<String, Object>();
        resultadoPaginacion.put("numeroPagina", numeroPagina);
        resultadoPaginacion.put("registrosPagina", registrosPagina);
        resultadoPaginacion.put("numeroRegistrosTotales", numeroRegistrosTotales);

        datos.put(idCampoPagina, resultadoPaginacion);
    }

    /**
     * A missing or empty page value means page 0. Pages are zero-based.
     */
    private Integer obtenerNumeroPagina(Map datos) {
        String idCampoPagina = getCampoPagina() != null ? getCampoPagina().getId() : null;
        Object valorPagina = (datos != null && idCampoPagina != null) ? datos.get(idCampoPagina) : null;
        // Integer.valueOf throws NumberFormatException for non-numeric text such as "2a".
        return (valorPagina != null && !"".equals(valorPagina.toString())) ? Integer.valueOf(valorPagina.toString()) : 0;
    }

    private Integer obtenerRegistrosPorPagina(Map datos) {
        String idCampoRegistrosPagina = getCampoRegistrosPagina() != null ? getCampoRegistrosPagina().getId() : null;
        Object valorRegistrosPagina = (datos != null && idCampoRegistrosPagina != null) ? datos.get(idCampoRegistrosPagina) : null;
        // Unlike the page number, a missing page size yields null, and ejecutarConsulta then
        // fetches every row.
        return (valorRegistrosPagina != null && !"".equals(valorRegistrosPagina.toString())) ? Integer.valueOf(valorRegistrosPagina.toString()) : null;
    }

    private Collection ejecutarConsulta(Dao dao, String consulta, Object[] paramArray, Map datos) {
        Integer pagInteger = obtenerNumeroPagina(datos);
        Integer registrosPagina = obtenerRegistrosPorPagina(datos);
        Collection resConsulta = null;
        if (registrosPagina!= null){
            // The zero-based page times the page size gives the first row offset: page 2 with 20
            // rows per page starts at row 40.
            int regInicial = pagInteger.intValue()*registrosPagina.intValue();
            resConsulta = dao.ejecutarConsultaParametrosRango(consulta, paramArray, regInicial,registrosPagina);
        }else{
            resConsulta = dao.ejecutarConsultaParametros(consulta, paramArray);
        }
        return resConsulta;
    }

    private boolean esPaginar(Map datos) {
        // The cast assumes accionParam holds a String whenever it is present.
        String dato = datos != null ? (String) datos.get("accionParam") : null;
        return (dato != null && dato.equals("pag"));
    }

    private void inicializarNumeroPaginaBuscar(Map datos) {
        String idCampoPagina = getCampoPagina() != null ? getCampoPagina().getId() : null;
        if (idCampoPagina != null) {
            datos.put(idCampoPagina, null);
        }
    }

    private Integer obtenerCuantos(Dao dao, String consulta, Object[] paramArray) {
        Integer cuantos = dao.obtenerCuantos(consulta.toString(), paramArray);
        // A null count from the DAO is treated as no matches.
        if (cuantos == null || cuantos.intValue() == 0) {
            return new Integer(0);
        }
        return cuantos;
    }

    private void anadirOrdenacion(StringBuilder consulta, Map datos) {
        String idCampo = getCampoOrdenadoPor() != null ? getCampoOrdenadoPor().getId() : null;
        if (idCampo == null || idCampo.trim().equals("")) {
            return;
        }
        Object valor = datos != null ? datos.get(idCampo) : null;
        if (valor == null || !(valor instanceof String) || ((String)valor).trim().equals("")) {
            return;
        }
        // Only plain property names may be used to order the query
        if (!((String) valor).trim().matches("[A-Za-z0-9_.]+")) {
            return;
        }
        // If the text already contains ORDER BY, in any letter case, the new key is added after a
        // comma as a further sort key. Example: sort value cliente.nombre with direction desc
        // appends " order by tabla.cliente.nombre  desc".
        boolean existeOrderBy = (consulta.toString().toUpperCase().indexOf("ORDER BY")>= 0);
        consulta.append(existeOrderBy? ", " : " order by ");

        consulta.append("tabla." + valor + " ");
        anadirTipoOrdenacion(consulta, datos);
    }

    private void anadirTipoOrdenacion(StringBuilder consulta, Map datos) {
        String idCampo = getCampoTipoOrdenacion() != null ? getCampoTipoOrdenacion().getId() : null;
        Object valor = (idCampo != null) && (datos != null) ? datos.get(idCampo) : null;
        // Direction text is accepted only if it is ASC or DESC in any case, and it is appended
        // untrimmed. Anything else, including a missing value, gives ASC.
        String concatenar = (valor != null) && (valor instanceof String)
                && (((String)valor).trim().equalsIgnoreCase("ASC") || ((String)valor).trim().equalsIgnoreCase("DESC"))
                ? " " + (String)valor
                : " ASC";

        consulta.append(concatenar);
    }

    /**
     * Each clause added increments cont, so the first clause gets WHERE and the rest get AND.
     * Parameters are added in the same order as their ? markers, which keeps positional binding
     * aligned.
     */
    protected StringBuilder obtenerConsultayCargarParametros(Map datos, List<Object> parametros, Usuario usuario) {
        // The entity is aliased as tabla, and every clause and the sort key rely on that alias.
        StringBuilder consulta = new StringBuilder("FROM \n");
        consulta.append(getNombreTabla() + " tabla\n ");
        int cont = 0;
        for (Iterator iterator = getListaCamposConsulta().iterator(); iterator.hasNext();) {
            Campo miCampo = (Campo) iterator.next();
            String idCampo = miCampo != null ? miCampo.getId() : null;
            Object valor = obtenerValorParaConsulta(idCampo, datos);
            if (anadirConsultayCargarParametroValor(consulta, parametros, idCampo, valor, cont,"AND")) {
                cont++;
            }
        }
        if(anadirRestriccionFija(consulta,cont,datos,usuario)){
            cont++;
        }
        return consulta;
    }

    protected Object obtenerValorParaConsulta(String idCampo, Map datos) {
        return (idCampo != null && datos != null && datos.get(idCampo) != null) ? datos.get(idCampo) : null;
    }

    protected boolean anadirRestriccionFija(StringBuilder consulta, int cont, Map datos, Usuario usuario) {
        if (getRestriccionHqlBusqueda() == null){
            return false;
        }
        // Uses WHERE when no field clause was added and AND otherwise; this does not go through
        // anadirOperadorConsulta.
        consulta.append(cont == 0 ? " WHERE " : " " + "AND" + " ");

        consulta.append(getRestriccionHqlBusqueda().obtener(datos, usuario));
        return true;
    }

    /**
     * Returns true only when a clause was written, so callers can count clauses. Null values,
     * empty strings and blank field ids add nothing.
     */
    protected boolean anadirConsultayCargarParametroValor(StringBuilder consulta, List<Object> parametros, String idCampo, Object valor, int cont, String condicionSql) {
        if (idCampo == null || idCampo.trim().equals("") || valor == null) {
            return false;
        }
        if ((valor instanceof String) && ((String) valor).equals("")) {
            return false;
        }

        anadirOperadorConsulta(consulta, cont, condicionSql);

        // Strings become a case-insensitive like, Calendars become a two-parameter range, and
        // anything else becomes an equality test.
        if (valor instanceof String) {
            anadirRestriccionString(idCampo, (String) valor, consulta, parametros);
        } else if (valor instanceof Calendar) {
            anadirRestriccionCalendar(idCampo, (Calendar) valor, consulta, parametros);
        } else {
            consulta.append("tabla." + idCampo);
            consulta.append(" = ? \n");
            parametros.add(valor);
        }
        return true;
    }

    protected void anadirOperadorConsulta(StringBuilder consulta, int cont, String condicionSql) {
        consulta.append(cont == 0 ? " WHERE " : " " + condicionSql + " ");
    }

    /**
     * Puts the value straight into the query text instead of binding it; for example O'Brien*
     * becomes like 'o''brien%'.
     */
    protected void anadirRestriccionString(String idCampo, String valor, StringBuilder consulta) {
        consulta.append("lower ( tabla." + idCampo + " ) ");
        // Single quotes are doubled so the value stays inside the literal
        consulta.append(" like '" + valor.toLowerCase().replace('*', '%').replace("'", "''") + "'");
    }

    protected void anadirRestriccionString(String idCampo, String valor, StringBuilder consulta, List<Object> parametros) {
        consulta.append("lower ( tabla." + idCampo + " ) ");
        consulta.append(" like ? \n");
        // The value is lowercased to match lower(...) and * becomes the % wildcard, so "Ma*" binds
        // as "ma%".
        parametros.add(valor.toLowerCase().replace('*', '%'));
    }

    private void anadirRestriccionCalendar(String idCampo, Calendar valor, StringBuilder consulta, List<Object> parametros) {
        // fechaAntes is a copy of the given instant; adding zero to these fields leaves it
        // unchanged.
        Calendar fechaAntes = Calendar.getInstance();
        fechaAntes.setTime(valor.getTime());
        fechaAntes.add(Calendar.SECOND, 0);
        fechaAntes.add(Calendar.MINUTE, 0);
        fechaAntes.add(Calendar.HOUR_OF_DAY, 0);

        Calendar fechaDespues = Calendar.getInstance();
        fechaDespues.setTime(fechaAntes.getTime());
        // fechaDespues is 23:59:59 later, so a value of 10:00:00 matches up to 09:59:59 the next
        // day, with both ends inclusive.
        fechaDespues.add(Calendar.SECOND, 59);
        fechaDespues.add(Calendar.MINUTE, 59);
        fechaDespues.add(Calendar.HOUR_OF_DAY, 23);

        // Adds two parameters, lower bound then upper bound, in the order of their markers.
        consulta.append("tabla." + idCampo);
        consulta.append(" >= ? \n");
        parametros.add(fechaAntes);

        consulta.append(" and tabla." + idCampo);
        consulta.append(" <= ? \n");
        parametros.add(fechaDespues);
    }

    private List listaResultadosBusqueda(Collection resConsulta) {
        // A null result collection gives an empty list.
        Iterator iter = resConsulta != null ? resConsulta.iterator() : null;
        List resultadoConsulta = new ArrayList();
        while (iter != null && iter.hasNext()) {
            Object registro = iter.next();
            // Only DatosEnMap rows are kept, each converted to its map; rows of any other type are
            // dropped.
            if (registro instanceof DatosEnMap) {
                DatosEnMap miDatosEnMap = (DatosEnMap) registro;
                resultadoConsulta.add(miDatosEnMap.getResultadoEnMap());
            }
        }
        return resultadoConsulta;
    }

    public List<MensajeI18n> validaTodo(String codExpediente, Map valoresSalida, Usuario usuario, Calendar fecha) {
        List<MensajeI18n> listaErrores = super.validaTodo(codExpediente, valoresSalida, usuario, fecha);
        // After validation errors the page is reset, so a corrected search starts at page 0.
        if (listaErrores != null && !listaErrores.isEmpty()){
            inicializarNumeroPaginaBuscar(valoresSalida);
        }
        return listaErrores;
    }

    public List<MensajeI18n> validaCampos(Map valoresSalida) {
        List<MensajeI18n> listaErrores = super.validaCampos(valoresSalida);
        if (listaErrores != null && !listaErrores.isEmpty()){
            inicializarNumeroPaginaBuscar(valoresSalida);
        }
        return listaErrores;
    }

    public String getNombreTabla() {
        return nombreTabla;
    }

    public void setNombreTabla(String nombreTabla) {
        this.nombreTabla = nombreTabla;
    }

    public List<Campo> getListaCamposConsulta() {
        return listaCamposConsulta;
    }

    public void setListaCamposConsulta(List<Campo> listaCamposConsulta) {
        this.listaCamposConsulta = listaCamposConsulta;
    }

    public Campo getCampoOrdenadoPor() {
        return campoOrdenadoPor;
    }

    public void setCampoOrdenadoPor(Campo campoOrdenadoPor) {
        this.campoOrdenadoPor = campoOrdenadoPor;
    }

    public Campo getCampoTipoOrdenacion() {
        return campoTipoOrdenacion;
    }

    public void setCampoTipoOrdenacion(Campo campoTipoOrdenacion) {
        this.campoTipoOrdenacion = campoTipoOrdenacion;
    }

    public Campo getCampoPagina() {
        return campoPagina;
    }

    public void setCampoPagina(Campo campoPagina) {
        this.campoPagina = campoPagina;
    }

    public Campo getCampoRegistrosPagina() {
        return campoRegistrosPagina;
    }

    public void setCampoRegistrosPagina(Campo campoRegistrosPagina) {
        this.campoRegistrosPagina = campoRegistrosPagina;
    }

    public RestriccionHqlBusqueda getRestriccionHqlBusqueda() {
        return restriccionHqlBusqueda;
    }

    public void setRestriccionHqlBusqueda(RestriccionHqlBusqueda restriccionHqlBusqueda) {
        this.restriccionHqlBusqueda = restriccionHqlBusqueda;
    }


}
