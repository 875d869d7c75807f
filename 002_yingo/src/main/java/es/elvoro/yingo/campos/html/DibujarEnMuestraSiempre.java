package es.elvoro.yingo.campos.html;

/** Interfaz Para los generadores html que se dibujan siempre independientemente de que el campos pueda o no ser pintado. Por si un campo se pone solo de visualizacion en un formulario debe tener al menos un generador html que lo pueda pintar aunque se al final no se use */
public interface DibujarEnMuestraSiempre {
}
