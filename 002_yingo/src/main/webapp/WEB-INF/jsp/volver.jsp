<%@ include file="cabecera.jsp" %>
<p>Tarea deshecha. Vuelve a estar pendiente:
<a href="ejecutaTarea.form?idTarea=${idTarea}&amp;codExpediente=${codExpediente}"><c:out value="${y:obtenerDescripcionTarea(idTarea, pageContext)}"/></a>
(expediente <c:out value="${codExpediente}"/>).</p>
<%@ include file="pie.jsp" %>
