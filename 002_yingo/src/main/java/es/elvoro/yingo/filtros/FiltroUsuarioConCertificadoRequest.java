package es.elvoro.yingo.filtros;

import es.elvoro.yingo.excepciones.SeguridadYingoException;
import es.elvoro.yingo.usuarios.Usuario;
import es.elvoro.yingo.usuarios.UsuarioConCertificado;
import es.elvoro.yingo.usuarios.UsuarioConCertificadoRequestImp;
import es.elvoro.yingo.utils.web.ConDatosDeRequest;
import es.elvoro.yingo.utils.web.ManejarSesion;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Pattern;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 
 * <b>Descripción:</b><br> 
 * Filtro que modifica un usuario a la clase {@link UsuarioConCertificadoRequestImp}, y lo coloca en la sesión del usuario.
 * Si la sesion del usuario ya tenía un usuario del tipo {@link ConDatosDeRequest}, no lo modificará. 
 * <P>
 * Propiedades del bean:
 * <ul>
 * <li>regex - Expresión regular que se aplicará a la url.
 * <li>comprobarIpUsuario - Comprobar la Ip del usuario.
 * </ul>
 * 
 * <p>
 * <b>comprobarIpUsuario</b><br> 
 * </p>
 * <p>
 * Esta propiedad nos permite comprobar la Ip del usuario con la que tiene almacenada un usuario
 * de la clase {@link ConDatosDeRequest}. Es decir, si en la sesión ya hay
 * un usuario del tipo 
 * {@link ConDatosDeRequest} entonces se comprobara con su Ip.
 * </p>
 * Para que esto pueda realizarse, uno de los filtros anteriores debe crear un usuario del
 * tipo {@link ConDatosDeRequest}
 * 
 * @see UsuarioConCertificadoRequestImp
 * @see ConDatosDeRequest
 * 
 */
public class FiltroUsuarioConCertificadoRequest extends FiltroAbstracto {
  private String regex;
  private String comprobarIpUsuario;

  
  
  protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
    throws ServletException, IOException {
    
    try{
      colocarParametroRequestVistaError(request);
      _doFilterInternal(request, response);
      chain.doFilter(request, response);
    }catch (Exception e) {
      recogerError(request, response, e);
    }
  }


  
  private void _doFilterInternal(HttpServletRequest request, HttpServletResponse response) throws SeguridadYingoException, UnknownHostException {
    
    if (!comprobarExpresionRegular(request)) {
      return;
    }
    
    UsuarioConCertificado usuario = obtenerUsuarioConCertificado(request);
    if (usuario==null) {
      return;
    }
    
    if (usuario instanceof ConDatosDeRequest) {
      validarIp(request, (ConDatosDeRequest)usuario);
      return;
    }
    
    Usuario usuarioRequest = new UsuarioConCertificadoRequestImp(usuario, request);
    ManejarSesion.setUsuario(usuarioRequest, request);
  }



  private void validarIp(HttpServletRequest request, ConDatosDeRequest conDatosDeRequest) throws SeguridadYingoException, UnknownHostException {
    if (getComprobarIpUsuario()!=null && getComprobarIpUsuario().equals("1")) {
      InetAddress dirIp = InetAddress.getByName(request.getRemoteHost());
      String ip = dirIp.getHostAddress();
      if (ip!=null && ip.equals(conDatosDeRequest.getIp())) {
        return;
      }
      
      if (logger.isErrorEnabled()) {
        logger.error(" [validarIp] La ip de la sessión y la almacenada en el usuario no es válida");  
      }
      throw new SeguridadYingoException("excepcion.yingoSeguridad.ipNoValida");
    }
  }



  private UsuarioConCertificado obtenerUsuarioConCertificado(HttpServletRequest request) {
    Usuario usuario = ManejarSesion.getUsuario(request);
    if (usuario==null) {
      return null;
    }

    if (!(usuario instanceof UsuarioConCertificado)) {
      return null;
    }
    
    return (UsuarioConCertificado)usuario;
  }


  private boolean comprobarExpresionRegular(HttpServletRequest request) {
    if (getRegex()==null) {
      return true;
    }
    
    String urlActual = obtenerUrlActual(request);
    if (!Pattern.matches(getRegex(), urlActual)) {
      return false;
    }
    return true;
  }

  public String getRegex() {
    return regex;
  }

  public void setRegex(String regex) {
    this.regex = regex;
  }



  public String getComprobarIpUsuario() {
    return comprobarIpUsuario;
  }



  public void setComprobarIpUsuario(String comprobarIpUsuario) {
    this.comprobarIpUsuario = comprobarIpUsuario;
  }

}
