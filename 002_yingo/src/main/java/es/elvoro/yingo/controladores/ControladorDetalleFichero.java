/*
 * Shows the stored details of one file-type field of a case. The constructor binds request
 * parameters into a DatosId command, which supplies the case code and the field name. handle loads
 * every historical value of that field for the session's application, picks the first value whose
 * text equals the "f" request parameter, and renders it under "dato". If no value matches, or the
 * match is not a file, it throws WebYingoException with the datoNoFichero key.
 */
package es.elvoro.yingo.controladores;

import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.WebYingoException;
import es.elvoro.yingo.negocio.Datos;
import es.elvoro.yingo.negocio.DatosId;
import es.elvoro.yingo.utils.web.ManejarSesion;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

/**
 * Control. Muestra información relativa a un campo fichero.
 */
public class ControladorDetalleFichero extends SuperControladorCommand 
{	
	/**
	 * Model key under which the matching Datos record reaches the view.
	 */
	private static final String CLAVE_DATOS_VISTA = "dato";
	private Map<String,String> 		vista;
		
	
	// *********************************************************************
	// Métodos Standar
	// *********************************************************************
	public ControladorDetalleFichero(){
		// Request parameters are bound into a DatosId, which provides getCodexpediente and
		// getDatNomcampo for the history query.
		setCommandClass(DatosId.class);
	}
	
	@Override
	protected ModelAndView handle(
			HttpServletRequest  request,
			HttpServletResponse response, 
			Object 				command, 
			BindException 		errors)
		throws Exception 
	{				
		Datos				dato=null;
		DatosId				id=(DatosId)command;			
		String				idAplicacion=ManejarSesion.getIdAplicacion(request);
		// A missing "f" parameter becomes "", and a present one is trimmed before comparison. For
		// example, "f= informe.pdf " matches a stored value "informe.pdf".
		String				nombreFichero= (request.getParameter("f")!=null)?
							request.getParameter("f").trim():"";
		Dao 				dao = getSpringContextUtilWeb().obtenerDao();
		// The query covers all historical values of the field, so older uploaded versions can also
		// be selected by their name.
		Collection<Datos> 	datos = getBaseDatos().getTablaDatos().
			obtenerValoresHistoricosDeUnCampo(dao,idAplicacion,
											  id.getCodexpediente(),
											  id.getDatNomcampo());	
		
		// A null or empty history leaves dato null, which ends in the exception below.
		if (datos!=null && datos.size()>0) {
			Iterator<Datos>	iter=datos.iterator();
			
			while (iter.hasNext()) {
				Datos datoParticular = iter.next();
				 
				// The comparison is exact and case-sensitive. The first matching record wins, and
				// any later duplicates are ignored.
				if (datoParticular.getDatValor().equals(nombreFichero)) {
					dato=datoParticular;
					break;
				}
			} // while
		}					
		
		// "Not found" and "found but not a file" are reported with the same error key.
		if (dato != null && dato.getDatEsFichero()) {
			ModelAndView miModelAndView =
				new ModelAndView(obtenerVistaAplicacion(request,getVista())); 
			
			miModelAndView.addObject(CLAVE_DATOS_VISTA,dato);		
			return miModelAndView;					
		}
		logger.error( "  [handle] -   El dato no es un fichero");
        throw new WebYingoException("excepcion.yingo.datoNoFichero");		
	} // handle
			

	/**
	 * @return the vista
	 */
	public Map<String,String> getVista() {
		return vista;
	}


	/**
	 * @param vista
	 *            the vista to set
	 */
	public void setVista(Map<String,String> vista) {
		this.vista = vista;
	}	
		

} // ControladorDetalleFichero
