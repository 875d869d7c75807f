package es.elvoro.yingo.campos.html;

/**
 * Interface utilizado para indicar que se omita la generación del label.
 */
public interface NoDibujarLabelDescripcionCampo {
 
 /* Objeto vacio */
}
