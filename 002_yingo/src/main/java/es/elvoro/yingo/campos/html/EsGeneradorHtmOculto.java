package es.elvoro.yingo.campos.html;

/** Interfaz para poner los oculto en los modos determinados del yingo no como hiden, si no como pintarlos con fondo color y sin pintar el titulo y sin caja */
public interface EsGeneradorHtmOculto {
}
