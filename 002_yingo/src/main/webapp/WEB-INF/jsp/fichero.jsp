<%@ include file="cabecera.jsp" %>
<%-- Detalle de un fichero guardado (detalleFichero.form) o resumen de un fichero subido (comprobarFichero.form, hash) --%>
<h2>Fichero <c:out value="${empty dato.id ? dato.datValor : dato.id.datNomcampo}"/><c:if test="${not empty dato.id}"> del expediente <c:out value="${dato.id.codexpediente}"/></c:if></h2>
<table>
<c:if test="${not empty dato.id}"><tr><th>Guardado</th><td><c:out value="${y:obtenerCalendarFormatoLargo(dato.id.datFecha, pageContext)}"/></td></tr></c:if>
<tr><th>Tama&ntilde;o</th><td><c:out value="${dato.datTamano}"/> bytes</td></tr>
<tr><th>Tipo</th><td><c:out value="${dato.datTipoMime}"/></td></tr>
<tr><th>MD5</th><td><c:out value="${dato.datMd5}"/></td></tr>
<tr><th>SHA1</th><td><c:out value="${dato.datSha1}"/></td></tr>
</table>
<c:choose>
<c:when test="${not empty dato.id}">
<p><a href="<c:url value='bajarFichero.form'><c:param name='f' value='${dato.datValor}'/></c:url>">Descargar</a>
<a href="<c:url value='verForm.form'><c:param name='codExpediente' value='${dato.id.codexpediente}'/></c:url>">Ver el expediente</a></p>
</c:when>
<c:otherwise><p><a href="comprobarFichero.form">Comprobar otro fichero</a></p></c:otherwise>
</c:choose>
<%@ include file="pie.jsp" %>
