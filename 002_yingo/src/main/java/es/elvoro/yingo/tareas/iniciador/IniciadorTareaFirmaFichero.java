/*
 * Builds the input an electronic-signature step needs and stores it in the output map. When tasks
 * to sign are configured, it collects the latest output fields of those tasks, has the PDF
 * generator render them into a temporary file and, if adjuntosZip is set, bundles that PDF with
 * the stored files the fields point to. Otherwise it copies the latest stored file of one field
 * into session storage and checks that the copy's SHA-1 matches the original. Either way, a single
 * Datos entry named datoFicheroAGuardar goes to the XML generator, and the XML is Base64-encoded
 * under the unsigned-request key. utilFicheroReal reads the permanent files and utilFicheroSesion
 * holds the temporary copies.
 */
package es.elvoro.yingo.tareas.iniciador;

import es.elvoro.yingo.bbdd.TablaDatos;
import es.elvoro.yingo.campos.Campo;
import es.elvoro.yingo.campos.ListaCampos;
import es.elvoro.yingo.excepciones.TareaYingoException;
import es.elvoro.yingo.excepciones.YingoException;
import es.elvoro.yingo.firma.GeneradorPdfExpediente;
import es.elvoro.yingo.negocio.Datos;
import es.elvoro.yingo.negocio.DatosId;
import es.elvoro.yingo.tareas.Tarea;
import es.elvoro.yingo.usuarios.Usuario;
import es.elvoro.yingo.utils.UtilFicheroStatic;
import es.elvoro.yingo.utils.UtilMiscelaneo;
import es.elvoro.yingo.utils.fichero.EnlaceZip;
import es.elvoro.yingo.utils.fichero.UtilFichero;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import java.util.Base64;

public class IniciadorTareaFirmaFichero extends IniciadorTareaFirma {

	/**
	 * Name of the field whose latest stored value is the file to sign when no tasks to sign are
	 * configured.
	 */
	private String datoFicheroAFirmar;
	/**
	 * Field name given to the resulting file entry; it is also the output key for its path and the
	 * base name of the PDF inside the zip.
	 */
	private String datoFicheroAGuardar;
	private GeneradorPdfExpediente generadorPdf;
	/**
	 * When true, the generated PDF is zipped together with the file fields it was built from.
	 */
	private Boolean adjuntosZip;
	private UtilFichero utilFicheroReal;
	private UtilFichero utilFicheroSesion;
	/**
	 * Stored field names that are never picked up from task outputs, even when an output list
	 * declares them.
	 */
	private List <String> listaCamposExcluir ;

	/**
	 * Fills datosSalida with the path of the file to sign and the Base64 XML request. Any
	 * TareaYingoException passes through unchanged, and any other failure is logged and rethrown
	 * under the key "excepcion.yingo.errorCrearXml".
	 */
	@Override
	public Map<String, String> obtenerDatos(Usuario usuario, String idAplicacion, String codExpediente, HashMap<String, String> datosSalida) throws TareaYingoException {

		try {

			Datos datoFichero = new Datos();
			Collection<Datos> datos;

			if(getTareasAFirmar() != null && getTareasAFirmar().size() > 0) {
				datos = obtenerListaDatos(idAplicacion, codExpediente, usuario);

				// The same datoFichero object is handed to the generator and later becomes the
				// only entry of the XML list.
				String rutaTemporal = getGeneradorPdf().generarPdfParaFirma(getDaoConsultas(), codExpediente, datos, usuario, datoFichero);

				// generarZip returns null when no field holds a file, so the plain PDF path is
				// kept in that case.
				if(adjuntosZip) {
					String rutaTemporalAux = generarZip(datos, rutaTemporal, datoFichero);
					rutaTemporal = (rutaTemporalAux == null? rutaTemporal : rutaTemporalAux);
				}

				// The list is replaced, so the XML describes only the single file entry and not
				// the fields rendered into the PDF.
				datos = new ArrayList<Datos>();
				
				datoFichero.getId().setDatNomcampo(getDatoFicheroAGuardar());
				datos.add(datoFichero);

				datosSalida.put(datoFichero.getId().getDatNomcampo(), rutaTemporal);
			} else {
				datoFichero = obtenerDatoFichero(idAplicacion, codExpediente, usuario);
				datos = new ArrayList<Datos>();
				
				datoFichero.getId().setDatNomcampo(getDatoFicheroAGuardar());	
				datos.add(datoFichero);
				
				datosSalida.put(datoFichero.getId().getDatNomcampo(), datoFichero.getDatValor());
			}

			String xml = getGeneradorXml().generarXmlParaFirma(datos);
			// The XML is turned into bytes as ISO-8859-1 and then encoded with the MIME Base64
			// encoder, which breaks the output into lines of at most 76 characters.
			datosSalida.put(getCadenaSolicitudSinFirmar(), Base64.getMimeEncoder().encodeToString(xml.getBytes("ISO-8859-1")));

			return datosSalida;
		}catch (TareaYingoException e) {
			throw e;
		}catch (Exception e) {
			if(logger.isErrorEnabled())
				logger.error(" [Iniciador.obtenerDatos]  -  Error idAplicacion => "+idAplicacion + " , codExpediente => "+codExpediente + ", usuario => "+(usuario != null? usuario.getId(): null), e);
			throw new TareaYingoException("excepcion.yingo.errorCrearXml",e);
		}
	}

