/*
 * Grants access when the latest stored value of one named field of the expediente is among the
 * values listed for the user's id.
 */
package es.elvoro.yingo.aplicacion.permisos;

import es.elvoro.yingo.bbdd.BaseDatos;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.BaseDatosYingoException;
import es.elvoro.yingo.negocio.Datos;
import es.elvoro.yingo.usuarios.Usuario;

import java.util.List;
import java.util.Map;

public class PermisosPorDato implements Permisos
{
	private String nomDato;
	/**
	 * Keyed by user id. Each value is a List of allowed field values, compared with equals.
	 */
	private Map permisos; // Map<idUsuario, List<datValores>>
	private BaseDatos baseDatos;
	
	public boolean tienePermiso(Dao dao, String idAplicacion,
			                String idTarea, String codExpediente,
			                Usuario usuario) 
	       throws BaseDatosYingoException
	{
		Datos campo = getBaseDatos().getTablaDatos().
		               obtenerUltimoValorCampo(dao, idAplicacion, 
				                       codExpediente, getNomDato());
		// Example: with permisos {"u1" -> ["A","B"]}, the field's last value "B" and user "u1"
		// give true. A user id missing from the map gives false.
		String dato = campo != null? 
				         campo.getDatValor(): 
				         null;           
		// usuario and permisos must both be non-null here, as both are dereferenced without
		// checks.
		List permisosUsuario = (List) permisos.get(usuario.getId());
		if (permisosUsuario != null && permisosUsuario.contains(dato))
			    return true;
		else
			   return false;
	}

	public String getNomDato()
	{
		return nomDato;
	}

	public void setNomDato(String nomDato)
	{
		this.nomDato = nomDato;
	}

	public Map getPermisos()
	{
		return permisos;
	}

	public void setPermisos(Map permisos)
	{
		this.permisos = permisos;
	}

	public BaseDatos getBaseDatos()
	{
		return baseDatos;
	}

	public void setBaseDatos(BaseDatos baseDatos)
	{
		this.baseDatos = baseDatos;
	}

}
