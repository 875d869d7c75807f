package es.elvoro.yingo.utils.fichero;

/**
 * Clase que define un enlace normal de fichero.
 * 
 * 
 */
public class EnlaceZip {

	/** The ruta origen. */
	private String rutaOrigen;

	/** The ruta destino en zip. */
	private String rutaDestinoEnZip;

	/**
	 * Instantiates a new enlace zip.
	 * 
	 * @param rutaOrigen
	 *            the ruta origen
	 * @param rutaDestinoEnZip
	 *            the ruta destino en zip
	 */
	public EnlaceZip(String rutaOrigen, String rutaDestinoEnZip) {
		this.rutaOrigen = rutaOrigen;
		this.rutaDestinoEnZip = rutaDestinoEnZip;
	}

	/**
	 * Gets the ruta destino en zip.
	 * 
	 * @return the ruta destino en zip
	 */
	public String getRutaDestinoEnZip() {
		return rutaDestinoEnZip;
	}

	/**
	 * Sets the ruta destino en zip.
	 * 
	 * @param rutaDestinoEnZip
	 *            the new ruta destino en zip
	 */
	public void setRutaDestinoEnZip(String rutaDestinoEnZip) {
		this.rutaDestinoEnZip = rutaDestinoEnZip;
	}

	/**
	 * Gets the ruta origen.
	 * 
	 * @return the ruta origen
	 */
	public String getRutaOrigen() {
		return rutaOrigen;
	}

	/**
	 * Sets the ruta origen.
	 * 
	 * @param rutaOrigen
	 *            the new ruta origen
	 */
	public void setRutaOrigen(String rutaOrigen) {
		this.rutaOrigen = rutaOrigen;
	}

}