	/**
	 * Loads the latest value of datoFicheroAFirmar for the case file and replaces that value with
	 * the relative path of a verified temporary copy. Checked hashing and I/O errors are wrapped
	 * under the key "excepcion.yingo.copiarFichero".
	 */
	private Datos obtenerDatoFichero (String idAplicacion, String codExpediente, Usuario usuario) throws YingoException {
		Datos dato;
		try{
			dato = getBaseDatos().getTablaDatos().obtenerUltimoValorCampo(getDaoConsultas(), idAplicacion, codExpediente, getDatoFicheroAFirmar());

			String rutaTemporal =   copiarFicheroRealTemporal(dato.getDatValor());
			dato.setDatValor(rutaTemporal);

		} catch (NoSuchAlgorithmException e) {
			throw new TareaYingoException("excepcion.yingo.copiarFichero", e);
		} catch (IOException e) {
			throw new TareaYingoException("excepcion.yingo.copiarFichero", e);
		}
		return dato;
	}

	/**
	 * Zips the PDF, under the name datoFicheroAGuardar + ".pdf", together with every non-empty
	 * file field. It rewrites datoFichero to point at the zip and returns only the zip's file
	 * name. Any failure becomes a YingoException keyed "exception.yingo.generarFichero".
	 */
	private String generarZip(Collection<Datos> datos, String rutaPdf, Datos datoFichero) throws YingoException{

		try {
			if(!existenFicheros(datos)){
				return null;
			}
			Vector<EnlaceZip> almacenRutasFichero = new Vector<EnlaceZip>();

			// The PDF was written to session storage, so its full path is resolved there and not
			// in the real store.
			introducirFicheroENZip(almacenRutasFichero, getUtilFicheroSesion().getPathTotal(rutaPdf), getDatoFicheroAGuardar()+".pdf");

			introducirCampoFicheroENZip(almacenRutasFichero, datos );


			// The two arrays are parallel: index i of each comes from the same EnlaceZip, so the
			// source and entry name stay paired.
			String[] rutaReal = obtenerRutaReal(almacenRutasFichero);
			String[] rutaZip = obtenerRutaZip(almacenRutasFichero);
			String ficheroSalida = getUtilFicheroSesion().crearZip(rutaReal, rutaZip);
			// This replaces datoFichero's id with a new one, so any id the PDF generator set on it
			// is dropped.
			crearDatoBasico(datoFichero, ficheroSalida);
			return UtilFicheroStatic.obtenerNombreFichero(ficheroSalida);
		}catch(Exception ex) {
			throw new YingoException("exception.yingo.generarFichero");
		}
	}
	/**
	 * Uses the same test as introducirCampoFicheroENZip: a field counts only if it is a file and
	 * its value is neither null nor empty.
	 */
	private boolean existenFicheros(Collection<Datos> datos){
		for(Datos campo : datos){
			if(campo.getDatEsFichero() && campo.getDatValor() != null && !campo.getDatValor().equals("")){
				return true;
			}
		}
		return false;
	}

