<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- pathReenvio de FiltroInternet: se envía el certificado a la url de 'vuelta'; el filtro lo deja en
     la sesión y vuelve aquí, y de aquí se vuelve a 'vuelta' para que FiltroArrobaFirma lo valide. --%>
<c:url var="vuelta" value="/cert/certificado.form"/>
<c:if test="${not empty param.vuelta}"><c:set var="vuelta" value="${param.vuelta}"/></c:if>
<c:if test="${not empty sessionScope.certificado}"><c:redirect url="${vuelta}"/></c:if>
<html>
<head><title>Entrada con certificado</title></head>
<body>
<h1>Entrada con certificado</h1>
<form method="post" action="<c:out value='${vuelta}'/>">
<p>Certificado (Base64 de su codificación DER):</p>
<p><textarea name="certificado" rows="15" cols="70"></textarea></p>
<p><input type="submit" value="Entrar"/></p>
</form>
</body>
</html>
