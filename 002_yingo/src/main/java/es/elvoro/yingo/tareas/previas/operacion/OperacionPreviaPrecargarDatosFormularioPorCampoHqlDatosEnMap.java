/*
 * Preloads form fields from a database record when a preload button entry is present in the
 * submitted fields. realizaOperacion wraps the flow and turns any exception into a message with
 * the indeterminate-error key. The flow reads the button entry, reads the key field's value, runs
 * the HQL query with that value and the case code, takes the first row's map and copies its
 * entries into campos for every Campo of every output list. File fields are copied from the real
 * file store into a random folder of the session store and checked by SHA-1 before their new path
 * is stored.
 */
package es.elvoro.yingo.tareas.previas.operacion;

import es.elvoro.yingo.campos.Campo;
import es.elvoro.yingo.campos.ListaCampos;
import es.elvoro.yingo.dao.Dao;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.multiidioma.MensajeI18n;
import es.elvoro.yingo.tareas.previas.OperacionPrevia;
import es.elvoro.yingo.usuarios.Usuario;
import es.elvoro.yingo.utils.UtilFicheroStatic;
import es.elvoro.yingo.utils.UtilMiscelaneo;
import es.elvoro.yingo.utils.fichero.UtilFichero;
import es.elvoro.yingo.utils.maps.DatosEnMap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OperacionPreviaPrecargarDatosFormularioPorCampoHqlDatosEnMap implements OperacionPrevia{


	/**
	 * Field whose value is the query's first parameter; its id also completes the button key, and
	 * a missing field or id throws YingoException.
	 */
	private Campo campoDesdeRealizarPrecarga;

	/**
	 * Prefix put before the field id to form the button key; the constructor sets it to
	 * botonPrecargar_.
	 */
	private String clavePrefijoNombreCampo;

	private String claveErrorIndeterminado;
	
	private String claveErrorRegistroNoEncontrado;
	
	/**
	 * Key of the message returned when at least one output field was written.
	 */
	private String claveErrorDatosPrecargadosCorrectamente;

	private String consultaHQL;

	private Dao daoConsultas;

	private UtilFichero utilFicheroReal;
	/**
	 * Destination store where file fields are copied under the temporary folder, and from which
	 * the copy's hash is read.
	 */
	private UtilFichero utilFicheroSession;
	
	/**
	 * Lists whose Campo entries receive the loaded values; when it is null no field is written and
	 * the not-found message is returned.
	 */
	public List<ListaCampos> listasSalida;
	
	protected final Log logger = LogFactory.getLog(getClass());



	public OperacionPreviaPrecargarDatosFormularioPorCampoHqlDatosEnMap(){
		setClavePrefijoNombreCampo("botonPrecargar_");
	}

	public MensajeI18n realizaOperacion(String codExpediente, Map campos,
			Usuario usuario, Calendar fecha) {
		// Any exception, including a failed copy check or a missing field configuration, ends here
		// and becomes a message instead of propagating.
		try{
			return _realizaOperacion(codExpediente, campos, usuario, fecha);
		}catch(Exception e){
			if (logger.isErrorEnabled()){
				logger.error("  [validaFormulario] -  Error al validar", e);
			}
			// The exception message is wrapped as a nested MensajeI18n argument of the
			// indeterminate-error key.
			return new MensajeI18n(getClaveErrorIndeterminado(),new Object[]{new MensajeI18n(e.getMessage())});
		}
	}

	private MensajeI18n _realizaOperacion(String codExpediente, Map campos,
			Usuario usuario, Calendar fecha) throws Exception {
		String valorClaveBotonPrecargar = obtenerValorCampoPrecargar(campos);
		// Without a non-blank button entry the operation returns null and leaves campos untouched.
		if (valorClaveBotonPrecargar == null || valorClaveBotonPrecargar.trim().equals("")){
			return null;
		}

		//Obtenemos el valor del campo desde el que se
		//podran realizar el precargarDatos del fomulario
		String valorCampo = obtenerValorCampo(campos);
		// A blank key field value and an empty query result both give the not-found message.
		if (valorCampo == null || valorCampo.trim().equals("")){
			return new MensajeI18n (getClaveErrorRegistroNoEncontrado());
		}

		Map<String,Object> datos = obtenerMapDatos(valorCampo, codExpediente);

		if (datos == null || datos.isEmpty()){
			return new MensajeI18n (getClaveErrorRegistroNoEncontrado());
		}

		// False here means no output field was written, for example when listasSalida is null or
		// holds no Campo with an id.
		if (!precargarDatosMapCampos(datos, campos)){
			return new MensajeI18n (getClaveErrorRegistroNoEncontrado());
		}
		
		return new MensajeI18n (getClaveErrorDatosPrecargadosCorrectamente());
	}

	private boolean precargarDatosMapCampos(Map<String, Object> datos, Map campos) throws NoSuchAlgorithmException, IOException, YingoException {
		//Nombre aleatorio de la carpeta temporal donde se copian los ficheros
		String rutaRelativaTemp = UtilMiscelaneo.generarHashAleatorio(30);
		
		boolean resultado = false;
		Iterator<ListaCampos> iter = (getListasSalida()!=null)?getListasSalida().iterator():null;
		while(iter != null && iter.hasNext()){
			ListaCampos listaCampos = iter.next();
			// rutaRelativaTemp is generated once per call, so every file field of one preload
			// lands in the same session folder.
			boolean res = precargarDatosMapCamposDesdeListaCampos(listaCampos,datos, campos, rutaRelativaTemp);
			// The call is stored in res first so the short-circuit of || cannot skip the remaining
			// lists once one has succeeded.
			resultado = resultado || res;
		}
		return resultado;
	}
	
	private boolean precargarDatosMapCamposDesdeListaCampos(ListaCampos listaCampos, Map<String, Object> datos, Map campos, String rutaRelativaTemp) throws NoSuchAlgorithmException, IOException, YingoException {
		boolean resultado = false;
		List listaDeCampos = (listaCampos!=null)?listaCampos.getListaCampos():null;
		Iterator iterCampos = (listaDeCampos!=null)?listaDeCampos.iterator():null;
		while(iterCampos != null && iterCampos.hasNext()){
			Object reg = iterCampos.next();
			
			if (reg == null || !(reg instanceof Campo)){
				continue;
			}
			
			boolean res = cargarValorCampoEnMapCampos((Campo)reg, datos, campos, rutaRelativaTemp);
			// Same accumulation as above: every Campo is written even after an earlier one
			// returned true.
			resultado = resultado || res;
		}
		return resultado;
	}

	@SuppressWarnings("unchecked")
	private boolean cargarValorCampoEnMapCampos(Campo miCampo, Map<String, Object> datos, Map campos, String rutaRelativaTemp)
			throws NoSuchAlgorithmException, IOException, YingoException {
		String idCampo = miCampo.getId();
		if (idCampo == null){
			return false;
		}

		// A field missing from datos is still written, as null, overwriting any value campos
		// already held; other values are stored via toString.
		String valor = (datos.get(idCampo)!=null)?datos.get(idCampo).toString():null;
        // Only non-blank values of file fields are copied; the stored value then becomes the
        // session path rather than the real path.
        if (UtilMiscelaneo.esCampoFichero(miCampo) && valor!=null 
                && !valor.trim().equalsIgnoreCase("")){
        	valor = copiarFicheroRealTemporal(valor, rutaRelativaTemp);
        }
        
		campos.put(idCampo, valor);
		return true;
	}

	private String copiarFicheroRealTemporal(String rutaFicheroReal, String rutaRelativaTemp) throws NoSuchAlgorithmException, IOException, YingoException {
		//Obtenemos el nombre del fichero, para usarlo en la ruta de destino final
		String nombreFichero = UtilFicheroStatic.obtenerNombreFichero(rutaFicheroReal);
		// With folder tmp123 and file name a.pdf the session path is tmp123/a.pdf where
		// File.separator is /.
		String rutaFicheroTemporal = rutaRelativaTemp + File.separator + nombreFichero;

		//Copiamos el fichero real al temporal de la session: rutaRelativaTemp/nombreFichero
		InputStream inputFichero = getUtilFicheroReal().obtenerInputStreamFichero(rutaFicheroReal);
		getUtilFicheroSession().escribirFichero(inputFichero, rutaFicheroTemporal);

		//Verificamos que la copia se haya realizado correctamente comparando el hash SHA1
		String hashReal = getUtilFicheroReal().obtenerSHA1Fichero(rutaFicheroReal);
		String hashTemporal = getUtilFicheroSession().obtenerSHA1Fichero(rutaFicheroTemporal);
		// A hash mismatch throws, which realizaOperacion turns into the indeterminate-error
		// message instead of storing the path of a differing copy.
		if (!hashReal.equals(hashTemporal)){
			throw new YingoException("excepcion.yingo.copiarFichero");
		}

		return rutaFicheroTemporal;
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> obtenerMapDatos(String valorCampo, String codExpediente) {
		Object parametros[] = new Object[]{valorCampo,codExpediente};
        Collection datos = getDaoConsultas().ejecutarConsultaParametros(getConsultaHQL() ,parametros );

        // Only the first row is used; further rows are ignored, and a row that is not DatosEnMap
        // gives null, later reported as not found.
        Object primerRegistro = (datos!=null && !datos.isEmpty())?datos.iterator().next():null;
        Map<String, Object> mapDatos = (primerRegistro!=null && primerRegistro instanceof DatosEnMap)?
        		((DatosEnMap)primerRegistro).getResultadoEnMap():null;

        return mapDatos;
	}

	private String obtenerValorCampo(Map campos) throws YingoException {
		String idCampo = obtenerIdCampo();
		Object valorCampo = (campos!=null)?campos.get(idCampo):null;

		return (valorCampo!=null)?valorCampo.toString():null;
	}
	
	private String obtenerIdCampo() throws YingoException {
		String idCampo = (getCampoDesdeRealizarPrecarga()!=null)?getCampoDesdeRealizarPrecarga().getId():null;
		if (idCampo == null){
			throw new YingoException("excepcion.yingo.operacionCampo");
		}
		return idCampo;
	}

	private String obtenerValorCampoPrecargar(Map campos) throws YingoException {
		String idCampo = obtenerIdCampo();
		String claveBotonPrecargar = obtenerClaveBotonPrecargar(idCampo);

		Object valorClaveBotonPrecargar = (campos!=null)?campos.get(claveBotonPrecargar):null;

		return (valorClaveBotonPrecargar!=null)?valorClaveBotonPrecargar.toString():null;
	}

	private String obtenerClaveBotonPrecargar(String idCampo) {
		// Builds the button key: the default prefix with field id dni gives botonPrecargar_dni,
		// and a null prefix gives just dni.
		String claveBotonPrecargar = (getClavePrefijoNombreCampo()!=null)?getClavePrefijoNombreCampo().trim():"";
		// The underscore is added only when the prefix is exactly empty, giving _dni; a
		// whitespace-only prefix trims to empty but fails this test, giving dni.
		if("".equals(getClavePrefijoNombreCampo())){
			claveBotonPrecargar += "_";
		}
		claveBotonPrecargar += idCampo;
		return claveBotonPrecargar;
	}



	//Set y Gets

	public Campo getCampoDesdeRealizarPrecarga() {
		return campoDesdeRealizarPrecarga;
	}

	public void setCampoDesdeRealizarPrecarga(Campo campoDesdeRealizarPrecarga) {
		this.campoDesdeRealizarPrecarga = campoDesdeRealizarPrecarga;
	}

	public String getClavePrefijoNombreCampo() {
		return clavePrefijoNombreCampo;
	}

	public void setClavePrefijoNombreCampo(String clavePrefijoNombreCampo) {
		this.clavePrefijoNombreCampo = clavePrefijoNombreCampo;
	}

	public String getConsultaHQL() {
		return consultaHQL;
	}

	public void setConsultaHQL(String consultaHQL) {
		this.consultaHQL = consultaHQL;
	}

	public String getClaveErrorIndeterminado() {
		return claveErrorIndeterminado;
	}

	public void setClaveErrorIndeterminado(String claveErrorIndeterminado) {
		this.claveErrorIndeterminado = claveErrorIndeterminado;
	}

	public String getClaveErrorRegistroNoEncontrado() {
		return claveErrorRegistroNoEncontrado;
	}

	public void setClaveErrorRegistroNoEncontrado(
			String claveErrorRegistroNoEncontrado) {
		this.claveErrorRegistroNoEncontrado = claveErrorRegistroNoEncontrado;
	}

	public Dao getDaoConsultas() {
		return daoConsultas;
	}

	public void setDaoConsultas(Dao daoConsultas) {
		this.daoConsultas = daoConsultas;
	}

	public UtilFichero getUtilFicheroReal() {
		return utilFicheroReal;
	}

	public void setUtilFicheroReal(UtilFichero utilFicheroReal) {
		this.utilFicheroReal = utilFicheroReal;
	}

	public UtilFichero getUtilFicheroSession() {
		return utilFicheroSession;
	}

	public void setUtilFicheroSession(UtilFichero utilFicheroSession) {
		this.utilFicheroSession = utilFicheroSession;
	}

	public String getClaveErrorDatosPrecargadosCorrectamente() {
		return claveErrorDatosPrecargadosCorrectamente;
	}

	public void setClaveErrorDatosPrecargadosCorrectamente(
			String claveErrorDatosPrecargadosCorrectamente) {
		this.claveErrorDatosPrecargadosCorrectamente = claveErrorDatosPrecargadosCorrectamente;
	}

	public List<ListaCampos> getListasSalida() {
		return listasSalida;
	}

	public void setListasSalida(List<ListaCampos> listasSalida) {
		this.listasSalida = listasSalida;
	}



}
