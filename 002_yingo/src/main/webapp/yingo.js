// Funciones JavaScript que llama el HTML que generan los campos (GeneradorHtml*).

// GeneradorHtmlPaginacion: va a la página indicada de una tarea de búsqueda (accionParam "pag").
function paginar(idCampo, pagina) {
	document.getElementById(idCampo).value = pagina;
	enviarFormularioDatos('pag');
}

// Campos fichero (GeneradorHtmlFile*) del formulario formularioDatos (ejecutaTarea.form)

/** Sube el fichero elegido sin grabar la tarea */
function cargarFichero() {
	enviarFormularioDatos('cargaF');
}

/** Quita el fichero subido al campo id antes de grabar la tarea */
function borrarFichero(id) {
	document.getElementById('muestraFormFicheroSel').value = id;
	enviarFormularioDatos('borF');
}

function enviarFormularioDatos(accion) {
	document.getElementById('accionParam').value = accion;
	document.getElementById('formularioDatos').submit();
}

// La ruta f llega ya codificada para url

/** Descarga un fichero guardado en el expediente */
function mostrarFicheroReal(f) {
	location.href = 'bajarFichero.form?f=' + f;
}

/** Descarga un fichero subido que espera en la sesión a que se grabe la tarea */
function mostrarFicheroTemporal(f) {
	location.href = 'bajarFicheroTemporal.form?f=' + f;
}

/** Detalle de un fichero guardado: el expediente es el de la página (elemento codExpediente) */
function detalleFichero(campo, f) {
	location.href = 'detalleFichero.form?codexpediente=' + encodeURIComponent(document.getElementById('codExpediente').value)
		+ '&datNomcampo=' + encodeURIComponent(campo) + '&f=' + f;
}
