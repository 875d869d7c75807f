/*
 * Renders a field whose value is one code from a list of CodVal code/label pairs, which the
 * inherited listador supplies for the given expediente code. In MUESTRA mode it finds the pair
 * whose code equals the value and draws that label read-only through obtenerHtmlMuestra, which
 * subclasses may override. Other modes build a select with one option per pair. Every label is
 * resolved as a Spring message key with the key itself as fallback, so setApplicationContext must
 * be called before getHTML. A non-blank claseEstilo is added as the class attribute.
 */
package es.elvoro.yingo.campos.html;

import es.elvoro.yingo.campos.listadores.CodVal;

import java.util.Iterator;
import java.util.Locale;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class GeneradorHtmlSelectValue extends GeneradorHtmlSelect implements ApplicationContextAware{

	private String claseEstilo;
	protected ApplicationContext applicationContext;
	
	public String getHTML(int tipo, String id, Object value, String codExpediente, Locale locale) throws Exception
	{ 
		if (tipo==MUESTRA)
		{
			// A null value yields an empty read-only input without reading the list.
			if (value==null)
			{
				if(claseEstilo!=null&&!claseEstilo.trim().equalsIgnoreCase(""))
					return "<input type=\"text\" readonly=\"true\" id=\""+id+"\" class=\""+claseEstilo+"\" name=\""+id+"\">";
				else
					return "<input type=\"text\" readonly=\"true\" id=\""+id+"\" name=\""+id+"\">";
			}
			// Linear search by code; value.equals is compared against a String, so a value of
			// another type never matches and the method ends returning an empty string.
			Iterator iter=getListador().getList(codExpediente).iterator();
			while (iter.hasNext()) 
			{
				CodVal entrada = (CodVal)iter.next();
				String valorActual = (String)entrada.getCod();
				if (value.equals(valorActual))
				{
					String opcion=(String)entrada.getVal();
					// When no message exists the key is shown as is; a null label shows as empty
					// text.
					opcion=(opcion!=null)?getApplicationContext().getMessage(opcion, new Object[0],opcion, locale):"";
					return obtenerHtmlMuestra(opcion, id);
				}
			}
			return "";
		}
		Iterator iter=getListador().getList(codExpediente).iterator();
		StringBuffer html;
		if(claseEstilo!=null&&!claseEstilo.trim().equalsIgnoreCase(""))
			html=new StringBuffer("<select id=\""+id+"\" class=\""+claseEstilo+"\" name=\""+id+"\">\n");
		else
			html=new StringBuffer("<select id=\""+id+"\" name=\""+id+"\">\n");
		// Only modes other than NUEVO and BUSCA mark the option whose code equals the value as
		// selected; NUEVO and BUSCA list every option unselected.
		if (tipo!=NUEVO&& tipo!=BUSCA)
		{
			if(this.getElPrimerElementoVacio())
				html.append("<option>\n");
			while (iter.hasNext()) 
			{
				CodVal entrada = (CodVal)iter.next();
				String valorActual = (String)entrada.getCod();
				String opcionActual = (String)entrada.getVal();
				opcionActual=(opcionActual!=null)?getApplicationContext().getMessage(opcionActual, new Object[0],opcionActual, locale):"";
				if (value != null && value.equals(valorActual))
					html.append("<option value=\""+valorActual+"\" selected>"+opcionActual+"\n");
				else
					html.append("<option value=\""+valorActual+"\">"+opcionActual+"\n");
			}
			
		}
		else
		{
			if(this.getElPrimerElementoVacio())
				html.append("<option>\n");
			while (iter.hasNext()) 
			{
				CodVal entrada = (CodVal)iter.next();
				String valorActual = (String)entrada.getCod();
				String opcionActual = (String)entrada.getVal();
				opcionActual=(opcionActual!=null)?getApplicationContext().getMessage(opcionActual, new Object[0],opcionActual, locale):"";
				html.append("<option value=\""+valorActual+"\">"+opcionActual+"\n");
			}
		}
		html.append("</select>");
		return html.toString();

		
	}
	/**
	 * Por defecto, devuelve un INPUT 
	 */
	protected String obtenerHtmlMuestra(String opcion,String id){
		// The size is the label length plus ten, so a 5-character label gives size 15.
		if(claseEstilo!=null&&!claseEstilo.trim().equalsIgnoreCase(""))
			return "<input type=\"text\" readonly=\"true\" id=\""+id+"\" name=\""+id+"\" size=\""+(opcion.length()+10)+"\" class=\""+claseEstilo+"\" value=\""+opcion+"\">";
		else
			return "<input type=\"text\" readonly=\"true\" id=\""+id+"\" name=\""+id+"\" size=\""+(opcion.length()+10)+"\" value=\""+opcion+"\">";
	}
	public String getClaseEstilo() {
		return claseEstilo;
	}
	public void setClaseEstilo(String claseEstilo) {
		this.claseEstilo = claseEstilo;
	}
	public ApplicationContext getApplicationContext() {
		return applicationContext;
	}
	public void setApplicationContext(ApplicationContext applicationContext) {
		this.applicationContext = applicationContext;
	}
}
