package es.elvoro.yingo.utils;

import java.util.Locale;

/**
 * Toda tabla basada en ids y descripción implementarán está inferfaz para ser
 * devueltas por la capa WebService/Remoting Los ids deberán mantener su misma
 * nomenclatura para evitar conflictos en las interfaces
 */
public interface IdDescripcion {

	public static final String IDIOMA_DEFECTO = "es_ES";

	/**
	 * Obtenemos el id de una entidad
	 * 
	 * @return
	 */
	public String getId();

	/**
	 * Obtenemos la descripcion de una entidad nos pasan un idioma con el que
	 * llamar a Spring para que nos de luego la descripción a partir de una
	 * clave de properties
	 * 
	 * @param idioma
	 * @return
	 */
	public String getDescripcion(String idioma);

	public String getDescripcion(Locale locale);

	/**
	 * valor de la descripción en idioma español (por defecto)
	 * 
	 * @return
	 */
	public String getDescripcion();

}
