<%@ include file="cabecera.jsp" %>
<h2>La firma del XML es v&aacute;lida</h2>
<p><a href="comprobarFichero.form">Comprobar otro fichero</a></p>
<%@ include file="pie.jsp" %>
