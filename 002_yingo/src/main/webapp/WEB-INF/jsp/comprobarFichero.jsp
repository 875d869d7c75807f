<%@ include file="cabecera.jsp" %>
<h2>Comprobar un fichero</h2>
<c:if test="${not empty mensajeError}"><p class="error"><c:out value="${mensajeError}"/></p></c:if>
<form method="post" action="comprobarFichero.form" enctype="multipart/form-data">
<p><label><input type="radio" name="${CLAVE_PARAMETRO_ACCION}" value="${HASH}"<c:if test="${accionParam == HASH}"> checked</c:if>> Resumen MD5 y SHA1</label>
<label><input type="radio" name="${CLAVE_PARAMETRO_ACCION}" value="${FIRMA}"<c:if test="${accionParam == FIRMA}"> checked</c:if>> Firma de un XML firmado</label></p>
<p><input type="file" name="${CLAVE_PARAMETRO_FICHERO}"> <input type="submit" value="Comprobar"></p>
</form>
<%@ include file="pie.jsp" %>
