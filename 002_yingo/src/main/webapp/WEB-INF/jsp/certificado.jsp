<%@ page pageEncoding="UTF-8" %>
<%@ include file="cabecera.jsp" %>
<c:set var="datos" value="${y:obtenerDatosCertificado(pageContext)}"/>
<h2>Certificado</h2>
<c:if test="${empty datos}"><p>No ha entrado con certificado.</p></c:if>
<c:if test="${not empty datos}">
<table class="certificado">
	<tr><th>Nombre</th><td><c:out value="${datos.nombre} ${datos.apellido1} ${datos.apellido2}"/></td></tr>
	<tr><th>NIF</th><td><c:out value="${datos.nif}"/></td></tr>
	<tr><th>Entidad</th><td><c:out value="${datos.entidad}"/></td></tr>
	<tr><th>CIF</th><td><c:out value="${datos.cif}"/></td></tr>
	<tr><th>Correo</th><td><c:out value="${datos.email}"/></td></tr>
	<tr><th>Emisor</th><td><c:out value="${datos.idemisor}"/> (<c:out value="${datos.issuerdn}"/>)</td></tr>
	<tr><th>Número de serie</th><td><c:out value="${datos.subjectsn}"/></td></tr>
</table>
</c:if>
<%@ include file="pie.jsp" %>
