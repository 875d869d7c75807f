/*
 * Validates an X.509 certificate against the @Firma web service and returns the certificate
 * information it reports. The full overload base64-encodes the certificate, builds a JAXB request,
 * marshals it to UTF-8 XML, sends it through the Axis stub at the given address and unmarshals the
 * XML reply. The shorter overloads take the application id and address from static fields copied
 * from Propiedades when this class is initialised. Every failure, whether a rejected certificate,
 * an error reply or a transport or parsing problem, reaches the caller as a SecurityException.
 */
package es.elvoro.util.afirma;

import es.elvoro.util.afirma.jaxb.InfoCertificadoInfo;
import es.elvoro.util.afirma.jaxb.MensajeEntrada;
import es.elvoro.util.afirma.jaxb.MensajeEntradaType;
import es.elvoro.util.afirma.jaxb.MensajeSalida;
import es.elvoro.util.afirma.jaxb.MensajeSalidaType;
import es.elvoro.util.afirma.jaxb.ObjectFactory;
import es.elvoro.util.afirma.jaxb.ResultadoValidacionInfo;
import es.elvoro.util.afirma.jaxb.ValidacionEstadoInfo;
import es.elvoro.util.afirma.jaxb.ValidacionSimpleInfo;
import es.elvoro.util.afirma.ws.validar.ValidacionRemote;
import es.elvoro.util.afirma.ws.validar.ValidacionRemoteServiceLocator;

import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.math.BigInteger;
import java.net.URL;
import java.security.cert.X509Certificate;

import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.apache.axis.encoding.Base64;
import org.xml.sax.InputSource;

/**
 * 
 * Clase para validar certificados.
 *
 */

public final class Validar
{
   // Variables de la llamada para la obtencion de información:
   private static Boolean obtenerInfo = true;
   /**
    * Fixed request parameters shared by every call; this class never reassigns them.
    */
   private static BigInteger modoValidacion = BigInteger.valueOf(1);
   private static String peticion = "ValidarCertificado";
   private static String msgEntrada = "1.0";
   /**
    * Copied once during class initialisation, which triggers loading of Propiedades; later changes
    * to the Propiedades fields are not seen here.
    */
   private static String portAddress = Propiedades.URLAFIRMA;
   private static String idAplicacion = Propiedades.IDAPLICACION;

   //Constructor
   private Validar ()
   {
   }
   //Devuelve los datos del certificado
   public static InfoCertificadoInfo validarCertificado(X509Certificate cert, String idAplicacion, String portAddress)
   throws SecurityException
   {
      // The shorter overloads pass values from Propiedades, which are null when configuration
      // loading failed, so both are rejected before any work is done.
      if (idAplicacion == null) throw new SecurityException("No se ha inicializado el id de aplicacion de @firma");
      if (portAddress == null) throw new SecurityException("No se ha inicializado la direccion del Ws de @firma");
      try
      {

         // Codificamos en Base64 la codificación DER del certificado
         ObjectFactory factory = new ObjectFactory();
         // getEncoded yields the DER bytes; its CertificateEncodingException is caught below and
         // wrapped.
         String certB64 = Base64.encode(cert.getEncoded());
         // Creamos el mensaje de entrada
         MensajeEntradaType.ParametrosType parametros = factory.createMensajeEntradaTypeParametrosType();
         parametros.setCertificado(certB64);
         parametros.setIdAplicacion(idAplicacion);
         parametros.setModoValidacion(modoValidacion);
         parametros.setObtenerInfo(obtenerInfo);

         // Iniciamos el contenedor del mensaje de entrada
         MensajeEntrada mensajeEntrada = factory.createMensajeEntrada();
         mensajeEntrada.setParametros(parametros);
         mensajeEntrada.setPeticion(peticion);
         mensajeEntrada.setVersionMsg(msgEntrada);
         // Obtenemos el mensaje de entrada en formato XML utilizando el binding
         // para escribir el resultado en un StringWriter
         Marshaller marshaller = factory.createMarshaller();
         marshaller.setProperty("jaxb.encoding", "UTF-8");
         Writer out = new StringWriter();
         marshaller.marshal(mensajeEntrada, out);
         // Realizamos el envío y obtenemos la respuesta
         ValidacionRemote vr = new ValidacionRemoteServiceLocator().getValidarCertificado(new URL(portAddress));
         String respuestaString = vr.validarCertificado(out.toString());
        
         // Interpretamos la respuesta
         Unmarshaller unmarshaller = factory.createUnmarshaller();
         unmarshaller.setValidating(false);
         InputSource is = new InputSource(new StringReader(respuestaString));
         is.setEncoding("UTF-8");
         MensajeSalida mensajeSalida = (MensajeSalida) unmarshaller.unmarshal(is);
         MensajeSalidaType.RespuestaType respuesta = mensajeSalida.getRespuesta();
         // A reply without a processing result is treated as an error reply, and its exception
         // description becomes the message.
         if (respuesta.getResultadoProcesamiento() == null)
         {
            MensajeSalidaType.RespuestaType.ExcepcionType excType = respuesta.getExcepcion();
            throw new SecurityException("Error: " + excType.getDescripcion());
         }
         else
         {
            MensajeSalidaType.RespuestaType.ResultadoProcesamientoType resultado = respuesta.getResultadoProcesamiento();
            ResultadoValidacionInfo validacion = resultado.getResultadoValidacion();
            ValidacionSimpleInfo vSimple = validacion.getValidacionSimple();
            ValidacionEstadoInfo vEstado = validacion.getValidacionEstado();
            validacion.getValidacionCadena();
            
            // Only simple code 0 combined with state 0 returns data; for example, code 0 with
            // state 2 throws with the state description, while code -3 throws with the result
            // description.
            switch(vSimple.getCodigoResultado()){
               case 0:
                  switch(vEstado.getEstado()){
                     case 0:
                        return resultado.getInfoCertificado();
                     default:
                        throw new SecurityException(vEstado.getDescEstado());
                  }
                  
               // These negative codes fall through to default, so they behave like any other
               // non-zero code.
               case -1:
               case -2:
               case -3:
               case -10:
               case -4:
               case -5:
               default:
                  throw new SecurityException(vSimple.getDescResultado());
            }
         }
         
      }
      catch (Throwable t)
      {
         // SecurityExceptions raised above pass through unchanged; anything else, including
         // network and JAXB errors, is wrapped with its message and cause.
         if(t instanceof SecurityException)
               throw (SecurityException)t;
         else
            throw new SecurityException("Error validando certificado:"+t.getMessage(),t);
      }
   }

   //Devuelve los datos del certificado
   public static InfoCertificadoInfo validarCertificado(X509Certificate cert, String idAplicacion)
   throws SecurityException
   {
      // Uses the configured address with an application id supplied by the caller.
      return validarCertificado(cert, idAplicacion, Validar.portAddress);
   }
   //Valida el certificado con los valores de configuracion
   public static InfoCertificadoInfo validarCertificado(X509Certificate cert) throws SecurityException
   {
      return validarCertificado(cert, Validar.idAplicacion, Validar.portAddress);
   }
}
