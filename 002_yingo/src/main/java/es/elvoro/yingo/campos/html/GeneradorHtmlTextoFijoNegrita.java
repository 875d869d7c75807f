package es.elvoro.yingo.campos.html;

/**
 * Como el 'GeneradorHtmlTextoFijo' pero en negrita
 *
 */
public class GeneradorHtmlTextoFijoNegrita extends GeneradorHtmlTextoFijo {

	protected String dibujarTextoFijo(String textoFijo){
    	return "<p><b>"+textoFijo+"</b></p><br/>"; 	
	}

}
