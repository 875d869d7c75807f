package es.elvoro.util.afirma.ws.validar;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Operación de validación de certificados del servicio @firma.
 */
public interface ValidacionRemote extends Remote {

	/**
	 * @param mensajeEntrada XML del mensaje de entrada
	 * @return XML del mensaje de salida
	 */
	String validarCertificado(String mensajeEntrada) throws RemoteException;
}
