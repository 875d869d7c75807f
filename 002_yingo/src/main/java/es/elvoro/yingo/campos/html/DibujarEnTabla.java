package es.elvoro.yingo.campos.html;

/** Implementaciones que lo utilizan tienen el spring presentacion.includeJsp.dibujarCampoTabla */

public interface DibujarEnTabla {

}
