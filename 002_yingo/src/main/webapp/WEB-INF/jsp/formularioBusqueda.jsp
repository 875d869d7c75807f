<%@ include file="cabecera.jsp" %>
<h2><c:out value="${tarea.descripcion}"/></h2>
<c:forEach var="error" items="${listaErrores}"><p class="error"><c:out value="${y:obtenerMensajeI18(error, pageContext)}"/></p></c:forEach>
<form name="formularioDatos" id="formularioDatos" method="post" action="buscarTarea.form">
<input type="hidden" id="${resultado.C_ACCION}" name="${resultado.C_ACCION}" value="${accionParam}">
<input type="hidden" id="${resultado.C_TAREAID}" name="${resultado.C_TAREAID}" value="${tarea.id}">
${y:generarHtmlListasTarea(tarea.listasSalida, datosFormulario, '', resultado.C_MODIFICA, pageContext)}
<input type="submit" value="Buscar">
</form>
<c:if test="${not empty datosFormulario.resultadoConsulta}">
<c:set var="columnas" value="${y:obtenerAplicacionTipo(pageContext).camposResultadoBusqueda.listaCampos}"/>
<table>
<tr><c:forEach var="c" items="${columnas}"><th><c:out value="${y:obtenerDescripcionCampo(c, pageContext)}"/></th></c:forEach></tr>
<c:forEach var="fila" items="${datosFormulario.resultadoConsulta}">
<tr><c:forEach var="c" items="${columnas}"><td><c:out value="${fila[c.id]}"/></td></c:forEach>
	<td><a href="verForm.form?codExpediente=<c:out value='${fila.codexpediente}'/>">Ver</a></td></tr>
</c:forEach>
</table>
</c:if>
<%@ include file="pie.jsp" %>
