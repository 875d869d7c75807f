package es.elvoro.yingo.busqueda;

import es.elvoro.yingo.excepciones.YingoException;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Renders the pagination bar as an HTML table. Positions are record offsets (inicio), and each
 * page holds cuantos records.
 */
public class BarraPaginacionImpl implements BarraPaginacion {
	
	/**
	 * Number of page links shown left of the current page. A null value here or in the right count
	 * makes painting fail with YingoException, because the loops unbox it.
	 */
	private Integer paginasPorLaIzquierda = 2;
	private Integer paginasPorLaDerecha = 2;
	
	protected final Log logger = LogFactory.getLog(getClass());
	
	public String pintarBarraPaginacion(Busqueda busqueda) throws YingoException {
		
		Integer numeroTotalRegistros;
		
		try {
			String numeroTotal = busqueda.getParametros().get(Busqueda.NUMERO_TOTAL_DE_REGISTROS);
			numeroTotalRegistros = Integer.valueOf(numeroTotal);
		} catch (Exception e) {
			// Sin un número total de registros válido no se pinta la barra
			return "";
		}
		
		// A zero or negative total gives an empty bar.
		if (numeroTotalRegistros > 0) {
			return _pintarBarraPaginacion(busqueda.getParametros(), numeroTotalRegistros);
		} else {
			return "";
		}
	}

	
	/**
	 * Construye la barra de paginación con los botones de primero, anterior, siguiente y último, y los
	 * enlaces numerados que permiten ir directamente a cada página de la búsqueda.
	 * <p>
	 * Los parámetros {@code cuantos} e {@code inicio} determinan el tamaño de página y la posición actual.
	 * 			
	 * @param parametros el mapa que contiene los parámetros de la búsqueda
	 * @param numRows el número total de registros de la búsqueda
	 * 
	 * @return la barra de paginación en html
	 * @throws YingoException 
	 */						
	private String _pintarBarraPaginacion(Map<String, String> parametros, Integer numRows)
			throws YingoException {
		StringBuffer buffer = new StringBuffer("");
		
		Integer cuantos;
		Integer inicio;

		try {
			// A missing or non-numeric cuantos or inicio ends in the YingoException below.
			cuantos = Integer.valueOf(parametros.get(Busqueda.CUANTOS));
			inicio = Integer.valueOf(parametros.get(Busqueda.INICIO));
			
			// When any check fails, an empty string is returned, for example when inicio is beyond
			// the total.
			if (numRows != null
					&& numRows > 0
					&& cuantos != null
					&& cuantos > 0
					&& inicio != null 
					&& numRows >= inicio) {

				buffer = pintarInicio(buffer, inicio, cuantos);
				
				int pdi = 0, pdc = getPaginasPorLaDerecha();
				int j = inicio;
	
				//Obtenemos las páginas por la izquierda
				while (j - cuantos >= 0 && pdi < getPaginasPorLaIzquierda()) {
					pdi++;
					j -= cuantos;
				}
				/*
				 * Si el número de páginas por la izquierda es menor que el
				 * número definido para pintar, la barra de números de páginas
				 * se carga hacia la derecha con las páginas que faltan.
				 */
				if (pdi < getPaginasPorLaIzquierda()) {
					// For example, inicio=10 and cuantos=10 with 2/2 give pdi=1, so pdc becomes 3
					// and five pages are still shown.
					pdc = getPaginasPorLaDerecha() + (getPaginasPorLaIzquierda() - pdi);
				}

				// Obtenemos las páginas por la derecha
				for (int i = 1; i <= getPaginasPorLaDerecha(); i++) {
					if (inicio + (i * cuantos) >= numRows) {
						if (j - cuantos >= 0) { // No dejo imprimir páginas con
												// valor inicio negativo
							j -= cuantos;
							pdi++;
						}
					}
				}

				buffer = pintarPaginasDeIzqADcha(j, inicio, numRows, cuantos, pdi, pdc, buffer);

				buffer = pintarFinal(buffer, inicio, numRows, cuantos);
			}
			logger.debug(getClass().getName() + "  [pintarBarraPaginacion] - ");
			return buffer.toString();
		} catch (Exception e) {
			throw new YingoException("excepcion.yingoException.barraPaginacion");
		}
	}

	/**
	 * Pinta los números de página desde el registro {@code j} hacia la derecha.
	 * 
	 * @param j registro de inicio de la primera página a pintar
	 * @param inicio registro de inicio de la página actual
	 * @param numRows el número total de registros
	 * @param cuantos registros por página
	 * @param pdi páginas pintadas a la izquierda de la actual
	 * @param pdc páginas a pintar a la derecha de la actual
	 * @param buffer el buffer donde se escribe la barra
	 */
	private StringBuffer pintarPaginasDeIzqADcha(int j, Integer inicio,
			Integer numRows, Integer cuantos, int pdi, int pdc, StringBuffer buffer) {

		// np is the page number at offset j. For example, inicio=40, cuantos=10 and pdi=4 start it
		// at 1.
		for (int k = j, np = inicio / cuantos + 1 - pdi; k < numRows; k += cuantos) {
			if (k == inicio) {
				// Página actual, sin enlace
				buffer.append("<td nowrap valign=bottom><b>&nbsp;&nbsp;" + np
						+ "&nbsp;&nbsp;</b>");
			} else {
				// Estos son los números de página de los bordes
				buffer.append("<td nowrap valign=bottom>&nbsp;&nbsp;<a href=\"buscarForm.form?accionParam=pag&inicio="
								+ k
								+ "\">"
								+ "<b>"
								+ np
								+ "</b>" 
								+ "</a>&nbsp;&nbsp;");
			}

			np++;

			/*
			 * Esta comprobación es para saber si se ha ido desde el inicio
			 * hasta el final, pintando los números
			 */
			if (k >= ((pdc * cuantos) + inicio)) {
				// The page at inicio + pdc*cuantos has already been appended when this stops the
				// loop.
				break;
			}
		}
		return buffer;
	}

