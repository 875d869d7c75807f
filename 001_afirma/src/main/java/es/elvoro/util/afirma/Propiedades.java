/*
 * Loads the @Firma service address and application identifier once, when the class is first used,
 * from the config.properties classpath resource into two public static fields that callers read
 * directly.
 */
package es.elvoro.util.afirma;

import java.io.IOException;
import java.io.InputStream;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * 
 * Clase para retoma los valores de los parametros como la url y el identificador
 * de aplicacion de las propiedades en servidor
 * 
 *
 */

public class Propiedades
{

   public static String URLAFIRMA = null;
   public static String IDAPLICACION = null;
   static
   {
      InputStream is = null;
      try
      {
         is = Propiedades.class.getResourceAsStream("/config.properties");
         ResourceBundle rb = new PropertyResourceBundle(is);
         URLAFIRMA = rb.getString("urlAFirma");
         IDAPLICACION = rb.getString("idAplicacion");
      }
      catch (IOException ioe)
      {
         // I/O and missing-key failures are only printed, so class loading still succeeds and any
         // field not yet read stays null.
         System.err.print("Propiedades [IOException] no se ha encontrado el archivo de propiedades: " + ioe.getMessage());
      } catch (MissingResourceException mre) {
         System.err.print("Propiedades [MissingResourceException] no se ha encontrado la clave en el archivo de propiedades: " + mre.getMessage());
      }
      catch (Throwable t)
      {
         // Any other failure aborts class initialisation, and the first user of the class receives
         // an ExceptionInInitializerError.
         throw new RuntimeException("Error inicializando propiedades de @Firma", t);
      }
      finally
      {
         try{is.close();} catch (Throwable t){}
      }
   }
}
