<%@ include file="cabecera.jsp" %>
<h2><c:choose><c:when test="${not empty resultado.C_ASIGNA}">Tareas pendientes de mis roles</c:when><c:otherwise>Mis tareas pendientes</c:otherwise></c:choose></h2>
<table>
<tr><th>Expediente</th><th>Tarea</th><th>Rol</th><th>Desde</th><th></th></tr>
<c:forEach var="p" items="${resultado.datos}">
<c:set var="ids" value="${resultado.C_CODEXPEDIENTE}=${p.id.codexpediente}&amp;${resultado.C_TAREAID}=${p.id.idTarea}"/>
<tr>
	<td><a href="verForm.form?codExpediente=${p.id.codexpediente}"><c:out value="${p.id.codexpediente}"/></a></td>
	<td><c:out value="${y:obtenerDescripcionTarea(p.id.idTarea, pageContext)}"/></td>
	<td><c:out value="${p.tpeRol}"/></td>
	<td><c:out value="${y:obtenerCalendarFormatoLargo(p.tpeFecha, pageContext)}"/></td>
	<td><c:choose>
		<c:when test="${not empty resultado.C_ASIGNA}"><a href="asignaLibera.form?${ids}&amp;${resultado.C_ASIGNALIBERA}=${resultado.C_ASIGNA}">Asign&aacute;rmela</a></c:when>
		<c:otherwise><a href="ejecutaTarea.form?${ids}">Ejecutar</a> <a href="asignaLibera.form?${ids}&amp;${resultado.C_ASIGNALIBERA}=${resultado.C_LIBERA}">Liberar</a></c:otherwise>
	</c:choose></td>
</tr>
</c:forEach>
</table>
<%@ include file="pie.jsp" %>
