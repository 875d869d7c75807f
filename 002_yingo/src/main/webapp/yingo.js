// Funciones JavaScript que llama el HTML que generan los campos (GeneradorHtml*).

// GeneradorHtmlPaginacion: va a la página indicada de una tarea de búsqueda (accionParam "pag").
function paginar(idCampo, pagina) {
	document.getElementById(idCampo).value = pagina;
	document.getElementById('accionParam').value = 'pag';
	document.getElementById('formularioDatos').submit();
}
