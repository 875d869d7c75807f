/*
 * Builds a ZIP archive in memory from a list of records. The archive holds one CSV file, with a
 * header and one line per non-empty record, plus the files whose relative paths appear in each
 * record, each placed under a folder named after the record's number. procesarTodo walks the
 * records, growing the CSV text in one StringBuilder and collecting name/stream pairs as CodVal
 * entries; the CSV is added last. crearZip then copies each stream into its own entry. If either
 * phase fails, the collected streams are closed before the exception propagates.
 */
package es.elvoro.yingo.tareas.exportadores;

import es.elvoro.yingo.campos.listadores.CodVal;
import es.elvoro.yingo.campos.listadores.CodValImp;
import es.elvoro.yingo.excepciones.FicheroYingoException;
import es.elvoro.yingo.utils.UtilConversion;
import es.elvoro.yingo.utils.UtilFicheroStatic;
import es.elvoro.yingo.utils.fichero.UtilFichero;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ExportadorZip extends ExportadorAbstracto {
	/**
	 * Keys whose values become CSV columns, in this order after the record number; if this is null
	 * or empty, nothing is exported.
	 */
	private List<String> clavesExportar;
	/**
	 * Keys whose values, when they are Strings, are relative paths of files to copy into the
	 * archive; values of other types are skipped.
	 */
	private List<String> clavesFicheros;
	private UtilFichero utilFichero;
	/**
	 * Stored as int and cast to char on every write; the constructor sets ',' as the separator and
	 * '"' as the qualifier.
	 */
	private int caracterSeparador;
	private int caracterCalificadorTexto;
	private String nombreFicheroCsv;
	private String formatoFecha;
	
	

	public ExportadorZip() {
		super();
		setNombreFicheroExportado("exportacion.zip");
		setMimeFicheroExportado("application/zip");
		setCaracterSeparador(',');
		setCaracterCalificadorTexto('"');
		setNombreFicheroCsv("exportacion.csv");
		setFormatoFecha("dd/MM/yyyy HH:mm:ss");
	}

	@Override
	protected InputStream _exportar(List<Map<String, Object>> lista) throws Exception {
		// Returns null instead of an empty archive when there are no records or no columns, so
		// callers must handle a null stream.
		if (lista == null || lista.isEmpty() || getClavesExportar()==null || getClavesExportar().isEmpty())
			return null;
		
		List<CodVal> listaNombreListaFicheros = procesarTodo(lista);
		
		return crearZip(listaNombreListaFicheros);
	}

	

	private List<CodVal> procesarTodo(List<Map<String, Object>> lista)
			throws UnsupportedEncodingException, FileNotFoundException, FicheroYingoException {
		final StringBuilder cadenaCSV = new StringBuilder();
		Integer numeroRegistro = 0;
		List<CodVal> listaNombreListaFicheros = new ArrayList<CodVal>();
		try {
			for (Map<String, Object> mapReg : lista) {
				// The counter is raised before the empty check, so skipped null or empty records
				// still use up a number. For example, records [A, null, B] become 1 and 3.
				numeroRegistro++;
				if (mapReg == null || mapReg.isEmpty())
					continue;
				procesarMap(mapReg, cadenaCSV, numeroRegistro);
				procesarMapFicheros(mapReg, numeroRegistro,listaNombreListaFicheros);
			}//Del for
			// The CSV is appended after every attached file, so it is the last entry written to
			// the ZIP.
			anadirFicheroExportado(cadenaCSV, listaNombreListaFicheros);
		} catch (Exception e) {
			// Streams opened so far belong to the list, so they are closed here before rethrowing.
			// This also covers a failure while opening a later file.
			cerrarFicheros(listaNombreListaFicheros);
			throw e;
		}
		return listaNombreListaFicheros;
	}

	private void anadirFicheroExportado(final StringBuilder cadenaCSV,
			List<CodVal> listaNombreListaFicheros) throws UnsupportedEncodingException {
		InputStream miInputStream;
		miInputStream = UtilFicheroStatic.stringToInputStream(cadenaCSV.toString());
		CodVal codvalFicheroExport = new CodValImp(getNombreFicheroCsv(),miInputStream);
		listaNombreListaFicheros.add(codvalFicheroExport);
	}
	
	private InputStream crearZip(List<CodVal> listaNombreListaFicheros) throws IOException {
		InputStream res;
		if (listaNombreListaFicheros==null || listaNombreListaFicheros.isEmpty())
			return null;
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(salida);
		try {
			for (CodVal val : listaNombreListaFicheros) {
				String nombreFichero = (String)val.getCod();
				InputStream in = (InputStream)val.getVal();
				escribirFicheroEnZip(in, nombreFichero, out);
			}//Del for
		} catch (Exception e) {
			cerrarFicheros(listaNombreListaFicheros);
			throw e;
		}
		// Closing the ZipOutputStream finishes the archive, so it must come before toByteArray;
		// otherwise the bytes would not form a complete ZIP.
		out.close();
		res = new ByteArrayInputStream(salida.toByteArray());
		salida.close();
		return res;
	}
	
	
	
	private void escribirFicheroEnZip(InputStream in, String nombreFichero, ZipOutputStream out) throws IOException {
		// Each source stream is copied and closed before its entry is closed. Streams from the
		// list are therefore closed one by one as they are written.
		out.putNextEntry(new ZipEntry(UtilFicheroStatic.normalizarSeparadores(nombreFichero)));
        UtilFicheroStatic.escribirInputAOutputStream(in, out);
        in.close();
        out.closeEntry(); 
	}

	
	
	

	/**
	 * Writes one CSV line: the qualified record number, then one qualified cell per clavesExportar
	 * key. A key missing from the record gives an empty cell.
	 */
	void procesarMap(Map<String, Object> mapReg, StringBuilder cadenaCSV,
			final Integer numeroRegistro)  {
		// The header goes out together with the first written record, before that record's data line.
		if (cadenaCSV.length()==0)
			escribirCabecera(mapReg, cadenaCSV);
		
		cadenaCSV.append((char)getCaracterCalificadorTexto()).append(numeroRegistro.toString()).append((char)getCaracterCalificadorTexto());
		// A qualifier inside a value is doubled, so the cells keep their place.
		String calificador = String.valueOf((char)getCaracterCalificadorTexto());
		for (String clave : getClavesExportar()) {
			Object value = mapReg.get(clave);
			// Example: with keys [a, b], record 1 holding a = x"y and b = null gives the line
			// "1","x""y","".
			cadenaCSV.append((char)getCaracterSeparador()).append((char)getCaracterCalificadorTexto()).append(procesarValor(value).replace(calificador, calificador + calificador)).append((char)getCaracterCalificadorTexto());
		}//Del for de clavesExportar
		cadenaCSV.append("\n");
	}

	/**
	 * Null becomes an empty string. Calendar and Date values are formatted with formatoFecha, and
	 * any other value uses toString.
	 */
	private String procesarValor(Object value) {
		if (value == null)
			return "";
		if (value instanceof Calendar)
			return UtilConversion.convertirCalendarToString((Calendar)value,getFormatoFecha());
		if (value instanceof Date)
			return UtilConversion.convertirDateToString((Date)value,getFormatoFecha());
		
		return value.toString();
	}

	private void procesarMapFicheros(Map<String, Object> mapReg,
			Integer numeroRegistro,List<CodVal> listaNombreListaFicheros) throws FileNotFoundException, FicheroYingoException {
		if (getClavesFicheros()==null || getClavesFicheros().isEmpty())
			return;
		for (String clave : getClavesFicheros()) {
			Object value = mapReg.get(clave);
			if (value == null)
				continue;
			if (value instanceof String) {
				procesarFichero((String)value,numeroRegistro,listaNombreListaFicheros);
			}
		}
	}
	
	
	private void procesarFichero(String pathRelativoFichero,
			final Integer numeroRegistro,List<CodVal> listaNombreListaFicheros) throws FileNotFoundException, FicheroYingoException {
		// The opened stream is kept in the list until crearZip writes it, or until cerrarFicheros
		// runs on failure.
		InputStream miInputStream = getUtilFichero().obtenerInputStreamFichero(pathRelativoFichero);
		String nombreFichero = UtilFicheroStatic.obtenerNombreFichero(pathRelativoFichero);
		// The entry name is the record number, File.separator, and the name from
		// obtenerNombreFichero. If that name is already in the list, the full relative path
		// follows the number instead.
		nombreFichero = numeroRegistro.toString() + File.separator + nombreFichero;
		if (contieneNombre(listaNombreListaFicheros, nombreFichero))
			nombreFichero = numeroRegistro.toString() + File.separator + pathRelativoFichero;
		CodVal codVal = new CodValImp(nombreFichero, miInputStream);
		listaNombreListaFicheros.add(codVal);
		
	}

	private boolean contieneNombre(List<CodVal> lista, String nombre) {
		for (CodVal val : lista)
			if (nombre.equals(val.getCod()))
				return true;
		return false;
	}

	private void cerrarFicheros(List<CodVal> lista) {
		for (CodVal val : lista) {
			try {
				((InputStream)val.getVal()).close();
			} catch (IOException e) {
				// Closing continues with the remaining streams.
			}
		}
	}

	private void escribirCabecera(Map<String, Object> mapDatos,
			StringBuilder cadenaCSV) {
		// The header takes its column names from clavesExportar, not from the record's own keys,
		// so every line shares one column order.
		cadenaCSV.append((char)getCaracterCalificadorTexto()).append("numRegistro").append((char)getCaracterCalificadorTexto());
		for (String clave : getClavesExportar()) {
			cadenaCSV.append((char)getCaracterSeparador()).append((char)getCaracterCalificadorTexto()).append(clave).append((char)getCaracterCalificadorTexto());
		}//Del for de clavesExportar
		cadenaCSV.append("\n");
	}


	//GETTERS AND SETTERS
	
	
	public List<String> getClavesExportar() {
		return clavesExportar;
	}


	public void setClavesExportar(List<String> clavesExportar) {
		this.clavesExportar = clavesExportar;
	}


	public List<String> getClavesFicheros() {
		return clavesFicheros;
	}


	public void setClavesFicheros(List<String> clavesFicheros) {
		this.clavesFicheros = clavesFicheros;
	}


	public UtilFichero getUtilFichero() {
		return utilFichero;
	}


	public void setUtilFichero(UtilFichero utilFichero) {
		this.utilFichero = utilFichero;
	}

	
	public String getNombreFicheroCsv() {
		return nombreFicheroCsv;
	}

	public void setNombreFicheroCsv(String nombreFicheroCsv) {
		this.nombreFicheroCsv = nombreFicheroCsv;
	}

	
	public int getCaracterSeparador() {
		return caracterSeparador;
	}

	public void setCaracterSeparador(int caracterSeparador) {
		this.caracterSeparador = caracterSeparador;
	}
	
	public String getFormatoFecha() {
		return formatoFecha;
	}

	public void setFormatoFecha(String formatoFecha) {
		this.formatoFecha = formatoFecha;
	}

	public int getCaracterCalificadorTexto() {
		return caracterCalificadorTexto;
	}

	public void setCaracterCalificadorTexto(int caracterCalificadorTexto) {
		this.caracterCalificadorTexto = caracterCalificadorTexto;
	}
	
}
