/*
 * Declares the calls a client makes to a directory web service: checking a user in a domain,
 * searching users, listing a user's groups or a group's users, checking membership, and reading
 * single user attributes. It extends ClienteWs, so each implementation also carries the service
 * URI through getUri and setUri. Every method declares remote, URL and service exceptions.
 */
package es.elvoro.yingo.wscliente;

import java.net.MalformedURLException;
import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

/**
 * Interfaz para llamadas a los WebServices del Active Directory
 */
public interface ClienteWsActiveDirectory extends ClienteWs {
	/**
	 * Takes the domain first and the user of that domain second.
	 */
	public boolean isValidUser(
		String dominio, 
		String usuarioDominio
	)  throws RemoteException, MalformedURLException, ServiceException;
	
	
	/**
	 * Takes three strings; list results come back as untyped Object[], so callers must cast each
	 * element.
	 */
	public Object[] searchUsers(
			String usuario,
			String dominioLogin, 
			String loginDominio
	) throws RemoteException, MalformedURLException, ServiceException;

	
	public Object[] getUserGroups(
			String usuario
	) throws RemoteException, MalformedURLException, ServiceException;

	
	public boolean isUserInGroup(
			String usuario,
			String grupo
	) throws RemoteException, MalformedURLException, ServiceException;

	
	public Object[] getUsersFromGroup(
			String grupo
	) throws RemoteException, MalformedURLException, ServiceException;

	
	public Object[] getUserProperties(
			String usuario
	) throws RemoteException, MalformedURLException, ServiceException;

	
	public Object[] getUserCustomProperties(
			String usuario
	) throws RemoteException, MalformedURLException, ServiceException;

	
	/**
	 * From here on, each getter takes one user argument and returns a single String.
	 */
	public String getUserDisplayName(
			String usuario
	) throws RemoteException, MalformedURLException, ServiceException;

	
	public String getUserName(
			String usuario
	) throws RemoteException, MalformedURLException, ServiceException;

	
	public String getUserSurName(
			String usuario
	) throws RemoteException, MalformedURLException, ServiceException;

	
	public String getUserAccountName(
			String usuario
	) throws RemoteException, MalformedURLException, ServiceException;

	
	public String getUserEmailAddress(
			String usuario
	) throws RemoteException, MalformedURLException, ServiceException;

	
	public String getUserTelephoneNumber(
			String usuario
	) throws RemoteException, MalformedURLException, ServiceException;

	
	public String getUserDNI(
			String usuario
	) throws RemoteException, MalformedURLException, ServiceException;

	
	public String getUserDepartment(
			String usuario
	) throws RemoteException, MalformedURLException, ServiceException;
}
