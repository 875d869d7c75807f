/*
 * Runs on each request whose URL passes an optional pattern. It binds the session to the
 * configured application id, and if no user is in the session yet, it creates one through a
 * factory bean looked up in the Spring web context. The request then always goes on down the
 * chain. Any exception, including those thrown further down the chain, is handed to recogerError.
 */
package es.elvoro.yingo.filtros;

import es.elvoro.yingo.excepciones.SeguridadYingoException;
import es.elvoro.yingo.usuarios.FactoriaUsuariosConCertificado;
import es.elvoro.yingo.usuarios.Usuario;
import es.elvoro.yingo.usuarios.UsuarioConCertificado;
import es.elvoro.yingo.utils.web.ManejarSesion;

import java.io.IOException;
import java.util.regex.Pattern;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 
 * <b>Descripción:</b><br>
 * Este filtro nos permite crear un usuario sin certificado. Se puede especificar una expresión
 * regular para que aplique en solo algunas url.
 * <P>
 * Se dejará en la sesión el idAplicacion que está configurado en el bean
 * <P>
 * <b>Configuración del bean:</b><br>
 * <ul>
 * <li>regexUrl - Expresión regular que se aplicará a la url
 * <li>factoriaUsuariosCertSpringId - Identificador springId de factoria que creará el usuario
 * <li>idAplicacion - idAplicacion
 * </ul>
 * 
 */
public class FiltroSinCertificado extends FiltroAbstracto {
  /**
   * Application id stored in the session; a session holding a different id is wiped before this
   * one is set.
   */
  private String idAplicacion;  
  /**
   * When null, every URL is handled.
   */
  private String regexUrl;  
  /**
   * Bean id in the Spring web context of the factory that builds the user.
   */
  private String factoriaUsuariosCertSpringId;

  @Override
  protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
      throws ServletException, IOException {
    try{
      // filtrar may return early without creating a user, so the chain is still reached on that
      // path.
      filtrar(request, response, chain);
      chain.doFilter(request, response);
    }catch (Exception e) {
      recogerError(request, response, e);
    }
  }

  protected void filtrar(HttpServletRequest request, HttpServletResponse response, FilterChain chain) throws Exception {
    String urlActual = obtenerUrlActual(request); 
    if (getRegexUrl()!=null && !Pattern.compile(getRegexUrl(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(urlActual).matches()) {
      return; 
    }
    
    // Done before reading the user, so that a session from another application is cleared first
    // and its user is not reused.
    colocarAplicacionSession(request);
    Usuario usuarioSesion = ManejarSesion.getUsuario(request);
    if (usuarioSesion!=null) {
      return;
    }
    
    
    // Reached only when the session had no user.
    UsuarioConCertificado usuario = obtenerUsuario();
    usuario.setLocale(ManejarSesion.getLocale(request));
    ManejarSesion.setUsuario(usuario, request);
  }

  private void colocarAplicacionSession(HttpServletRequest request) {
    String idAplicacionSesion =  ManejarSesion.getIdAplicacion(request);
    // If the session holds "A" and this filter is set to "B", the whole session is cleared and "B"
    // is then stored.
    if (idAplicacionSesion!=null && !idAplicacionSesion.equals(getIdAplicacion())) {
      ManejarSesion.limpiarTodo(request);
      idAplicacionSesion = null;
    }
    if (idAplicacionSesion==null) {
      ManejarSesion.setIdAplicacion(getIdAplicacion(), request);
    }
  }

  private UsuarioConCertificado obtenerUsuario() throws SeguridadYingoException {
    // The context and bean are looked up again on every call. A bean of another type fails the
    // cast, and doFilterInternal catches that failure.
    WebApplicationContext context = WebApplicationContextUtils.getWebApplicationContext(this.getServletContext());
    FactoriaUsuariosConCertificado factoriaUsuarios = (FactoriaUsuariosConCertificado) context.getBean(getFactoriaUsuariosCertSpringId());
    // Called with both arguments null.
    return factoriaUsuarios.crearValidarUsuario(null, null);
  }

  public String getFactoriaUsuariosCertSpringId() {
    return factoriaUsuariosCertSpringId;
  }

  public void setFactoriaUsuariosCertSpringId(String factoriaUsuariosCertSpringId) {
    this.factoriaUsuariosCertSpringId = factoriaUsuariosCertSpringId;
  }

  public String getIdAplicacion() {
    return idAplicacion;
  }

  public void setIdAplicacion(String idAplicacion) {
    this.idAplicacion = idAplicacion;
  }

  public String getRegexUrl() {
    return regexUrl;
  }

  public void setRegexUrl(String regexUrl) {
    this.regexUrl = regexUrl;
  }
}
