package es.elvoro.yingo.filtros;

import com.sun.xml.bind.StringInputStream;

import es.elvoro.yingo.excepciones.SeguridadYingoException;
import es.elvoro.yingo.usuarios.FactoriaUsuariosConCertificado;
import es.elvoro.yingo.usuarios.UsuarioConCertificado;
import es.elvoro.yingo.utils.UtilMiscelaneo;
import es.elvoro.yingo.utils.web.ManejarSesion;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Intenta obtener el certificado del usuario desde la sesion, o desde apache o jboss.
 * Del certificado obtiene el usuario, que lo guarda en la sesión
 * Tambien guarda en la sesion el certificado. En la sesión queda:
 *  - ( certificado )
 *  - ( usuario )
 * 
 * El usuario se obtiene, mediante el bean indicado en factoriaUsuariosCertSpringId,
 * que busca y crea el usuario a partir del certificado (el usuario lo crea la
 * factoria) 
 * 
 * Parametros:
 *  - errorSiNoExisteCertificado: 0 o 1, 0 => nada (es inicial), 1 => lanza excepcion
 *  - factoriaUsuariosCertSpringId: id del bean que implementa la factoria para obtener el usuario
 *    a partir del certificado
 *  - claveSesionCertificado: Si no es nulo, el certificado en base64 se busca
 *    en sesion con esa clave
 * 
 */
public class FiltroArrobaFirma extends FiltroAbstracto {
    
    /**
     * Nombre definido en el applicationContext.xml de la factoria de usuarios basada
     * en certificados para usar.
     */
    private String factoriaUsuariosCertSpringId;
    
    private String claveSesionCertificado;
    
    private String errorSiNoExisteCertificado;

    /**
     * Clave de sesion donde el filtro guarda el certificado con el que se creo el usuario.
     */
    private static final String CLAVE_CERTIFICADO_FILTRO = FiltroArrobaFirma.class.getName() + ".certificado";

    /**
     * Inicializa algunas propiedades.
     * <ul>
     * <li>errorSiNoExisteCertificado = "0"</li>
     * </ul>
     */
    public FiltroArrobaFirma() {
        // With "0", a request without any certificate passes through untouched. Only the exact
        // string "1" makes obtenerCertificados throw.
        this.setErrorSiNoExisteCertificado("0");
    }
    
    @Override
    protected void doFilterInternal(HttpServletRequest request, 
          HttpServletResponse response, FilterChain chain) 
          throws ServletException, IOException {
        // The chain runs inside the try, so exceptions from later filters or the servlet also
        // reach recogerError and the error view.
        try {
            filtrar(request, response, chain);
            chain.doFilter(request, response);           
        } catch (Exception e) {
            recogerError(request, response, e);
        }
    }
    
    /**
     * Filtra el certificado y lanza excepcion si lo considera incorrecto.
     * 
     * @param request
     * @param response
     * @param chain
     * @throws Exception
     */
    protected void filtrar(HttpServletRequest request, 
            HttpServletResponse response, FilterChain chain) 
             throws Exception {
         X509Certificate[] certificados = obtenerCertificados(request);
         // No certificate found and no error required: the existing session and its user are left
         // as they were.
         if (certificados == null) {
             return;
         }
         // The same certificate already produced the user of this session: nothing to rebuild.
         HttpSession sesionActual = request.getSession(false);
         if (sesionActual != null && certificados[0].equals(sesionActual.getAttribute(CLAVE_CERTIFICADO_FILTRO))) {
             return;
         }
         
         UsuarioConCertificado usuario = obtenerUsuario(certificados);
         // The locale is read before the session is invalidated below, because invalidation
         // discards every attribute of the old session.
         usuario.setLocale(ManejarSesion.getLocale(request));
         
         // Must stay before the two setters: invalidating afterwards would discard the certificate
         // and user just stored.
         request.getSession().invalidate();

         ManejarSesion.setCertificado(usuario.getCertificado(), request);
         ManejarSesion.setUsuario(usuario, request);
         request.getSession().setAttribute(CLAVE_CERTIFICADO_FILTRO, certificados[0]);
     }

    /**
     * Obtiene el usuario a través de la factoria definida en el applicationContext.xml
     * 
     * @param certificados
     * @return Usuario
     * @throws SeguridadYingoException
     */
    private UsuarioConCertificado obtenerUsuario(X509Certificate[] certificados) throws SeguridadYingoException {
        WebApplicationContext context = 
            WebApplicationContextUtils.getWebApplicationContext(getServletContext());
        FactoriaUsuariosConCertificado factoriaUsuarios = 
            (FactoriaUsuariosConCertificado)context.getBean(this.getFactoriaUsuariosCertSpringId());       
        // certificados always has length 2 here. The second entry may be null (session path, or no
        // chain certificate found), so the factory receives null in that case.
        return factoriaUsuarios.crearValidarUsuario(certificados[0], certificados[1]);
    }
    
