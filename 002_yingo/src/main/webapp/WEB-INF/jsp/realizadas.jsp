<%@ include file="cabecera.jsp" %>
<h2>Tareas realizadas</h2>
<table>
<tr><th>Expediente</th><th>Tarea</th><th>Fecha (datos de ese momento)</th></tr>
<c:forEach var="r" items="${resultado.datos}">
<tr>
	<td><a href="verForm.form?codExpediente=${r.id.codexpediente}"><c:out value="${r.id.codexpediente}"/></a></td>
	<td><c:out value="${y:obtenerDescripcionTarea(r.id.idTarea, pageContext)}"/></td>
	<td><a href="verFormPorFecha.form?codExpediente=${r.id.codexpediente}&amp;fecha=${r.id.treFecha.timeInMillis}"><c:out value="${y:obtenerCalendarFormatoLargo(r.id.treFecha, pageContext)}"/></a></td>
</tr>
</c:forEach>
</table>
<%@ include file="pie.jsp" %>