	private void crearDatoBasico(Datos datoFichero, String ficheroSalida){
		datoFichero.setDatValor(UtilFicheroStatic.obtenerNombreFichero(ficheroSalida));
		datoFichero.setDatEsFichero(true);

		datoFichero.setId(new DatosId());
		datoFichero.getId().setDatNomcampo(getDatoFicheroAGuardar());
	}

	/**
	 * Metodo que introduce en dentro del Vector de EnlaceZip, el Objeto con los dos paratros del Objeto
	 * rutaOrigen : ruta desde donde se va coger el documento para añadir al zip
	 * rutaDestino : Nombre del documento dentro del zip.
	 *
	 * @param rutasFichero
	 * @param rutaOrigen
	 * @param rutaDestino
	 */
	private void introducirFicheroENZip(Vector<EnlaceZip> rutasFichero,String rutaOrigen,String rutaDestino){
		EnlaceZip enlace = new EnlaceZip(rutaOrigen,rutaDestino);
		rutasFichero.add(enlace);
	}


	/**
	 * Each file field stores a path relative to the real base. For example, base "/datos" and
	 * value "exp1/doc.pdf" give the source "/datos/exp1/doc.pdf" and the zip entry "exp1/doc.pdf".
	 */
	private void introducirCampoFicheroENZip(Vector<EnlaceZip> rutasFichero, Collection<Datos> resultadoFicheros){
		String pathBase = getUtilFicheroReal().getPathBase();
		if(resultadoFicheros != null && resultadoFicheros.size() > 0){
			for(Datos campo : resultadoFicheros){
				if(campo.getDatEsFichero() && campo.getDatValor() != null && !campo.getDatValor().equals("")){
					EnlaceZip ez = new EnlaceZip(pathBase+File.separator+campo.getDatValor(), campo.getDatValor());
					rutasFichero.add(ez);

				}
			}
		}
	}

	/**
	 * Returns the source paths in the vector's order, or null for a null vector.
	 */
	protected String[] obtenerRutaReal(Vector<EnlaceZip> ez){
		String[] rutaReal = null;
		if(ez!=null){
			rutaReal = new String[ez.size()];
			Iterator<EnlaceZip> iter = ez.iterator();
			int i = 0;
			while(iter.hasNext()){
				rutaReal[i] = iter.next().getRutaOrigen();
				i++;
			}
		}
		return rutaReal;
	}

