package es.elvoro.yingo.campos.html;

import java.util.Locale;

public class GeneradorHtmlOculto extends GeneradorHtmlOcultoAbstracto{

	private Object valorConstante;

	public GeneradorHtmlOculto() {
		super();

		// Los campos ocultos no se traducen
		setTraducirValor(false);
	}

	@Override
	public String getHTML(int tipo, String id, Object value, String codExpediente, Locale locale) throws Exception {

		//Si el valor tiene valorConstante, como value hacemos referencia al objeto recibido, no al objeto como se dibuja realmente.
		Object valor = (getValorConstante() != null? getValorConstante() :  value) ;

		return obtenerCampoOculto(id, valor, locale);

	}

	public Object getValorConstante() {
		return valorConstante;
	}

	public void setValorConstante(Object valorConstante) {
		this.valorConstante = valorConstante;
	}

}
