package es.elvoro.yingo.campos.html;

/**
 * Clase: NoDibujarDescripcionCampo
 */
// Clase marcadora: Esta clases no se dibuja la descripcion del campo.
public interface NoDibujarDescripcionCampo {
 
 /* Objeto vacio */
}
