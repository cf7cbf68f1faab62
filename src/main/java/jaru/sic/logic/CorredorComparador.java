/*
 * Orders Corredor objects by one of ten keys chosen at construction, ascending or descending;
 * descending swaps the operands instead of negating the result. Integer keys are subtracted, and
 * text keys are upper-cased before comparing, except the start string. The two result keys build a
 * text key of status and time, with the category id in front when grouping by category. Any key
 * value outside the ten constants falls back to name order.
 */
package jaru.sic.logic;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class CorredorComparador implements Comparator<Corredor> {
	public final static int CAMPO_SICARD = 0;
	public final static int CAMPO_DORSAL = 1;
	public final static int CAMPO_NOMBRECOMPLETO = 2;
	public final static int CAMPO_RESULTADO = 3;
	public final static int CAMPO_RESULTADOPORCATEGORIA = 4;
	public final static int CAMPO_IDCLUB = 5;
	public final static int CAMPO_NOMBRECLUB = 6;
	public final static int CAMPO_IDCATEGORIA = 7;
	public final static int CAMPO_NOMBRECATEGORIA = 8;
	public final static int CAMPO_SALIDA = 9;

	private int nCampo = 0;
	private boolean bAsc = true;
	
	public CorredorComparador(int pnCampo, boolean pbAsc) {
		nCampo = pnCampo;
		bAsc = pbAsc;
	}
	
	/**
	 * Each branch handles one CAMPO_ constant. CAMPO_RESULTADO and CAMPO_RESULTADOPORCATEGORIA
	 * share one branch and differ only in the key prefix.
	 */
	public int compare(Corredor oOperando1, Corredor oOperando2) {
		int vnResul;

		if (nCampo == CAMPO_SICARD) {
			if (bAsc) {
				vnResul = oOperando1.getnSiCard() - oOperando2.getnSiCard();
			} else {
				vnResul = oOperando2.getnSiCard() - oOperando1.getnSiCard();
			}
		} else if (nCampo == CAMPO_DORSAL) {
			if (bAsc) {
				vnResul = oOperando1.getnDorsal() - oOperando2.getnDorsal();
			} else {
				vnResul = oOperando2.getnDorsal() - oOperando1.getnDorsal();
			}
		} else if (nCampo == CAMPO_NOMBRECOMPLETO) {
			if (bAsc) {
				vnResul = oOperando1.getApellidosNombre().toUpperCase().compareTo(oOperando2.getApellidosNombre().toUpperCase());
			} else {
				vnResul = oOperando2.getApellidosNombre().toUpperCase().compareTo(oOperando1.getApellidosNombre().toUpperCase());
			}
		} else if (nCampo == CAMPO_IDCLUB) {
			if (bAsc) {
				vnResul = oOperando1.getnIdClu() - oOperando2.getnIdClu();
			} else {
				vnResul = oOperando2.getnIdClu() - oOperando1.getnIdClu();
			}
		} else if (nCampo == CAMPO_NOMBRECLUB) {
			if (bAsc) {
				vnResul = oOperando1.getcCluCorto().toUpperCase().compareTo(oOperando2.getcCluCorto().toUpperCase());
			} else {
				vnResul = oOperando2.getcCluCorto().toUpperCase().compareTo(oOperando1.getcCluCorto().toUpperCase());
			}
		} else if (nCampo == CAMPO_IDCATEGORIA) {
			if (bAsc) {
				vnResul = oOperando1.getnIdCat() - oOperando2.getnIdCat();
			} else {
				vnResul = oOperando2.getnIdCat() - oOperando1.getnIdCat();
			}
		} else if (nCampo == CAMPO_NOMBRECATEGORIA) {
			if (bAsc) {
				vnResul = oOperando1.getcCatCorto().toUpperCase().compareTo(oOperando2.getcCatCorto().toUpperCase());
			} else {
				vnResul = oOperando2.getcCatCorto().toUpperCase().compareTo(oOperando1.getcCatCorto().toUpperCase());
			}
		} else if ((nCampo == CAMPO_RESULTADO) || (nCampo == CAMPO_RESULTADOPORCATEGORIA)) {
			// Both stay 0 if building the midnight timestamp throws; the keys then carry status
			// and 0, so the two runners tie on time.
			long vnT1 = 0;
			long vnT2 = 0;
			try {
				
				// Formats today's date and parses it back with 00:00:00 to get local midnight. The
				// same midnight is added to both runners, so only nTiempo makes their times
				// differ.
				Date voHoraActual = new Date();
				
				SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
				df2.setLenient(false);
				String vcFechaActual = df2.format(voHoraActual);
				
				SimpleDateFormat df3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date voHoraCero = df3.parse(vcFechaActual + " 00:00:00");
				
				vnT1 = voHoraCero.getTime() + oOperando1.getnTiempo();
				vnT2 = voHoraCero.getTime() + oOperando2.getnTiempo();
			} catch (Exception ex) {
			}
			
			// The key is the status, a semicolon, then the time, compared as text: status 1
			// against status 2 is decided on the first character, before any time is looked at.
			String vcV1 = oOperando1.getnEstado() + ";" + vnT1;
			String vcV2 = oOperando2.getnEstado() + ";" + vnT2;
			// Por categoría, la categoría precede al estado y al tiempo en la clave, con ceros a
			// la izquierda para que la 9 vaya antes que la 10
			if (nCampo == CAMPO_RESULTADOPORCATEGORIA) {
				vcV1 = String.format("%010d", oOperando1.getnIdCat()) + ";" + vcV1;
				vcV2 = String.format("%010d", oOperando2.getnIdCat()) + ";" + vcV2;
			}
			// Text comparison runs character by character, so two times with the same number of
			// digits order the same way as the numbers do.
			if (bAsc) {
				vnResul = vcV1.compareTo(vcV2);
			} else {
				vnResul = vcV2.compareTo(vcV1);
			}
		} else if (nCampo == CAMPO_SALIDA) {
			if (bAsc) {
				// Start strings compare exactly as stored, without upper-casing, unlike the other
				// text keys.
				vnResul = oOperando1.getcSalida().compareTo(oOperando2.getcSalida());
			} else {
				vnResul = oOperando2.getcSalida().compareTo(oOperando1.getcSalida());
			}
		} else {
			// Any nCampo outside the ten constants, negative values included, sorts by "surname,
			// name" the same way CAMPO_NOMBRECOMPLETO does.
			if (bAsc) {
				vnResul = oOperando1.getApellidosNombre().toUpperCase().compareTo(oOperando2.getApellidosNombre().toUpperCase());
			} else {
				vnResul = oOperando2.getApellidosNombre().toUpperCase().compareTo(oOperando1.getApellidosNombre().toUpperCase());
			}
		}
		
		return vnResul;
	}
	
}