	/**
	 * Pinta los botones de siguiente y último y cierra la tabla.
	 * 
	 * @param buffer el buffer donde se escribe la barra
	 * @param inicio registro de inicio de la página actual
	 * @param numRows el número total de registros
	 * @param cuantos registros por página
	 * @return el buffer
	 */
	private StringBuffer pintarFinal(StringBuffer buffer, Integer inicio,
			Integer numRows, Integer cuantos) {
		int j = inicio + cuantos;
		// Zero-based index of the last page. For example, 50 rows of 10 give 4 (offset 40) and 55
		// rows give 5 (offset 50).
		int pu = numRows / cuantos;

		if (numRows % cuantos == 0) {
			pu--;
		}
		// A next page exists only while inicio + cuantos is below the total.
		if (j < numRows) {
			// Siguiente y último con enlace
			buffer.append("<td nowrap align=right valign=bottom>&nbsp;<a href=\"buscarForm.form?accionParam=pag&inicio="
			    			+ j
			    			+ "\">"
			    			+ "<b>Siguiente</b>" 
			    			+ "</a>&nbsp;");
			
			buffer.append("<td nowrap align=right valign=bottom>&nbsp;<a href=\"buscarForm.form?accionParam=pag&inicio="
			    			+ (pu * cuantos) 
			    			+ "\">"
			    			+ "<b>Ultimo</b>" 
			    			+ "</a>&nbsp;");
		} else {
			// Siguiente y último sin enlace
			buffer.append("<td nowrap align=right valign=bottom><b>&nbsp;Siguiente&nbsp;</b>");
			buffer.append("<td nowrap align=right valign=bottom><b>&nbsp;Ultimo&nbsp;</b>");
		}
		buffer.append("</table><br>");
		return buffer;
	}

	/**
	 * Pinta el comienzo de la barra con los botones de primero y anterior.
	 * 
	 * @param buffer el buffer donde se escribe la barra
	 * @param inicio registro de inicio de la página actual
	 * @param cuantos registros por página
	 * @return el buffer
	 */
	private StringBuffer pintarInicio(StringBuffer buffer, Integer inicio, Integer cuantos) {

		buffer = pintarHtmlInicioBarra(buffer);
		
		// Tratamiento del principio de la barra de paginacion
		if (inicio == 0) {
			// Anterior, Primero: sin enlace
			buffer.append("<td nowrap align=right valign=bottom><b>Primero&nbsp;</b>");
			buffer.append("<td nowrap align=right valign=bottom><b>Anterior&nbsp;</b>");
		} else {
			// Anterior, Primero: con enlace
			buffer.append("<td nowrap align=right valign=bottom><a href=\"buscarForm.form?accionParam=pag&inicio=0\"><b>Primero</b></a>&nbsp;");
			int inic = inicio - cuantos;
			// When inicio is not a multiple of cuantos, the previous offset can be negative, so
			// Anterior links to 0 instead.
			if (inic >= 0) {
				buffer.append("<td nowrap align=right valign=bottom ><a href=\"buscarForm.form?accionParam=pag&inicio="
											+ inic
											+ "\">"
											+ "<b>Anterior</b>" 
											+ "</a>&nbsp;");
			} else {
				buffer.append("<td nowrap align=right valign=bottom><a href=\"buscarForm.form?accionParam=pag&inicio=0\"><b>Anterior</b></a>&nbsp;");
			}
		}
		return buffer;
	}
	
	private StringBuffer pintarHtmlInicioBarra(StringBuffer buffer) {
		buffer.append("<br clear=all><table Id=\"paginacion\" border=0 cellpadding=0 width=1% cellspacing=0 align=center>" +
				"<tr align=center style=text-align:center valign=top>" +
				"<td valign=bottom nowrap>");

		return buffer;
	}

	public Integer getPaginasPorLaDerecha() {
		return paginasPorLaDerecha;
	}

	public void setPaginasPorLaDerecha(Integer paginasPorLaDerecha) {
		this.paginasPorLaDerecha = paginasPorLaDerecha;
	}

	public Integer getPaginasPorLaIzquierda() {
		return paginasPorLaIzquierda;
	}

	public void setPaginasPorLaIzquierda(Integer paginasPorLaIzquierda) {
		this.paginasPorLaIzquierda = paginasPorLaIzquierda;
	}

}
