package es.elvoro.yingo.campos.html;

/**
 * Interface NoDibujarDivCampo
 */
// Clase marcadora: Esta clases no se dibuja el div
public interface NoDibujarDivCampo {
 
 /* Objeto vacio */
}
