package es.elvoro.yingo.filtros;

import es.elvoro.yingo.usuarios.Usuario;
import es.elvoro.yingo.usuarios.UsuarioConCertificado;
import es.elvoro.yingo.utils.certificado.Certificado;
import es.elvoro.yingo.utils.web.ManejarSesion;

import javax.servlet.http.HttpServletRequest;

/**
 * 
 * Filtro que valida si las condiciones del {@link FiltroRedireccion} son validas y que el acceso certificado es
 * de una persona jurídica.
 * 
 * <P>
 * <b>Configuración del bean:</b><br>
 * <ul>
 * <li>regex - Expresion regular.
 * <li>remplazo - el remplazo que se realizara con la expresión regular.
 * </ul>
 * 
 *
 * @see FiltroRedireccion
 * @see FiltroRedireccionCertFisica
 * 
 */
public class FiltroRedireccionCertJuridica extends FiltroRedireccion {

  /**
   * Condición adicional, debe ser un acceso con certificado de persona jurídica
   */
  @Override
  protected boolean masCondiciones(HttpServletRequest request) {
    Usuario usuario = ManejarSesion.getUsuario(request);
    UsuarioConCertificado usuarioConCertificado = (usuario != null && usuario instanceof UsuarioConCertificado) ? (UsuarioConCertificado)usuario : null;
    Certificado certificado = (usuarioConCertificado!=null) ? usuarioConCertificado.getCertificado() : null;
    return certificado!=null ? (!certificado.isPersonaFisica()) : false;
  }

}
