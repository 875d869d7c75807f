/*
 * Builds the menu data for a view by filtering configured menu entries against the user's roles in
 * one application type. obtener walks the menu points through obtenerMenu and anadirPuntoMenu,
 * checking each entry with esPermiso. It also reports whether the user holds any of the search
 * profiles. The three configured values come in through setters and are only read by the other
 * methods.
 */
package es.elvoro.yingo.vista;

import es.elvoro.yingo.aplicacion.AplicacionTipo;
import es.elvoro.yingo.usuarios.Usuario;
import es.elvoro.yingo.utils.web.FuncionesJstl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DatosVistaMenuImp implements DatosVistaMenu
{
	/**
	 * Each inner list is one menu point holding alternative entries, and at most one entry per
	 * point reaches the result.
	 */
	private List<List<EntradaMenu>> menus;
	private List<String> perfilesBusqueda;
	
	private AplicacionTipo aplicacionTipo; 
	
    /**
     * Returns the filtered entries under "datos" and the search-profile check under
     * "esPermisoBusqueda"; a null menus list yields an empty "datos" list.
     */
    @Override
    public Map<String, Object> obtener (Usuario usuario)
    {
        List listaMenu = obtenerMenu( usuario );
        boolean esPermisoBusqueda = esPermiso(usuario, getPerfilesBusqueda() );
        
        Map<String, Object> res = new HashMap<String, Object>();
        res.put( "datos", listaMenu );
        res.put( "esPermisoBusqueda", esPermisoBusqueda );
        
        return res;
    }

    private List obtenerMenu (Usuario usuario)
    {
        LinkedList res = new LinkedList ();
        
        for (Iterator<List<EntradaMenu>> iter = (getMenus() != null ? getMenus().iterator() : null);
        	 	iter != null && iter.hasNext(); )
        {
            List<EntradaMenu> puntoMenu = iter.next();
            
            anadirPuntoMenu( puntoMenu, usuario, res );
        }
        return res;
    }

    /**
     * Adds only the first entry whose allowed profiles match, so order within a point sets
     * priority: for [A allowed for "admin", B allowed for "user"], a user with only "user" gets B,
     * an admin gets A, and a user with neither gets nothing.
     */
    private void anadirPuntoMenu (List<EntradaMenu> puntoMenu, Usuario usuario, LinkedList<EntradaMenu> res)
    {
    	for (Iterator<EntradaMenu> iter = (puntoMenu != null ? puntoMenu.iterator() : null); 
    			iter != null && iter.hasNext(); ) 
    	{
    		EntradaMenu itemMenu = iter.next();
    		
            if ( esPermiso(usuario, itemMenu.getPerfilesPermitidos()) )
            {
                res.add( itemMenu );
                break;
            }
        }
    }
    
    /**
     * True as soon as any non-null profile in the list is a role of the user in the configured
     * application type; a null or empty list gives false.
     */
    public boolean esPermiso (
            	Usuario usuario, List<String> listaPerfiles)
	{
		boolean res = false;
		
		for (Iterator<String> iter = (listaPerfiles != null ? listaPerfiles.iterator() : null); 
				iter != null && iter.hasNext();)
		{
			String rol = iter.next();
			
			if( rol != null && FuncionesJstl.esRolUsuarioEnAplicacion(rol, usuario, getAplicacionTipo()) )
			{
				res = true;
				break;
			}
		}
		
		return res;
	}

    /**
     * Repeats the esPermiso check against the search profiles, so it gives the same answer as the
     * "esPermisoBusqueda" entry of obtener.
     */
    public boolean esSuperUsuario (Usuario usuario)
    {
    	boolean res = false;
    	
    	List<String> listaPerfiles = getPerfilesBusqueda();
    	for ( Iterator<String> iter = (listaPerfiles != null ? listaPerfiles.iterator() : null);
    		 iter != null && iter.hasNext(); ) 
    	{
			String rol = iter.next();
			
			if( rol != null && FuncionesJstl.esRolUsuarioEnAplicacion(rol, usuario, getAplicacionTipo()) )
			{
				res = true;
				break;
			}
		}
    	
    	return res;
    }
    
	public AplicacionTipo getAplicacionTipo() {
		return aplicacionTipo;
	}

	public void setAplicacionTipo(AplicacionTipo aplicacionTipo) {
		this.aplicacionTipo = aplicacionTipo;
	}

	public List<String> getPerfilesBusqueda() {
		return perfilesBusqueda;
	}

	public void setPerfilesBusqueda(List<String> perfilesBusqueda) {
		this.perfilesBusqueda = perfilesBusqueda;
	}

	public List<List<EntradaMenu>> getMenus() {
		return menus;
	}

	public void setMenus(List<List<EntradaMenu>> menus) {
		this.menus = menus;
	}

}
