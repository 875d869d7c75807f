package es.elvoro.yingo.campos.html;

/** Interfaz para dar un type a los generadores de campos que son generadores para paginacion, ojo pueden ser varios generadores a la vez para un mismo idcampo de paginacion por eso usa el sufijo 'generadorPaginacion' en los oportunos tiles xml */
public interface EsGeneradorHtmPaginacion {
}
