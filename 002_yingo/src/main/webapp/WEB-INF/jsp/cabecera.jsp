<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<%@ taglib prefix="y" uri="/yingo" %>
<html>
<head><title><c:out value="${y:obtenerDescAplicacion(pageContext)}"/></title>
<script type="text/javascript" src="<c:url value='/yingo.js'/>"></script>
</head>
<body>
<h1><c:out value="${y:obtenerDescAplicacion(pageContext)}"/></h1>
<p class="usuario"><c:out value="${y:obtenerDescripcionUsuario(pageContext.request)}"/></p>
<c:set var="menu" value="${y:obtenerDatosMenu(pageContext)}"/>
<ul class="menu">
<c:forEach var="entrada" items="${menu.datos}">
	<li><a href="<c:url value='/${entrada.url}'/>"><fmt:message key="${entrada.texto}"/></a></li>
</c:forEach>
<c:if test="${menu.esPermisoBusqueda}">
	<li><a href="<c:url value='/buscar.form'/>"><fmt:message key="literal.yingo.menu.buscar"/></a></li>
</c:if>
</ul>
<hr>
