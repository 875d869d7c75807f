/*
 * Handles an uploaded file in one of two ways: it computes MD5 and SHA1 digests plus the name,
 * size and MIME type, or it checks the XML signature with the injected ServicioFirmador.
 * handleRequestInternal reads the action and passes it to distribuidor, which routes "hash" and
 * "firma" to their checks and sends "ini" or any other value to the blank form. When a check
 * throws a YingoException, its message is translated for the request and the form is shown again
 * with the same action preselected. Any other exception is printed and rethrown. The three view
 * maps and the signing service are supplied through setters.
 */
package es.elvoro.yingo.controladores;

import es.elvoro.yingo.excepciones.FicheroYingoException;
import es.elvoro.yingo.excepciones.WebYingoException;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.firma.ServicioFirmador;
import es.elvoro.yingo.negocio.Datos;
import es.elvoro.yingo.utils.UtilFicheroStatic;

import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.servlet.ModelAndView;

/**
 * Comprueba un fichero subido. Según la acción recibida en 
 * "handleRequestInternal" se ejecuta o bien "accionComprobarFirma" o 
 * "accionComprobarHash".
 */
public class ControladorComprobarFichero extends SuperControlador {

	
	/**
	 * Model key under which the translated error text reaches the redisplayed form.
	 */
	private static final String MENSAJE_ERROR = "mensajeError";
	private static final String CLAVE_DATOS_VISTA = "dato";
	/**
	 * HASH and FIRMA are both the action values matched in distribuidor and the values published
	 * to the form, so the form submits exactly what the dispatcher compares against.
	 */
	private static final String HASH = "hash";
	private static final String FIRMA = "firma";
	/**
	 * Multipart field name that obtenerFichero reads the upload from. It is also published to the
	 * form view so the form's file input uses the same name.
	 */
	private static final String CLAVE_PARAMETRO_FICHERO=
		"claveParametroFichero";

	/**
	 * View descriptors passed to obtenerVistaAplicacion: the input form, the digest result page
	 * and the signature result page.
	 */
	private Map<String,String>	vistaFormulario;
	private Map<String,String>	vistaResHash;
	private Map<String,String>	vistaResFirma;
	private ServicioFirmador 	servicioFirmador;
	

	@Override
	protected ModelAndView handleRequestInternal(HttpServletRequest request,HttpServletResponse response) 
		throws Exception {
		logger.debug("  [handleRequestInternal] - llamada a handleRequestInternal");
		// The action string is used only for routing in distribuidor.
		String accion = getAccion(request);		
		logger.debug("  [handleRequestInternal] -   accion => "+ accion);
		return distribuidor(accion,request,response);
	}

	// *********************************************************************
	// Métodos Propios
	// *********************************************************************	
	
	protected ModelAndView distribuidor(String accion,HttpServletRequest request,HttpServletResponse response)
		throws Exception
	{			
		// equals is called on accion, so a null action is not handled here. An unrecognised action
		// falls through to the same form as "ini".
		if (accion.equals("ini")) {
			return accionInicio(request, response);
		} else if (accion.equals(HASH)) {
			return accionComprobarHash(request, response);
		} else if (accion.equals(FIRMA)) {
			return accionComprobarFirma(request, response);
		} else {
			return accionInicio(request, response);				
		}
	} //distribuidor

