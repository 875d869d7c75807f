package es.elvoro.yingo.campos.html;

/**
 * Anula los labels de los campos en formulario.
 */
public class GeneradorHtmlRadioLabelOculto extends GeneradorHtmlRadioValue
	implements NoDibujarDescripcionCampo {

}
