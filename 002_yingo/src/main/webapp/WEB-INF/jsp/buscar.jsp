<%@ include file="cabecera.jsp" %>
<c:set var="cb" value="${camposBusqueda}"/>
<ul class="menu">${menuBusqueda}</ul>
<c:forEach var="m" items="${listaErrores}"><p class="error"><c:out value="${y:obtenerMensajeI18(m, pageContext)}"/></p></c:forEach>
<form method="post" action="buscarForm.form">
<input type="hidden" name="${cb.C_ACCION}" value="${accionParam}">
<input type="hidden" name="tipo" value="<c:out value='${cb.tipo}'/>">
<input type="hidden" name="inicio" value="0">
<c:forEach var="campo" items="${cb.listaCamposBuscar.listaCampos}">${y:generarHtmlCampo(campo, cb.camposCargarError[campo.id], '', cb.C_MODIFICA, pageContext)}</c:forEach>
<div><label for="operacion">Comparar con</label> <select id="operacion" name="operacion">
	<option value="IGUAL">igual a</option><option value="DISTINTO">distinto de</option><option value="MAYOR">mayor o igual que</option>
	<option value="MENOR">menor o igual que</option><option value="LIKE">contiene (textos)</option></select>
	<select name="todos"><option value="AND">todos los criterios</option><option value="OR">alguno de ellos</option></select></div>
<c:if test="${not empty cb.CAMPO_RANGO_DESDE}">
${y:generarHtmlCampo(cb.CAMPO_RANGO_DESDE, cb.camposCargarError[cb.CAMPO_RANGO_DESDE.id], '', cb.C_MODIFICA, pageContext)}
${y:generarHtmlCampo(cb.CAMPO_RANGO_HASTA, cb.camposCargarError[cb.CAMPO_RANGO_HASTA.id], '', cb.C_MODIFICA, pageContext)}
</c:if>
${y:generarHtmlCampo(cb.ordenacionPor, cb.camposCargarError.ordenacionPor, '', cb.C_MODIFICA, pageContext)}
<div><select name="tipoOrdenacion"><option value="asc">ascendente</option><option value="desc">descendente</option></select>
	<label for="cuantos">Por p&aacute;gina</label> <select id="cuantos" name="cuantos"><option>2</option><option>5</option><option>10</option></select></div>
<input type="submit" value="Buscar">
</form>
<%@ include file="pie.jsp" %>
