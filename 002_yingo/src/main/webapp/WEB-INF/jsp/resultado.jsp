<%@ include file="cabecera.jsp" %>
<c:if test="${not empty mensajeConfirmacion}"><p class="confirmacion"><c:out value="${y:obtenerI18Aplicacion(mensajeConfirmacion, pageContext)}"/></p></c:if>
<c:if test="${not empty mapDatosTarea.codExpediente}">
<p><a href="verForm.form?codExpediente=${mapDatosTarea.codExpediente}">Ver el expediente <c:out value="${mapDatosTarea.codExpediente}"/></a></p>
</c:if>
<%@ include file="pie.jsp" %>
