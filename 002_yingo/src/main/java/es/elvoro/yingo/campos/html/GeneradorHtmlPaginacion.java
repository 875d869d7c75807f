package es.elvoro.yingo.campos.html;

import es.elvoro.yingo.utils.web.FuncionesJstl;

import java.util.Locale;
import java.util.Map;

import org.apache.taglibs.standard.tag.common.core.Util;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Genera un campo de tipo paginación utilizando el store del expediente de tal
 * forma que la paginación usará el valor de los campos genericos de la paginación. <br>
 * 
 * Un campo de tipo paginación tiene un store con las siguientes propiedades: <br>
 * {
 * 		numeroPagina: numero de la página que se quiere visualizar
 * 		numeroRegistrosTotales: numero total de registros a visualizar
 * 		registrosPagina: numero de registros por cada página
 * }
 * 
 * Se generará una barra de navegación en la que se mostrarán las páginas.
 * 
 * Los valores <code>numeroPaginasDerecha</code>, <code>numeroPaginasIzquierda</code>, 
 * y <code>textoPaginacion</code> se especificarán en la definición de los campos.
 */
public class GeneradorHtmlPaginacion implements GeneradorHtml, ApplicationContextAware, EsGeneradorHtmPaginacion {
	/** La aplicacion cargada que se utilizara para acceder a beans, propiedades etc */
    private ApplicationContext applicationContext;
    
    /**
     * Numero de paginas que se muestran a la derecha de la página actual antes de los puntos suspensivos 
     */
    private int numeroPaginasDerecha;
    
    /**
     * Numero de paginas que se muestran a la izquierda de la página actual antes de los puntos suspensivos 
     */
    private int numeroPaginasIzquierda;
    
    /**
     * Clave del mensaje con el texto de la paginación. Recibe como parámetros el
     * registro inicial, el registro final y el número total de registros.
     */
    private String textoPaginacion;
    
    /**
     * Constructor que pone como defecto 2 a la izquierda y 2 a la derecha y la clave
     * del texto de la paginacion "literal.yingo.campo.textoPaginacion"
     *
     */
    public GeneradorHtmlPaginacion() {
    	super();
    	
    	setNumeroPaginasDerecha(2);
    	setNumeroPaginasIzquierda(2);
    	setTextoPaginacion("literal.yingo.campo.textoPaginacion");
    }
    
	/**
	 * Lee del store del expediente el keyField con el valor del numero de página
	 * a consultar y registros por página. <br>
	 * 
	 * El keyField del store debe ser un Map o un valor Integer. <br>
	 * 
	 * Si el filed es un Map, el campo del Map que se usará para la paginación como
	 * número de página será "numeroPagina".
	 * 
	 * Por ejemplo: <br>
	 * - Si en la consulta genérica se consulta la página con número 2
	 * el valor del numero de página vendrá en un campo del store del expediente
	 * con valor 2. <br>
	 * - Si se quiere ir a la página 2 de una paginación una vez obtenida la consulta
	 * genérica, pulsaremos sobre el número 2 y esto escribirá en el campo del store
	 * del expediente con keyField=fieldId y subfieldId=numeroPagina un 2 y hará
	 * lo mismo que en el caso anterior (será transparente para el usuario final).
	 */
	public String getHTML(int tipo, String id, Object value, String codExpediente,
							Locale locale) {
		
		/*
		 * El value será un Map y tendrá tres campos 
		 * - un Integer que será el número de página ("numeroPagina")
		 * - un Integer que será el número de registros por página (registrosPagina)
		 * - un Integer que será el número total de registros (numeroRegistrosTotales)
		 * 
		 * Si es un entero lo interpreto para el número de página
		 */
		Object valorProcesado = 
			((value != null) && (value instanceof Map))?((Map) value).get("numeroPagina"):value;
		
		Object registrosPaginaObject = 
			((value != null) && (value instanceof Map))?((Map) value).get("registrosPagina"):null;
		
		Object numeroRegistrosTotalesObject = 
			((value != null) && (value instanceof Map))?((Map) value).get("numeroRegistrosTotales"):null;
		
		Integer registrosPagina = ((registrosPaginaObject != null) && 
			(registrosPaginaObject instanceof Integer))?(Integer) registrosPaginaObject:null;
			
		Integer numeroRegistrosTotales = ((numeroRegistrosTotalesObject != null) && 
				(numeroRegistrosTotalesObject instanceof Integer))?(Integer) numeroRegistrosTotalesObject:null;
		
		if (valorProcesado == null) {
			return "<input type=\"hidden\" id=\"" + id + "\" name=\"" + id + "\" >";
		}
		String valor = Util.escapeXml(valorProcesado.toString());
		
		StringBuilder salida = new StringBuilder();
		
		if (valorProcesado instanceof Integer) {
			escribirBarraNavegacion(salida,(Integer) valorProcesado, 
					registrosPagina, numeroRegistrosTotales, id, locale);
		}
		else {
			salida.append("<span>" + FuncionesJstl.nl2br(valor) + "</span>");
		}
	    salida.append("<input type=\"hidden\" id=\"" + id + "\" name=\"" + id + "\" value=\"" + valor + "\" >");		
		return salida.toString();
	}
	
