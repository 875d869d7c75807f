<%@ include file="cabecera.jsp" %>
<c:set var="cod" value="${resultado.codExpediente}"/>
<input type="hidden" id="${resultado.C_CODEXPEDIENTE}" value="<c:out value='${cod}'/>">
<h2>Expediente <c:out value="${cod}"/><c:if test="${not empty param.fecha}">: datos grabados en esa fecha</c:if></h2>
${y:generarHtmlListaCampos(resultado.listaCampos, resultado.datosExpediente, cod, resultado.C_MUESTRA, pageContext)}
<c:if test="${not empty resultado.datosTarPendientes}">
<h3>Tareas pendientes</h3>
<ul>
<c:forEach var="p" items="${resultado.datosTarPendientes}">
	<li><a href="ejecutaTarea.form?${resultado.C_TAREAID}=${p.id.idTarea}&amp;${resultado.C_CODEXPEDIENTE}=${cod}"><c:out value="${y:obtenerDescripcionTarea(p.id.idTarea, pageContext)}"/></a>
	(rol <c:out value="${p.tpeRol}"/><c:if test="${not empty p.tpeUsuario}">, asignada a <c:out value="${p.tpeUsuario}"/></c:if>)</li>
</c:forEach>
</ul>
</c:if>
<c:if test="${not empty resultado.datosTarRealizadas}">
<h3>Historia</h3>
<ul>
<c:forEach var="r" items="${resultado.datosTarRealizadas}">
	<li><a href="verFormPorFecha.form?${resultado.C_CODEXPEDIENTE}=${cod}&amp;fecha=${r.id.treFecha.timeInMillis}"><c:out value="${y:obtenerCalendarFormatoLargo(r.id.treFecha, pageContext)}"/></a>
	<c:out value="${y:obtenerDescripcionTarea(r.id.idTarea, pageContext)}"/> (<c:out value="${r.treUsuario}"/>)</li>
</c:forEach>
</ul>
</c:if>
<c:if test="${resultado.esPermisoCancelar}">
<p><a href="ejecutaTarea.form?${resultado.C_TAREAID}=${resultado.C_TAREA_CANCELADA}&amp;${resultado.C_CODEXPEDIENTE}=${cod}">Cancelar el expediente</a></p>
</c:if>
<%@ include file="pie.jsp" %>