	/**
	 * Returns the entry names in the same order as obtenerRutaReal, or null for a null vector.
	 */
	protected String[] obtenerRutaZip(Vector<EnlaceZip> ez){
		String[] rutaZip = null;
		if(ez!=null){
			rutaZip = new String[ez.size()];
			Iterator<EnlaceZip> iter = ez.iterator();
			int i = 0;
			while(iter.hasNext()){
				rutaZip[i] = iter.next().getRutaDestinoEnZip();
				i++;
			}
		}
		return rutaZip;
	}
	/**
	 * Loops over each task to sign, then each of that task's output lists, then each field. From
	 * the data of the task's latest run it keeps only the declared fields, renamed to their
	 * description. A Datos already in the result, judged by its equals, is not added twice.
	 */
	@Override
	protected Collection<Datos> obtenerListaDatos(String idAplicacion, String codExpediente, Usuario usuario) {
		Collection<Datos> result = new LinkedList<Datos>();

		if(getTareasAFirmar()!=null && getTareasAFirmar().size() >0 ){
			TablaDatos tablaDatos = getBaseDatos().getTablaDatos();

			Iterator<String> iter = getTareasAFirmar().iterator();
			while (iter.hasNext()) {
				String tarea = iter.next();

				Collection<Datos> listaDatos = tablaDatos.obtenerListaDatosUltimaTarea(getDaoConsultas(), codExpediente, idAplicacion, tarea);

				if(listaDatos != null && listaDatos.size()>0){
					/*
					 * Realizo una comprobacion de los campos que
					 * merece la pena recuperar del resultado de la ejecución,
					 * segun las listas de salida de la tarea.
					 */
					Tarea beanTarea = (Tarea) getSpringContextUtil().getBean(idAplicacion,tarea);
					List<ListaCampos> listacampos = beanTarea.getListasSalida();
					if(listacampos != null){
						Iterator<ListaCampos> iterlc = listacampos.iterator();
						while(iterlc.hasNext()){
							ListaCampos lcampos = iterlc.next();
							List<Campo> campos = lcampos.getListaCampos();
							if(campos != null && campos.size() > 0){
								Iterator<Campo> itercamp = campos.iterator();
								while(itercamp.hasNext()){
									Campo element = itercamp.next();
									// Fields with a null or empty id are skipped.
									if(element != null && element.getId() != null && !element.getId().equals("")){
										Datos dt = recuperarDatoDescripcion(listaDatos, element);
										if(dt != null){
											if(!result.contains(dt))
												result.add(dt);
										}
									}
								}
							}
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * Returns the first entry whose stored name equals the field id and is not excluded, or null
	 * if there is none. The entry is renamed in place to the field description, or "" when that is
	 * null, so the exclusion test sees the original name.
	 */
	private Datos recuperarDatoDescripcion(Collection<Datos> listaDatos, Campo campo){
		Iterator<Datos> iter = listaDatos.iterator();
		Locale locale = new Locale("es_ES");
		while(iter.hasNext()){
			Datos element = iter.next();
			if(getListaCamposExcluir() == null || !getListaCamposExcluir().contains(element.getId().getDatNomcampo())){
				if(element.getId().getDatNomcampo().equals(campo.getId())){
					element.getId().setDatNomcampo(campo.getDescripcion(locale) != null? campo.getDescripcion(locale) : "");
					return element;
				}
			}
		}
		return null;
	}

	private String copiarFicheroRealTemporal(String rutaFicheroReal) throws NoSuchAlgorithmException, IOException, YingoException{
		String rutaRelativaTemp = UtilMiscelaneo.generarHashAleatorio(30);

		String nombreFichero = UtilFicheroStatic.obtenerNombreFichero(rutaFicheroReal);
		String rutaFicheroTemporal = rutaRelativaTemp + File.separator + nombreFichero;

		InputStream inputFichero = getUtilFicheroReal().obtenerInputStreamFichero(rutaFicheroReal);

		getUtilFicheroSesion().escribirFichero(inputFichero, rutaFicheroTemporal);
		String hashReal = getUtilFicheroReal().obtenerSHA1Fichero(rutaFicheroReal);
		String hashTemporal = getUtilFicheroSesion().obtenerSHA1Fichero(rutaFicheroTemporal);

		if(!hashReal.equals(hashTemporal)){
			throw new YingoException("excepcion.yingo.copiarFichero");
		}

		return rutaFicheroTemporal;
	}

	/**************** GETTERS Y SETTERS ***********************/
	public String getDatoFicheroAFirmar() {
		return datoFicheroAFirmar;
	}

	public void setDatoFicheroAFirmar(String datoFicheroAFirmar) {
		this.datoFicheroAFirmar = datoFicheroAFirmar;
	}

	public GeneradorPdfExpediente getGeneradorPdf() {
		return generadorPdf;
	}

	public void setGeneradorPdf(GeneradorPdfExpediente generadorPdf) {
		this.generadorPdf = generadorPdf;
	}

	public Boolean getAdjuntosZip() {
		return adjuntosZip;
	}

	public void setAdjuntosZip(Boolean adjuntosZip) {
		this.adjuntosZip = adjuntosZip;
	}

	public UtilFichero getUtilFicheroReal() {
		return utilFicheroReal;
	}

	public void setUtilFicheroReal(UtilFichero utilFicheroReal) {
		this.utilFicheroReal = utilFicheroReal;
	}

	public UtilFichero getUtilFicheroSesion() {
		return utilFicheroSesion;
	}

	public void setUtilFicheroSesion(UtilFichero utilFicheroSesion) {
		this.utilFicheroSesion = utilFicheroSesion;
	}

	public List<String> getListaCamposExcluir() {
		return listaCamposExcluir;
	}

	public void setListaCamposExcluir(List<String> listaCamposExcluir) {
		this.listaCamposExcluir = listaCamposExcluir;
	}

	public String getDatoFicheroAGuardar() {
		return datoFicheroAGuardar;
	}

	public void setDatoFicheroAGuardar(String datoFicheroAGuardar) {
		this.datoFicheroAGuardar = datoFicheroAGuardar;
	}
}
