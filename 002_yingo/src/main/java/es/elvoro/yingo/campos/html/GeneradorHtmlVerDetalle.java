package es.elvoro.yingo.campos.html;

import es.elvoro.yingo.campos.listadores.CodVal;
import es.elvoro.yingo.campos.listadores.Listador;
import es.elvoro.yingo.utils.UtilMiscelaneo;
import es.elvoro.yingo.utils.web.FuncionesJstl;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Clase: GeneradorHtmlVerDetalle
 */
public class GeneradorHtmlVerDetalle implements GeneradorHtml
			, ApplicationContextAware {
	
	private String urlDetalle ;
	private Listador listador;
	protected ApplicationContext applicationContext;
	/** Map donde la clave es la propiedad y el valor indica el parametro */
	private Map<String, String> mapPropiedadParametro;
	/** Clase CSS para el div (por defecto contenidosRelacionadosForm) */
	private String claseCssDiv ;
	/** Clase CSS para el li (por defecto fichas) */
	private String claseCssLi;
	/** Indica si se convierten los saltos de linea a HTML en la descripcion del enlace */
	private boolean convertirNl2brDescripcionEnlace;
	
	
	
	public GeneradorHtmlVerDetalle() {
		setConvertirNl2brDescripcionEnlace(false);
		setClaseCssDiv("contenidosRelacionadosForm");
		setClaseCssLi("fichas");
	}
	
	/*
	 * Métodos Sobrecargados
	 */
	
	public String getHTML(int tipo, String id, Object value, String codExpediente,
			Locale locale) throws Exception {
		
		if (tipo == BUSCA) {
			return generarHtml( id, value, codExpediente, locale);
		}
		if (tipo == MODIFICA) {
			return generarHtml( id, value, codExpediente, locale);
		}
		if (tipo == MUESTRA) {
			return generarHtml( id, value, codExpediente, locale);
		}
		
		if (tipo == NUEVO) {
			return generarHtml( id, value, codExpediente, locale);
		}
		
		return "";
	}
	
	
	/**
	 * Genera el codigo HTML
	 */
	private String generarHtml(String id, Object value, String codExpediente, Locale locale) throws Exception {
		StringBuilder html = new StringBuilder();

		dibujarCabecera(html);
		dibujarCuerpo(id, value, codExpediente, locale,  html);
		dibujarPie(id, html);

		return html.toString();
	}
	
	/**
	 * Dibuja la cabecera
	 */
	private void dibujarCabecera( StringBuilder html) {
		html.append("<div id=\"" + getClaseCssDiv() + "\">\n");
		html.append("<ul>\n");
	}
	
	/**
	 * Dibuja el contenido
	 */
	private void dibujarCuerpo(String id, Object value, String codExpediente, Locale locale,
							  StringBuilder html) throws Exception {
		String codExp = (codExpediente != null &&  !codExpediente.trim().equals("")) ? codExpediente
				: value != null  ? value.toString()  : null;
		List lista = getListador() != null ? getListador().getList(codExp) : null;
		Iterator iter = lista != null ? lista.iterator() : null;
		
		
		while (iter != null && iter.hasNext()) {
			CodVal entrada = (CodVal) iter.next();
			Object objetoEnlace = entrada.getCod();
			String texto = (String) entrada.getVal();

			texto = texto != null ? getApplicationContext().getMessage(texto, new Object[0],
					texto, locale) : "";
			generarSalidaHtml(id, texto, objetoEnlace,  locale, html);
		}
	}
	
	/**
	 * Generar la salida HTML
	 */
	private void generarSalidaHtml(String id, String opcion, Object valorActual, Locale locale,
			StringBuilder html){
		String opcionProcesada = isConvertirNl2brDescripcionEnlace() ? FuncionesJstl.nl2br(opcion) : opcion;
		
		html.append("<li class=\"" + getClaseCssLi() + "\">\n");
		if (valorActual != null) {
			// Generar el enlace para el detalle completo
			html.append("<a href=\"" + montarEnlace(valorActual) + "\">" + opcionProcesada + "</a>");
		}
		else {
			html.append("<span>");
			html.append(opcionProcesada);
			html.append("</span>");
		}

		html.append("</li>\n");
	}
	
	/**
	 * Monta el enlace para detalle completo
	 * @param valorActual Un bean o un objeto, si es un bean lee las propiedades.
	 * @return Url formada
	 */
	@SuppressWarnings("unchecked")
	private String montarEnlace(final Object valorActual) {
		StringBuilder salida = new StringBuilder(getUrlDetalle() != null ? getUrlDetalle() : "");
		Map<String, Object> propiedades = UtilMiscelaneo.cargarPropiedades(valorActual);
		
		if(propiedades != null && !propiedades.isEmpty()) {
			for(String propiedad: propiedades.keySet()) {
				Object valor = propiedades.get(propiedad);
				
				if(valor == null) continue;
				
				anadirParametroUrl(valor, propiedad, salida);
			}
			return salida.toString();
		}
		//Procesar el objeto NO BEAN
		procesarValorObjetoNoBean(valorActual, salida);
		
		return salida.toString();
	}
	
	/**
	 * Anade el valor de la propiedad al GET
	 * @param valor el valor
	 * @param propiedad nobre de la propiedad actual
	 * @param salida StringBuilder para anadir el parametro
	 */
	private void anadirParametroUrl(final Object valor,
			final String propiedad, StringBuilder salida) {
		String valorString = procesarValorCadena(valor);
		if(valorString == null) {
			return;
		}
		
		String parametro = getMapPropiedadParametro() != null ? 
				getMapPropiedadParametro().get(propiedad) : null;
		if(parametro != null) {
			UtilMiscelaneo.anadirParametroUrl(salida, parametro, valorString);
		}
	}
	
	/**
	 * Procesa un valor NO bean.
	 * @param valorActual Valor actual
	 * @param salida StringBuilder para anadir el parametro
	 */
	private void procesarValorObjetoNoBean(Object valorActual,
			StringBuilder salida) {
		if(valorActual == null) return;
		
		String valParametro = procesarValorCadena(valorActual);
		if(valParametro != null) {
			valParametro = UtilMiscelaneo.obtenerValorParaUrl(valorActual.toString());
			salida.append(valParametro);
		}
		
	}

	/**
	 * Obtiene el valor correcto para un GET
	 * @param valor El valor
	 * @return Valor a procesar
	 */
	private String procesarValorCadena(final Object valor) {
		if(valor == null) return null;
		String valorString = null;
		
		if(valor instanceof Calendar) {
			valorString = ((Calendar)valor).getTimeInMillis()+"";
		} else if(valor instanceof Date) {
			valorString = ((Date)valor).getTime()+"";
		} else {
			valorString = valor.toString();
		}
		return valorString;
	}
	
	/**
	 * Dibuja el pie
	 */
	private void dibujarPie(String id, StringBuilder html) {
		html.append("</ul>\n");
		html.append("</div>\n");
	}
	
	public ApplicationContext getApplicationContext() {
		return applicationContext;
	}
	
	public void setApplicationContext(ApplicationContext ac) {
		this.applicationContext = ac;
	}
	
	/**
	 * @return Clase CSS para el div (por defecto contenidosRelacionadosForm)
	 */
	public String getClaseCssDiv() {
		return claseCssDiv;
	}
	
	/**
	 * @param claseCssDiv Configurar Clase CSS para el div (por defecto contenidosRelacionadosForm)
	 */
	public void setClaseCssDiv(String claseCssDiv) {
		this.claseCssDiv = claseCssDiv;
	}
	
	/**
	 * @return Clase CSS para el li (por defecto fichas)
	 */
	public String getClaseCssLi() {
		return claseCssLi;
	}
	
	/**
	 * @param claseCssLi Configurar Clase CSS para el li (por defecto fichas)
	 */
	public void setClaseCssLi(String claseCssLi) {
		this.claseCssLi = claseCssLi;
	}
	
	/**
	 * @return El estado del indicador para convertir los saltos de linea a HTML
	 */
	public boolean isConvertirNl2brDescripcionEnlace() {
		return convertirNl2brDescripcionEnlace;
	}
	
	/**
	 * @param convertirNl2brDescripcionEnlace Confiuguar el indicador para convertir a HTML
	 */
	public void setConvertirNl2brDescripcionEnlace( boolean convertirNl2brDescripcionEnlace) {
		this.convertirNl2brDescripcionEnlace = convertirNl2brDescripcionEnlace;
	}
	
	/**
	 * @return Listador
	 */
	public Listador getListador() {
		return listador;
	}
	
	/**
	 * @param  listador Listador
	 */
	public void setListador(Listador listador) {
		this.listador = listador;
	}
	
	/**
	 * Devuelve un map donde la clave es la propiedad del objeto y el valor es el parametro.
	 * @return Map con la propiedad y el parametro
	 */
	public Map<String, String> getMapPropiedadParametro() {
		return mapPropiedadParametro;
	}
	
	/**
	 * Configura el Map con la propiedad y el parametro
	 * @param mapPropiedadParametro Map con la propiedad y el parametro
	 */
	public void setMapPropiedadParametro(
			Map<String, String> mapPropiedadParametro) {
		this.mapPropiedadParametro = mapPropiedadParametro;
	}
	
	public String getUrlDetalle() {
		return urlDetalle;
	}
	
	public void setUrlDetalle(String urlDetalle) {
		this.urlDetalle = urlDetalle;
	}
}
