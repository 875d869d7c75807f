<%@ include file="cabecera.jsp" %>
<p><c:choose><c:when test="${param.sel == 'asigna'}">La tarea se le ha asignado.</c:when><c:otherwise>La tarea se ha liberado.</c:otherwise></c:choose>
<c:if test="${not empty ultimoUsuarioAsignado}">Antes la ten&iacute;a asignada <c:out value="${ultimoUsuarioAsignado}"/>.</c:if></p>
<p><a href="pendientes.form?tip=usu">Mis tareas pendientes</a> | <a href="pendientes.form?tip=rol">Tareas pendientes de mis roles</a></p>
<%@ include file="pie.jsp" %>