	private ModelAndView accionComprobarFirma(
		HttpServletRequest request,
		HttpServletResponse response)
			throws Exception
	{				
		ModelAndView miModelAndView;
		String mensajeError = null;
		
		try{			
			// Only YingoException failures become a message shown to the user, such as a missing
			// file or an invalid signature. Anything else is printed and rethrown to the caller.
			validarFirma(request);
		}
		catch (YingoException e){
			e.printStackTrace();			
			mensajeError = getSpringContextUtilWeb().obtenerMensajeI18n(e, request);		
		}		
		catch (Exception e){
			e.printStackTrace();			
			throw e;
		}
		
		// A non-null message means the check failed. The form is rebuilt with "firma" preselected
		// so the user can retry the same check.
		if (mensajeError != null) {			
			miModelAndView = crearVistaFormulario(request);
		
			miModelAndView.addObject("accionParam",FIRMA);			
			miModelAndView.addObject(MENSAJE_ERROR, mensajeError);
			
			return miModelAndView;						
		}		
		// On success, the signature result view receives no extra model data.
		miModelAndView =obtenerVistaAplicacion(request, getVistaResFirma()) ;
		
		return miModelAndView;
	} //accionComprobarFirma
	
	
	private void validarFirma(HttpServletRequest request)
		throws WebYingoException,
			   IOException
	{
		
		// Throws WebYingoException when no file was sent or it has zero bytes.
		// accionComprobarFirma turns that into the error message.
		MultipartFile miMultipartFile = obtenerFichero(request);
		
		InputStream miInputStream = miMultipartFile.getInputStream();

		// The whole upload is read into one string and handed to comprueba as XML. A false result
		// becomes the firmaNoValida message key.
		String xml=UtilFicheroStatic.inputStreamToString(miInputStream);			
		if (!getServicioFirmador().comprueba(xml)) {
			throw new WebYingoException("excepcion.yingo.firmaNoValida");
		}
	} //validarFirma
	
	
	private ModelAndView accionComprobarHash(HttpServletRequest request, HttpServletResponse response)
		throws Exception
	{		
		ModelAndView miModelAndView;
		// dato stays null only when an exception was caught, and that path returns before dato
		// would be added to the model.
		Datos dato=null;
		String mensajeError = null;
		
		try{
			// obtenerHash may throw WebYingoException or FicheroYingoException, which are caught
			// as YingoException. IOException and NoSuchAlgorithmException reach the generic catch
			// and are rethrown.
			dato = obtenerHash(request);
		}
		catch (YingoException e){
			e.printStackTrace();			
			mensajeError = getSpringContextUtilWeb().obtenerMensajeI18n(e, request);
		}		
		catch (Exception e){
			e.printStackTrace();			
			throw e;
		}

		// Same error handling as the signature path, but with "hash" preselected on the form.
		if (mensajeError != null) {
			miModelAndView = crearVistaFormulario(request);
			
			miModelAndView.addObject("accionParam",HASH);			
			miModelAndView.addObject(MENSAJE_ERROR, mensajeError);
			
			return miModelAndView;							
		}		
		miModelAndView = obtenerVistaAplicacion(request, getVistaResHash()) ;
		// The digests and file metadata are exposed to the hash result view under "dato".
		miModelAndView.addObject(CLAVE_DATOS_VISTA, dato);
	
		return miModelAndView;
	} // accionComprobarHash	
	
	private Datos obtenerHash(HttpServletRequest request) 
		throws WebYingoException, 
			   IOException, 
			   NoSuchAlgorithmException,  
			   FicheroYingoException  
	{
		MultipartFile miMultipartFile = obtenerFichero(request);
		
		InputStream miInputStream = miMultipartFile.getInputStream();

		// MD5					
		String md5 = UtilFicheroStatic.obtenerResumenCriptografico(miInputStream,"MD5");
		
		// el SHA1 se calcula sobre un stream nuevo del fichero, desde el principio
		miInputStream.close();
		miInputStream = miMultipartFile.getInputStream();
			
		String sha1 = UtilFicheroStatic.obtenerResumenCriptografico(miInputStream,"SHA1");
		
		miInputStream.close();
						
		// Name, size and MIME type are the values reported by the multipart upload itself, not
		// values computed from the content.
		String nombre		= miMultipartFile.getOriginalFilename();
		long tamano		= miMultipartFile.getSize();
		String	mime		= miMultipartFile.getContentType();
		
				
		// The Datos object is only filled in for display; it is not saved here.
		Datos dato 		= new Datos();						
		dato.setDatMd5(md5);
		dato.setDatSha1(sha1);
		dato.setDatSha1(sha1);
		dato.setDatValor(nombre);
		dato.setDatTamano(tamano);
		dato.setDatTipoMime(mime);

		return dato;
	} // obtenerHash	
	
