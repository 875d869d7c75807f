package es.elvoro.util.afirma.ws.validar;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.XMLType;

/**
 * Cliente Axis (SOAP rpc/encoded) del servicio de validación de certificados @firma.
 */
public class ValidacionRemoteServiceLocator extends Service {

	/**
	 * @param direccion dirección del servicio
	 * @return cliente de la operación validarCertificado en esa dirección
	 */
	public ValidacionRemote getValidarCertificado(final URL direccion) throws ServiceException {
		return new ValidacionRemote() {
			public String validarCertificado(String mensajeEntrada) throws RemoteException {
				try {
					Call llamada = (Call) createCall();
					llamada.setTargetEndpointAddress(direccion);
					llamada.setOperationName(new QName("urn:afirma", "validarCertificado"));
					llamada.addParameter("mensajeEntrada", XMLType.XSD_STRING, ParameterMode.IN);
					llamada.setReturnType(XMLType.XSD_STRING);
					return (String) llamada.invoke(new Object[] { mensajeEntrada });
				} catch (ServiceException e) {
					throw new RemoteException(e.getMessage(), e);
				}
			}
		};
	}
}
