<%@ include file="cabecera.jsp" %>
<ul class="menu">${menuBusqueda}</ul>
<table>
<tr><c:forEach var="c" items="${camposResultadoBusqueda.listaCampos}"><th><c:out value="${y:obtenerDescripcionCampo(c, pageContext)}"/></th></c:forEach></tr>
<c:forEach var="fila" items="${resultado}">
<tr><c:forEach var="c" items="${camposResultadoBusqueda.listaCampos}"><td><c:out value="${fila[c.id]}"/></td></c:forEach>
	<td><a href="verForm.form?codExpediente=<c:out value='${fila.codexpediente}'/>">Ver</a></td></tr>
</c:forEach>
</table>
${paramPaginacion.barraPaginacion}
<c:if test="${generaFichero}"><p><a href="buscarForm.form?accionParam=${accionParam}">Descargar el resultado (ZIP con CSV y ficheros)</a></p></c:if>
<p><a href="buscarForm.form?tipo=<c:out value='${tipo}'/>">Nueva b&uacute;squeda</a></p>
<%@ include file="pie.jsp" %>
