<%@ include file="cabecera.jsp" %>
<h2>Tareas que puede iniciar</h2>
<c:forEach var="registro" items="${resultado.datos}">
<h3>Rol <c:out value="${registro.rol}"/></h3>
<ul>
<c:forEach var="tarea" items="${registro.tareasIniciales}">
	<li><a href="ejecutaTarea.form?${resultado.C_TAREAID}=${tarea.id}"><c:out value="${tarea.descripcion}"/></a></li>
</c:forEach>
</ul>
</c:forEach>
<%@ include file="pie.jsp" %>
