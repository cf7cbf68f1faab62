/*
 * Keeps static state shared between screens, plus strict date parsing and formatting with
 * SimpleDateFormat patterns. The state is the current folder and the chosen file's path and name,
 * and FileChooser both reads and writes it.
 */
package jaru.ori.utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Utilidades estáticas: estado del selector de ficheros y conversión de fechas.
 */
public class Utilidades {

	/**
	 * Starts empty until a caller sets it. FileChooser replaces it with the absolute path of each
	 * folder it lists.
	 */
	private static String cDirActual = "";
	private static String cFicheroSel = "";
	private static String cFicheroSelNombre = "";

	public static String getCDirActual() {
		return cDirActual;
	}

	public static void setCDirActual(String pcDirActual) {
		cDirActual = pcDirActual;
	}

	public static String getCFicheroSel() {
		return cFicheroSel;
	}

	public static void setCFicheroSel(String pcFicheroSel) {
		cFicheroSel = pcFicheroSel;
	}

	public static void setCFicheroSelNombre(String pcFicheroSelNombre) {
		cFicheroSelNombre = pcFicheroSelNombre;
	}

	public static boolean existeFichero(String pcRuta) {
		return new File(pcRuta).isFile();
	}

	/**
	 * Formato no permisivo: lanza excepción con una entrada no válida.
	 */
	public static Date parse(String pcFecha, String pcFormato) throws Exception {
		// A new formatter is made on each call because SimpleDateFormat instances are not
		// thread-safe. With lenient off, "2024-02-30" under "yyyy-MM-dd" throws instead of rolling
		// over to March 1.
		SimpleDateFormat df = new SimpleDateFormat(pcFormato);
		df.setLenient(false);
		return df.parse(pcFecha);
	}

	public static String format(Date pdFecha, String pcFormato) throws Exception {
		SimpleDateFormat df = new SimpleDateFormat(pcFormato);
		df.setLenient(false);
		return df.format(pdFecha);
	}

	/**
	 * Parses and reformats in one step: ("15/05/2024", "dd/MM/yyyy", "yyyy-MM-dd") gives
	 * "2024-05-15". A parse failure reaches the caller as the thrown exception.
	 */
	public static String transform(String pcValor, String pcFormatoOrigen, String pcFormatoDestino) throws Exception {
		return format(parse(pcValor, pcFormatoOrigen), pcFormatoDestino);
	}

}
