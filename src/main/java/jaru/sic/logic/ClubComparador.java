/*
 * Orders Club objects by one field chosen at construction: id, short text or city, ascending or
 * descending. Text fields compare case-insensitively because both sides are upper-cased first.
 */
package jaru.sic.logic;

import java.util.Comparator;

public class ClubComparador implements Comparator<Club> {
	public final static int CAMPO_ID = 0;
	public final static int CAMPO_CORTO = 1;
	public final static int CAMPO_CIUDAD = 2;
	
	private int nCampo = 0;
	private boolean bAsc = true;
	
	public ClubComparador(int pnCampo, boolean pbAsc) {
		nCampo = pnCampo;
		bAsc = pbAsc;
	}
	
	/**
	 * Descending order swaps the operands instead of negating the result. Any nCampo other than
	 * CAMPO_CORTO or CAMPO_CIUDAD, CAMPO_ID included, sorts by id: ascending ids 3 and 7 give 3 -
	 * 7 = -4, so 3 comes first.
	 */
	public int compare(Club oOperando1, Club oOperando2) {
		int vnResul;
		
		if (nCampo == CAMPO_CORTO) {
			if (bAsc) {
				vnResul = oOperando1.getcCorto().toUpperCase().compareTo(oOperando2.getcCorto().toUpperCase());
			} else {
				vnResul = oOperando2.getcCorto().toUpperCase().compareTo(oOperando1.getcCorto().toUpperCase());
			}
		} else if (nCampo == CAMPO_CIUDAD) {
			if (bAsc) {
				vnResul = oOperando1.getcCiudad().toUpperCase().compareTo(oOperando2.getcCiudad().toUpperCase());
			} else {
				vnResul = oOperando2.getcCiudad().toUpperCase().compareTo(oOperando1.getcCiudad().toUpperCase());
			}
		} else {
			if (bAsc) {
				vnResul = oOperando1.getnId() - oOperando2.getnId();
			} else {
				vnResul = oOperando2.getnId() - oOperando1.getnId();
			}
		}
		
		return vnResul;
	}

}
