<%@ include file="cabecera.jsp" %>
<h2>Ejecutar tareas pendientes</h2>
<c:forEach var="error" items="${listaErrores}"><p class="error"><c:out value="${y:obtenerMensajeI18(error, pageContext)}"/></p></c:forEach>
<c:forEach var="p" items="${resultadoPendientesEjecutar}">
<h3><c:out value="${p.tarea.descripcion}"/>: expediente <c:out value="${p.codExpediente}"/></h3>
${y:generarHtmlListasTarea(p.tarea.listasEntrada, p.resultado.datosExpediente, p.codExpediente, p.resultado.C_MUESTRA, pageContext)}
<form name="formularioDatos" method="post" action="ejecutaPendiente.form">
<input type="hidden" name="${p.resultado.C_ACCION}" value="${p.accionParam}">
<input type="hidden" name="${p.resultado.C_TAREAID}" value="${p.tarea.id}">
<input type="hidden" name="${p.resultado.C_CODEXPEDIENTE}" value="${p.codExpediente}">
${y:generarHtmlListasTarea(p.tarea.listasSalida, p.datosFormulario, p.codExpediente, p.resultado.C_MODIFICA, pageContext)}
<input type="submit" value="Enviar">
</form>
</c:forEach>
<%@ include file="pie.jsp" %>
