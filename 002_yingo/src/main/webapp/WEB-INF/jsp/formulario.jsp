<%@ include file="cabecera.jsp" %>
<h2><c:out value="${tarea.descripcion}"/><c:if test="${not empty codExpediente}">: expediente <c:out value="${codExpediente}"/></c:if></h2>
<c:forEach var="error" items="${listaErrores}"><p class="error"><c:out value="${y:obtenerMensajeI18(error, pageContext)}"/></p></c:forEach>
${y:generarHtmlListasTarea(tarea.listasEntrada, resultado.datosExpediente, codExpediente, resultado.C_MUESTRA, pageContext)}
<form name="formularioDatos" id="formularioDatos" method="post" action="ejecutaTarea.form"<c:if test="${y:hayCampoFichero(tarea.listasSalida)}"> enctype="multipart/form-data"</c:if>>
<input type="hidden" id="${resultado.C_ACCION}" name="${resultado.C_ACCION}" value="${accionParam}">
<input type="hidden" id="${resultado.C_TAREAID}" name="${resultado.C_TAREAID}" value="${tarea.id}">
<input type="hidden" id="${resultado.C_CODEXPEDIENTE}" name="${resultado.C_CODEXPEDIENTE}" value="<c:out value='${codExpediente}'/>">
<input type="hidden" id="${resultado.C_FICHEROSEL}" name="${resultado.C_FICHEROSEL}" value="">
${y:generarHtmlListasTarea(tarea.listasSalida, datosFormulario, codExpediente, resultado.C_MODIFICA, pageContext)}
<input type="submit" value="Enviar">
</form>
<%@ include file="pie.jsp" %>
