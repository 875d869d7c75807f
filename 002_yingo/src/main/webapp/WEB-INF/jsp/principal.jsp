<%@ include file="cabecera.jsp" %>
<p class="descripcion"><c:out value="${descripcionLarga}"/></p>
<%@ include file="pie.jsp" %>
