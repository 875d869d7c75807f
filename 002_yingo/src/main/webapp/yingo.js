// Funciones JavaScript que llama el HTML que generan los campos (GeneradorHtml*).
