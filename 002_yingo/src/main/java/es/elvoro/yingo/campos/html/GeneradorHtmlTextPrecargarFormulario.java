package es.elvoro.yingo.campos.html;

import java.util.Locale;

import org.apache.taglibs.standard.tag.common.core.Util;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * <p>
 * Este GeneradorHtml heredara del GeneradorHtmlText. Se usara cuando se quiera poder precargar un formulario.
 * </p>
 * <p>
 * El funcionamiento sera el siguiente, si no se ha pasado ningun dato al campo, se dibujara con un boton en el. 
 * Cuando se pulse, se rellenara el formulario con los datos dados en el campo.
 * </p> 
 *
 */
public class GeneradorHtmlTextPrecargarFormulario extends GeneradorHtmlText implements ApplicationContextAware  {
    /**
     * Label opcional del boton. Se trata como literal
     */
    private String valorBotonPrecargar;

    /**
     * Si se quiere añadir un prefijo al nombre del campo
     */
    private String clavePrefijoNombreCampo;
	protected ApplicationContext applicationContext;
	/**
	 * Indica si se tiene que validar el formulario por javascript o por submit
	 */
	private boolean ejecutarFormPorJavaScript = false;
	/**
	 * Añade comandos javascritp despues del onClick al boton
	 */
	private String anadirJavaScritpOnClickBoton;
	
	public GeneradorHtmlTextPrecargarFormulario(){
		super();
		this.setClavePrefijoNombreCampo("botonPrecargar_");
		this.setValorBotonPrecargar("literal.yingo.precargarDatos");
	}


    /**
     * Se implementa la interfaz. Se dibuja el campo como un input text.
     * Si existe valor se pinta valor y se muestra un boton.
     * Si no existe valor se muestra text vacio y un boton.
     */
	 public String getHTML(int tipo, String id, Object value, String codExpediente, Locale locale) throws Exception	{
		 switch(tipo){		 	
		 case MUESTRA:
	    	 return super.getHTML(tipo, id, value, codExpediente, locale);
	     case MODIFICA:
	    	 if (value== null){
	    		 return generarHtmlSinValor(id, locale);
			 } else{
				 return generarHtmlConValor(id, value, locale);
		     }		
	     default: 
	    	 return generarHtmlSinValor(id, locale);
		 }
	 } 
	 
	 private String generarHtmlSinValor(String id, Locale locale){
    	 StringBuilder resultado = new StringBuilder();
    	 resultado.append("<input type=\"text\" id=\""+id+"\" name=\""+id+"\" size=\""+getSize()+"\" maxlength=\""+getMaxLength()+"\">"); 
    	 resultado.append("&nbsp;");//espacio en blanco
    	 resultado.append(generarBotonHtml(id, locale));
         return resultado.toString(); 
	 }

	 private String generarHtmlConValor(String id, Object value, Locale locale){
		 String nuevoValor =  this.getEscapeCaracteresHtml() ? Util.escapeXml(value.toString()) : value.toString(); 
    	 StringBuilder resultado = new StringBuilder();
    	 resultado.append("<input type=\"text\" id=\""+id+"\" name=\""+id+"\" size=\""+getSize()+"\" maxlength=\""+getMaxLength()+"\" value=\""+nuevoValor+"\">"); 
         resultado.append("&nbsp;");
         resultado.append(generarBotonHtml(id, locale));
         return resultado.toString(); 		 
	 }

	 private String generarBotonHtml(String id, Locale locale){
		 //nombre boton
		 String nombreBoton = obtenerNombreBoton(id);
		 //valor
		 String valorBoton = (this.getValorBotonPrecargar()==null) ? "" : this.getValorBotonPrecargar().trim();
		 valorBoton =  (!valorBoton.equals("")) ? getApplicationContext().getMessage(valorBoton, null, valorBoton, locale) : valorBoton;
		 //javascript onClicl
		 String anadirJavaScritpOnClickBoton =  (this.getAnadirJavaScritpOnClickBoton()==null) ? "" : this.getAnadirJavaScritpOnClickBoton().trim();
		 if(this.isEjecutarFormPorJavaScript()){
			 StringBuilder miStringBuilder = new StringBuilder();
			 miStringBuilder.append("<input type=\"button\" value=\""+valorBoton+"\" onClick=\"document.getElementById('"+nombreBoton+"').value=1;this.form.submit();"+anadirJavaScritpOnClickBoton+"\"/>");
			 miStringBuilder.append("<input name=\""+nombreBoton+"\" id=\""+nombreBoton+"\" type=\"hidden\"  />");
			 return miStringBuilder.toString();
		 }
		 else{
			 return "<input name=\""+nombreBoton+"\" type=\"submit\" id=\""+nombreBoton+"\" value=\""+valorBoton+"\" onClick=\""+anadirJavaScritpOnClickBoton+"\"/>";
		 }
	 }

	 private String obtenerNombreBoton(String id){
		 String nombreBoton = (this.getClavePrefijoNombreCampo()==null) ? "" : this.getClavePrefijoNombreCampo().trim();
		 if("".equals(this.getClavePrefijoNombreCampo())){
			nombreBoton+="_"; 
		 }
		 nombreBoton+=id;
		 return nombreBoton;
	 }

	 
	 //--------------------------
	 //geters y seters
	 public String getValorBotonPrecargar() {
		return valorBotonPrecargar;
	}
	public void setValorBotonPrecargar(String valorBotonPrecargar) {
		this.valorBotonPrecargar = valorBotonPrecargar;
	}
	public String getClavePrefijoNombreCampo() {
		return clavePrefijoNombreCampo;
	}
	public void setClavePrefijoNombreCampo(String clavePrefijoNombreCampo) {
		this.clavePrefijoNombreCampo = clavePrefijoNombreCampo;
	}	
	public ApplicationContext getApplicationContext() {
		return applicationContext;
	}
	public void setApplicationContext(ApplicationContext applicationContext) {
		this.applicationContext = applicationContext;
	}
	public String getAnadirJavaScritpOnClickBoton() {
		return anadirJavaScritpOnClickBoton;
	}
	public void setAnadirJavaScritpOnClickBoton(String anadirJavaScritpOnClickBoton) {
		this.anadirJavaScritpOnClickBoton = anadirJavaScritpOnClickBoton;
	}
	public boolean isEjecutarFormPorJavaScript() {
		return ejecutarFormPorJavaScript;
	}
	public void setEjecutarFormPorJavaScript(boolean ejecutarFormPorJavaScript) {
		this.ejecutarFormPorJavaScript = ejecutarFormPorJavaScript;
	}

}  //end GeneradorHtmlTextPrecargarFormulario