    /**
     * Obtiene los certificados del usuario.
     * 
     * @param request
     * @return X509Certificate[]
     * @throws CertificateException
     * @throws IOException
     * @throws SeguridadYingoException
     */
    private X509Certificate[] obtenerCertificados(HttpServletRequest request) throws CertificateException, IOException, SeguridadYingoException {
        // A certificate left in the session takes precedence over the one from the TLS connection.
        X509Certificate[] certificados = obtenerCertificadosSesion(request);
        if (certificados == null) {
            certificados = obtenerCertificadosJbossApache(request);
        }
        // Only "1" enables this check. Any other value, including null, lets null be returned
        // silently.
        if ("1".equals(this.getErrorSiNoExisteCertificado()) &&
                (certificados == null || certificados.length == 0)) {
            throw new SeguridadYingoException("excepcion.yingoSeguridad.sincertificado");
        }
        return certificados;
    }

    private X509Certificate[] obtenerCertificadosJbossApache(HttpServletRequest request) throws CertificateException {
        //El certificado el usuario se obtiene del array de certificados
        X509Certificate[] certs = (X509Certificate[])request.getAttribute("javax.servlet.request.X509Certificate");
        
        if (certs == null || certs.length == 0) {
            return null;
        }       
        // Always length 2: index 0 holds the client certificate, index 1 the next chain
        // certificate or null.
        X509Certificate[] certificados = new X509Certificate[2];
        //Usa siempre el primer certificado
        certificados[0] = certs[0];
        // Falls back to the SSL_CLIENT_CERT_CHAIN_0 request attribute when the container supplies
        // only the client certificate.
        certificados[1] = (certs.length >= 2 && certs[1] != null ? certs[1] : obtenerCaApache(request)); 
        return certificados;
    }

    /**
     * Se obtiene de la sesion un string 'valorCertificadoBase64' en base64
     * que contiene un certificado. Se convierte a certificado y se devuelve.
     * 
     * @param request
     * @return X509Certificate[]
     * @throws CertificateException
     * @throws IOException
     */
    private X509Certificate[] obtenerCertificadosSesion(HttpServletRequest request) 
                                throws CertificateException, IOException {
        // Without a configured key the session is never consulted or created here.
        if (this.getClaveSesionCertificado() == null) {
            return null;
        }
        HttpSession sesion = request.getSession();
        String valorCertificadoBase64 = 
            (sesion.getAttribute(this.getClaveSesionCertificado()) != null && 
            sesion.getAttribute(this.getClaveSesionCertificado()) instanceof String ? 
            (String)sesion.getAttribute(this.getClaveSesionCertificado()) : null);
        
        // Removed before the checks, so the value is used once. A later request falls back to the
        // connection certificate; non-String values under the key are removed too.
        sesion.removeAttribute(this.getClaveSesionCertificado());
        // Blank and non-String values count as absent.
        if (valorCertificadoBase64 == null || valorCertificadoBase64.trim().equals("")) {
            return null;
        }
        X509Certificate[] certificados = new X509Certificate[2];
        certificados[0] = UtilMiscelaneo.obtenerCertificado(valorCertificadoBase64);
        //No necesitamos el segundo certificado para el usuario 
        certificados[1] = null;
        return certificados;
    }


	private X509Certificate obtenerCaApache(HttpServletRequest request) throws CertificateException {
    	// Only a String value is parsed. Any other type, or no attribute, yields null.
    	Object ca = request.getAttribute("SSL_CLIENT_CERT_CHAIN_0");
    	if (ca != null && ca instanceof String) {
    		// The X.509 factory accepts PEM text with BEGIN/END lines or DER. A malformed value
    		// throws CertificateException, which ends in recogerError.
    		CertificateFactory cfTemporal = CertificateFactory.getInstance("X.509");
    		StringInputStream mInputStream = new StringInputStream((String)ca);
    		X509Certificate certX509Temporal =  (X509Certificate)cfTemporal.generateCertificate(mInputStream);
    		return certX509Temporal;
    	}
    	return null;
	}


	public String getFactoriaUsuariosCertSpringId() {
        return factoriaUsuariosCertSpringId;
    }
    
    public void setFactoriaUsuariosCertSpringId(String factoriaUsuariosCertSpringId) {
        this.factoriaUsuariosCertSpringId = factoriaUsuariosCertSpringId;
    }

    public String getClaveSesionCertificado() {
        return claveSesionCertificado;
    }

    public void setClaveSesionCertificado(String claveSesionCertificado) {
        this.claveSesionCertificado = claveSesionCertificado;
    }

    public String getErrorSiNoExisteCertificado() {
        return errorSiNoExisteCertificado;
    }

    public void setErrorSiNoExisteCertificado(String errorSiNoExisteCertificado) {
        this.errorSiNoExisteCertificado = errorSiNoExisteCertificado;
    }
}
