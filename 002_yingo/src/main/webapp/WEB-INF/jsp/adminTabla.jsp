<%@ include file="cabecera.jsp" %>
<c:set var="r" value="${resultado}"/>
<c:url var="accion" value="/adminTabla.form"/>
<h2><fmt:message key="literal.yingo.adminTabla"><fmt:param value="${r.tabla}"/></fmt:message></h2>
<c:if test="${not empty listaErrores}"><ul class="error">
<c:forEach var="m" items="${listaErrores}"><li><c:out value="${y:obtenerMensajeI18(m, pageContext)}"/></li></c:forEach>
</ul></c:if>

<form method="post" action="${accion}"><input type="hidden" name="tabla" value="<c:out value='${r.tabla}'/>">
<c:forEach var="campo" items="${r.camposDB}">
	<label><c:out value="${y:obtenerDescripcionCampo(campo, pageContext)}"/></label>
	${y:generarHtmlCampoSinDescripcion(campo, buscarParaAdmin, '', r.BUSCA, pageContext)}
</c:forEach>
<button type="submit" name="accionParam" value="bus"><fmt:message key="literal.yingo.adminTabla.buscar"/></button>
<button type="submit" name="accionParam" value="ini"><fmt:message key="literal.yingo.adminTabla.todos"/></button>
</form>

<p class="cabeceraTabla"><c:forEach var="campo" items="${r.camposDB}"><span><c:out value="${y:obtenerDescripcionCampo(campo, pageContext)}"/></span> </c:forEach></p>
<c:forEach var="fila" items="${r.contenidoTabla}">
<form method="post" action="${accion}" class="fila"><input type="hidden" name="tabla" value="<c:out value='${r.tabla}'/>">
<c:forEach var="campo" items="${r.camposDB}"><c:choose>
	<c:when test="${campo.esClavePrimaria}">${y:generarHtmlCampoClaveOculto(campo, fila)}<span><c:out value="${fila.resultadoEnMap[campo.id]}"/></span></c:when>
	<c:otherwise>${y:generarHtmlCampoSinDescripcion(campo, fila, '', r.modificable ? r.MODIFICA : r.MUESTRA, pageContext)}</c:otherwise>
</c:choose></c:forEach>
<c:if test="${r.modificable}">
<button type="submit" name="accionParam" value="mod"><fmt:message key="literal.yingo.adminTabla.modificar"/></button>
<button type="submit" name="accionParam" value="baj"><fmt:message key="literal.yingo.eliminar"/></button>
</c:if>
</form>
</c:forEach>

<h3><fmt:message key="literal.yingo.adminTabla.alta"/></h3>
<form method="post" action="${accion}"><input type="hidden" name="tabla" value="<c:out value='${r.tabla}'/>">
<c:forEach var="campo" items="${r.camposDB}">
	<label><c:out value="${y:obtenerDescripcionCampo(campo, pageContext)}"/></label>
	${y:generarHtmlCampoSinDescripcion(campo, null, '', r.NUEVO, pageContext)}
</c:forEach>
<button type="submit" name="accionParam" value="alt"><fmt:message key="literal.yingo.adminTabla.alta"/></button>
</form>
<%@ include file="pie.jsp" %>
