package es.elvoro.yingo.utils.fichero;

import es.elvoro.yingo.excepciones.FicheroYingoException;

import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * CopiarFicheroImpl que implementa CopiarFichero. Copia los ficheros y
 * comprueba haschs para ver si el fichero ha sido copiado de forma correcta.
 * 
 * 
 */
public class CopiarFicheroImpl implements CopiarFichero {

	/** The logger. */
	protected final Log logger = LogFactory.getLog(getClass());

	/** The util fichero origen. */
	private UtilFichero utilFicheroOrigen;

	/** The util fichero destino. */
	private UtilFichero utilFicheroDestino;

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public void copiaFichero(String origen, String destino) throws FicheroYingoException {
		try {
			InputStream origenInputStream = getUtilFicheroOrigen().obtenerInputStreamFichero(origen);
			getUtilFicheroDestino().escribirFichero(origenInputStream, destino);
			String hashOrigen = getUtilFicheroOrigen().obtenerSHA1Fichero(origen);
			String hashDestino = getUtilFicheroDestino().obtenerSHA1Fichero(destino);
			if (!hashOrigen.equals(hashDestino)) {
				throw new FicheroYingoException("exception.ficheroYingoException.copiarFicheroTemporalReal.hash");
			}

		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error(" [ copiaFichero ] Error al copiar los ficheros", e);
			}
			throw e instanceof FicheroYingoException ? (FicheroYingoException) e : new FicheroYingoException("exception.ficheroYingoException.copiarFicheroTemporalReal", e);
		}

	}

	/**
	 * @return the utilFicheroDestino
	 */
	public UtilFichero getUtilFicheroDestino() {
		return utilFicheroDestino;
	}

	/**
	 * @param utilFicheroDestino
	 *            the utilFicheroDestino to set
	 */
	public void setUtilFicheroDestino(UtilFichero utilFicheroDestino) {
		this.utilFicheroDestino = utilFicheroDestino;
	}

	/**
	 * @return the utilFicheroOrigen
	 */
	public UtilFichero getUtilFicheroOrigen() {
		return utilFicheroOrigen;
	}

	/**
	 * @param utilFicheroOrigen
	 *            the utilFicheroOrigen to set
	 */
	public void setUtilFicheroOrigen(UtilFichero utilFicheroOrigen) {
		this.utilFicheroOrigen = utilFicheroOrigen;
	}

}
