package es.elvoro.yingo.campos.html;

/**
 * Es como el 'GeneradorHtmlTextoFijo', con la diferencia que un campo de tipo asi
 * siempre se muestra (pasa el filtro de los campos que se pueden o no ver en
 * el modo 'MODO_VISTA' de una 'Entrada').
 * 
 *
 */
public class GeneradorHtmlTextoFijoEntrada extends GeneradorHtmlTextoFijo
										   implements DibujarEnMuestraSiempre {

}//end GeneradorHtmlTextoFijoEntrada