	/**
	 * Comprueba que existe un fichero y no está vacío
	 */
	private MultipartFile obtenerFichero(HttpServletRequest request)
		throws IOException,
			   WebYingoException
	{
		// The cast requires that the request arrived as a multipart request.
		MultipartHttpServletRequest multipartRequest = 
			                       (MultipartHttpServletRequest) request;
		
		MultipartFile miMultipartFile = 
			multipartRequest.getFile(CLAVE_PARAMETRO_FICHERO);

		//Si no existe o está vacío lanza excepción
		if (multipartRequest == null ||
			miMultipartFile == null ||
			miMultipartFile.getSize()==0) {			
			throw new WebYingoException("excepcion.yingo.fichero");
		}
		
		return miMultipartFile;
	} //obtenerFichero
	
	
	/** 
	 * Muestra el formulario con la acción de hash por defecto.
	 */
	private ModelAndView accionInicio(HttpServletRequest request,
			HttpServletResponse response) 
		throws Exception
	{						
		// Reached for "ini" and for any unknown action.
		logger.debug("  [accionInicio] - llamada a accionInicio");
		
		ModelAndView miModelAndView;
		miModelAndView = crearVistaFormulario(request);
		// Preselects the digest check on a first visit.
		miModelAndView.addObject("accionParam",HASH);
		
		return miModelAndView;
	} // accionInicio

	
	/**
	 * Creamos una vista para que en el caso de que haya algún error pueda 
	 * mostrar un formulario preparado.
	 */
	private ModelAndView crearVistaFormulario(HttpServletRequest request) 
		throws Exception
	{
		// Every form rendering, both the initial one and the retries after an error, goes through
		// this method.
		ModelAndView miModelAndView;
		
		miModelAndView = obtenerVistaAplicacion(request, getVistaFormulario()) ;
		// Publishes the action parameter name "accionParam", the file field name and both action
		// values, so the form's inputs match what this controller reads.
		miModelAndView.addObject("CLAVE_PARAMETRO_ACCION","accionParam");
		miModelAndView.addObject("CLAVE_PARAMETRO_FICHERO",CLAVE_PARAMETRO_FICHERO);
		miModelAndView.addObject("HASH",HASH);
		miModelAndView.addObject("FIRMA",FIRMA);
		
		return miModelAndView;
	} // crearVistaFormulario
	
	/**
	 * @return the servicioFirmador
	 */
	public ServicioFirmador getServicioFirmador() {
		return servicioFirmador;
	}
	/**
	 * @param servicioFirmador
	 *            the servicioFirmador to set
	 */
	public void setServicioFirmador(ServicioFirmador servicioFirmador) {
		this.servicioFirmador = servicioFirmador;
	}


	/**
	 * @return the vistaFormulario
	 */
	public Map<String,String> getVistaFormulario() {
		return vistaFormulario;
	}


	/**
	 * @param vistaFormulario
	 *            the vistaFormulario to set
	 */
	public void setVistaFormulario(Map<String,String> vistaFormulario) {
		this.vistaFormulario = vistaFormulario;
	}


	/**
	 * @return the vistaResFirma
	 */
	public Map<String,String> getVistaResFirma() {
		return vistaResFirma;
	}


	/**
	 * @param vistaResFirma
	 *            the vistaResFirma to set
	 */
	public void setVistaResFirma(Map<String,String> vistaResFirma) {
		this.vistaResFirma = vistaResFirma;
	}


	/**
	 * @return the vistaResHash
	 */
	public Map<String,String> getVistaResHash() {
		return vistaResHash;
	}


	/**
	 * @param vistaResHash
	 *            the vistaResHash to set
	 */
	public void setVistaResHash(Map<String,String> vistaResHash) {
		this.vistaResHash = vistaResHash;
	}
	
		
}
