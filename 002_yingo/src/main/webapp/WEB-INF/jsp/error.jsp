<%@ include file="cabecera.jsp" %>
<c:if test="${not empty mensajeError}"><p class="error"><c:out value="${mensajeError}"/></p></c:if>
<c:if test="${not empty mensajeWarning}"><p class="aviso"><c:out value="${mensajeWarning}"/></p></c:if>
<%@ include file="pie.jsp" %>
