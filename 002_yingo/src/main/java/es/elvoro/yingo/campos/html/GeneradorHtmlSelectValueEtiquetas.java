/*
 * Renders a select whose options are grouped. The listador yields ListadorEtiquetas entries, each
 * with a title and its own nested listador of CodVal pairs, and each entry becomes an optgroup
 * labelled with its translated title. MUESTRA searches every group for the code equal to the value
 * and shows its translated label in a read-only input. MODIFICA preselects that option, while
 * NUEVO and BUSCA list all options unselected. Both list levels receive the same expediente code.
 * Titles and labels pass through traduce, which needs the ApplicationContext set first.
 */
package es.elvoro.yingo.campos.html;

import es.elvoro.yingo.campos.listadores.CodVal;
import es.elvoro.yingo.campos.listadores.ListadorEtiquetas;

import java.util.Iterator;
import java.util.Locale;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class GeneradorHtmlSelectValueEtiquetas extends GeneradorHtmlSelect implements ApplicationContextAware{

	protected ApplicationContext applicationContext;

	public String getHTML(int tipo, String id, Object value, String codExpediente, Locale locale) throws Exception
	{
	StringBuffer html = new StringBuffer();
	Iterator iterOpciones, iter;

	switch(tipo)
	{
	case MUESTRA:
	  // A null value returns an empty read-only input of fixed size 60 without reading any list.
	  if (value==null) return "<input type=\"text\" readonly=\"true\" id=\""+id+"\" name=\""+id+"\" size=\"60\">";

	  // The first matching code in group order wins; if no group holds the value, an empty string
	  // is returned.
	  iter=getListador().getList(codExpediente).iterator();
	  while (iter.hasNext())
	  {
		  ListadorEtiquetas listaEtiquetas = (ListadorEtiquetas) iter.next();
		  iterOpciones = listaEtiquetas.getListaetiquetas().getList(codExpediente).iterator();
		  while (iterOpciones.hasNext()) 
		  {
		  	CodVal codigoYValor = (CodVal) iterOpciones.next();
	  	  	String valorActual = (String) codigoYValor.getCod();
	  	  	if (value.equals(valorActual)) 
	  	  	{
	  	  		String opcion = (String) codigoYValor.getVal();  	  	
	  	  		opcion=traduce(opcion,locale);
	  	  		// The size is the translated label length plus five, e.g. a 7-character label
	  	  		// gives size 12.
	  	  		return "<input type=\"text\" readonly=\"true\" id=\""+id+"\" name=\""+id+"\" size=\""+(opcion.length()+5)+"\" value=\""+opcion+"\">";
	  	  	}
		  }
	  }
	  return "";  
	
	case MODIFICA:
	  iter=getListador().getList(codExpediente).iterator();

	  html.append("<select id=\""+id+"\" name=\""+id+"\">\n");
	  // This mode always emits a leading empty option, independent of any flag.
	  html.append("<option></option>\n");
	  while (iter.hasNext()) 
	  {
	  	  ListadorEtiquetas listaEtiquetas = (ListadorEtiquetas) iter.next();
	  	  html.append("<optgroup label=\""+traduce(listaEtiquetas.getTitulo(),locale)+"\">\n");
	  	  iterOpciones = listaEtiquetas.getListaetiquetas().getList(codExpediente).iterator();
	  	  while (iterOpciones.hasNext()) 
	  	  {
	  	  	CodVal codigoYValor = (CodVal) iterOpciones.next();
	  	    String valorActual = (String) codigoYValor.getCod();
	  	    String opcionActual = (String) codigoYValor.getVal();
	  	    opcionActual=traduce(opcionActual,locale);
	  	    // The null check keeps a null value from matching; otherwise each code is compared as
	  	    // a String, so a value of another type selects nothing.
	  	    if (value != null && value.equals(valorActual)) 
	  	    {
	  	  		  html.append("<option value=\""+valorActual+"\" selected>"+opcionActual+"</option>\n");
	  	    } 
	  	    else 
	  	    {
	  	    	html.append("<option value=\""+valorActual+"\">"+opcionActual+"</option>\n");
	  	    }
	  	  }
	  	  html.append("</optgroup>\n");
	  }
	  html.append("</select>");
	  return(html.toString());

	case NUEVO:
	case BUSCA:
	  iter=getListador().getList(codExpediente).iterator();

	  html.append("<select id=\""+id+"\" name=\""+id+"\">\n");
	  // These two modes share one branch and never mark an option selected, whatever the value.
	  html.append("<option></option>\n");
	  while (iter.hasNext()) 
	  {
	  	  ListadorEtiquetas listaEtiquetas = (ListadorEtiquetas) iter.next();
	  	  html.append("<optgroup label=\""+traduce(listaEtiquetas.getTitulo(),locale)+"\">\n");
	  	  iterOpciones = listaEtiquetas.getListaetiquetas().getList(codExpediente).iterator();
	  	  while (iterOpciones.hasNext()) 
	  	  {
	  	  	CodVal codigoYValor = (CodVal) iterOpciones.next();
	  	    String valorActual = (String) codigoYValor.getCod();
	  	    String opcionActual = (String) codigoYValor.getVal();
	  	    html.append("<option value=\""+valorActual+"\">"+traduce(opcionActual,locale)+"</option>\n");
	  	  }
	  	  html.append("</optgroup>\n");
	  }
	  html.append("</select>");
	  return(html.toString());
	  
	}
	// Any tipo other than the four handled cases returns an empty string.
	return "";
	}


	/**
	 * Resolves valor as a message key for the locale, falling back to the key itself when no
	 * message exists; null becomes an empty string.
	 */
	private String traduce (String valor, Locale locale){
		return (valor!=null)?getApplicationContext().getMessage(valor, new Object[0],valor, locale):"";
		
	}

	public ApplicationContext getApplicationContext() {
		return applicationContext;
	}
	public void setApplicationContext(ApplicationContext applicationContext) {
		this.applicationContext = applicationContext;
	}
	
}
