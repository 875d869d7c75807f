/*
 * For a user authenticated with a certificate, copies the certificate's NIF, entity name, CIF,
 * natural-person flag and issuer id into the output map under SESION_ keys. For a null user or any
 * other kind of user, the map comes back unchanged.
 */
package es.elvoro.yingo.tareas.iniciador;

import es.elvoro.yingo.excepciones.TareaYingoException;
import es.elvoro.yingo.usuarios.Usuario;
import es.elvoro.yingo.usuarios.UsuarioConCertificado;

import java.util.HashMap;
import java.util.Map;

public class IniciadorUsuarioConCertificado extends IniciadorAbstracto {

	@Override
	public Map<String, String> obtenerDatos(Usuario usuario, String idAplicacion, String codExpediente, HashMap<String, String> datosSalida) throws TareaYingoException {
		if(usuario != null && usuario instanceof UsuarioConCertificado){
			UsuarioConCertificado usuarioCert = (UsuarioConCertificado)usuario;
			datosSalida.put("SESION_NIF", usuarioCert.getCertificado().getNif());			
			datosSalida.put("SESION_ENTIDAD", usuarioCert.getCertificado().getNombreEntidad());			
			datosSalida.put("SESION_CIF", usuarioCert.getCertificado().getCif());			
			// The flag and the issuer id are turned into text by concatenation, for example
			// "true".
			datosSalida.put("SESION_ESPERSONAFISICA", ""+usuarioCert.getCertificado().isPersonaFisica());
			datosSalida.put("SESION_ID_EMISOR", ""+usuarioCert.getCertificado().getIdEmisor());
		}
		return datosSalida;
	}

}
