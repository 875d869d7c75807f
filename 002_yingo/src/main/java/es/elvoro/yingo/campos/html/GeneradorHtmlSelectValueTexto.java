package es.elvoro.yingo.campos.html;

import es.elvoro.yingo.utils.web.FuncionesJstl;

/**
 * Muestra el valor en texto plano en vez de meterlo en un text input
 *
 */
public class GeneradorHtmlSelectValueTexto extends GeneradorHtmlSelectValue {

	private boolean transformarNl2br;
	
	public GeneradorHtmlSelectValueTexto(){
		super();
		//por defecto activo la trasformacion
		this.setTransformarNl2br(true);
	}
	
	protected String obtenerHtmlMuestra(String opcion,String id){
		String valorOpcion =  isTransformarNl2br() ? 	
							  FuncionesJstl.nl2br(opcion) : 
							  opcion;
		return "<p>"+valorOpcion+"</p><input type=\"hidden\" id=\""+id+"\" name=\""+id+"\" value=\""+opcion+"\" >";
		
	}

	public boolean isTransformarNl2br() {
		return transformarNl2br;
	}

	public void setTransformarNl2br(boolean transformarNl2br) {
		this.transformarNl2br = transformarNl2br;
	}
	
	
}
