package es.elvoro.yingo.campos.html;

import es.elvoro.yingo.utils.web.FuncionesJstl;

/**
 * Muestra el texto del radio seleccionado en modo no editable. Sin etiqueta, etc...
 *
 */
public class GeneradorHtmlRadioValueMuestraTexto extends GeneradorHtmlRadioValue {


	/** Se debe transformar el texto para que los nl se pasen al br */
	private boolean transformarNl2br;

	public GeneradorHtmlRadioValueMuestraTexto() {
		super();
		setTransformarNl2br(true);
	}

	@Override
	protected void obtenerHtmlMuestra(String id, Object value, String opcionActual, Object valorActual, StringBuffer stringBuffer) {
		if ((value!=null)&&value.equals(valorActual)) {
            String valorOpcion = (opcionActual==null)?"":(isTransformarNl2br()?FuncionesJstl.nl2br(opcionActual):opcionActual);

            stringBuffer.append("<p>"+valorOpcion+"</p><input type=\"hidden\" id=\"" +id+"\" name=\""+id+"\"" +
            		" value=\""+valorActual+"\" >");
        }
	}

	public boolean isTransformarNl2br() {
		return transformarNl2br;
	}

	public void setTransformarNl2br(boolean transformarNl2br) {
		this.transformarNl2br = transformarNl2br;
	}

}
