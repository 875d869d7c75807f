package es.elvoro.yingo.campos.html;

/** interfaz para identificar los generadores puede dibujar un elemento hiddefile(por si hay que filtrarlos) */
public interface EsGeneradorHtmFile {
}