	/**
	 * Calcula e imprime por pantalla el número de registros que se muestran
	 * Lo calcula en base al número de página y número de registros por página.
	 * La fórmula es: <br>
	 * - registroInicial=numeroPagina*registrosPorPagina+1 <br>
	 * - registroFinal=(numeroPagina+1)*registrosPorPagina <br>
	 * 
	 * A menos que el (numeroPagina+1)*registrosPorPagina>numeroRegistrosTotales, si
	 * se da esto, se pondrá registroFinal=numeroRegistrosTotales
	 * 
	 * @param salida Salida donde se añadirá el texto.
	 * @param numeroPagina Número de página (m)
	 * @param registrosPagina Número de registros por página (n)
	 * @param numeroRegistrosTotales Número de registros totales con que se han consultado (x)
	 * @param locale Localización
	 */
	private void escribirNumeroRegistros(StringBuilder salida, Integer numeroPagina, 
			Integer registrosPagina, Integer numeroRegistrosTotales, Locale locale) {
		if (numeroRegistrosTotales == null) {
			return;
		}
		int registroInicial = (registrosPagina != null)?
				numeroPagina * registrosPagina +1 : 1;          
		// El registro final es (m+1)*n, sin pasar del total de registros
		int registroFinal = (registrosPagina != null)?(numeroPagina + 1) * registrosPagina :
							numeroRegistrosTotales;
		if (registroFinal > numeroRegistrosTotales) {
			registroFinal = numeroRegistrosTotales;
		}
		
		Object[] parametros = { registroInicial, registroFinal, numeroRegistrosTotales };
		String textoPaginacion = getApplicationContext().getMessage(getTextoPaginacion(), parametros, getTextoPaginacion(), locale);
		salida.append(" " + textoPaginacion);
	}
	
	/**
	 * Imprime el código html para paginacion del tipo de visualización
	 * 
	 * @param salida Salida donde se añadirá el texto.
	 * @param numeroPagina Número de página (m)
	 * @param registrosPagina Número de registros por página (n)
	 * @param numeroRegistrosTotales Número de registros totales con que se han consultado (x)
	 * @param id El id del campo
	 * @param locale Localizacion
	 */
	private void escribirBarraNavegacion(StringBuilder salida, Integer numeroPagina, 
			Integer registrosPagina, Integer numeroRegistrosTotales, String id, 
			Locale locale) {
		Integer numeroPaginasTotales = calcularNumeroTotalPaginas(registrosPagina, numeroRegistrosTotales);
		if ((numeroPaginasTotales == null) || (numeroPaginasTotales == 0)) {
			// Si no se sabe el número de páginas se añade solamente el número de registros
			// ya que no se ofrecerá navegacion
			salida.append("<span>");
			escribirNumeroRegistros(salida, numeroPagina, registrosPagina, 
										numeroRegistrosTotales, locale);
			salida.append("</span>");
			return;
		}
		salida.append("<span>");
		boolean puntosIzquierda = false;
		boolean puntosDerecha = false;
		for (int i = 0;i < numeroPaginasTotales; i++) {
			// Comprobamos el primero y el último
			if ((i == 0) || (i == (numeroPaginasTotales - 1)) || 
					((i >= (numeroPagina - getNumeroPaginasIzquierda())) && 
							(i <= (numeroPagina + getNumeroPaginasDerecha())))) {
				if (i == numeroPagina) {
					salida.append("<b>" + (i + 1) + "</b>&nbsp;") ;
				}
				else {
					salida.append("<a href=\"javaScript:paginar('" + id + "', " + i + ")\">" + (i + 1) + "</a>&nbsp;");
				}
			}
			else {
				if (!puntosIzquierda && (i<numeroPagina)) {
					salida.append("...&nbsp;");
					puntosIzquierda = true;
				}
				if (!puntosDerecha && (i>numeroPagina)) {
					salida.append("...&nbsp;");
					puntosDerecha = true;					
				}
			}
		}
		escribirNumeroRegistros(salida, numeroPagina, registrosPagina, numeroRegistrosTotales, locale);
		salida.append("</span>");
	}
	
    
	/**
	 * Calcula el número de páginas en el total (la última podrá estar incompleta)
	 * 
	 * @param registrosPagina Número de registros por página
	 * @param numeroRegistrosTotales Número de registros total (para paginar).
	 * @return Número de páginas en el total, null si algún parámetro es null.
	 */
	private Integer calcularNumeroTotalPaginas (Integer registrosPagina, Integer numeroRegistrosTotales) {
		if ((registrosPagina == null) || (numeroRegistrosTotales == null)) {
			return null;
		}
		int resultado = numeroRegistrosTotales / registrosPagina;
		if ((numeroRegistrosTotales % registrosPagina) > 0) {
			resultado ++;
		}
		return resultado;
	}
	

	public ApplicationContext getApplicationContext() {
		return applicationContext;
	}

	public void setApplicationContext(ApplicationContext applicationContext) {
		this.applicationContext = applicationContext;
	}


	public int getNumeroPaginasDerecha() {
		return numeroPaginasDerecha;
	}


	public void setNumeroPaginasDerecha(int numeroPaginasDerecha) {
		this.numeroPaginasDerecha = numeroPaginasDerecha;
	}


	public int getNumeroPaginasIzquierda() {
		return numeroPaginasIzquierda;
	}


	public void setNumeroPaginasIzquierda(int numeroPaginasIzquierda) {
		this.numeroPaginasIzquierda = numeroPaginasIzquierda;
	}


	public String getTextoPaginacion() {
		return textoPaginacion;
	}


	public void setTextoPaginacion(String textoPaginacion) {
		this.textoPaginacion = textoPaginacion;
	}

}
