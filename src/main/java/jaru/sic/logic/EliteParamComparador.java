/*
 * Sorts EliteParam entries by card number, numerically when both values parse as int and as text
 * when either does not.
 */
package jaru.sic.logic;

import java.util.Comparator;

public class EliteParamComparador implements Comparator<EliteParam> {
	public final static int CAMPO_SICARD = 0;
	
	private int nCampo = 0;
	private boolean bAsc = true;
	
	public EliteParamComparador(int pnCampo, boolean pbAsc) {
		nCampo = pnCampo;
		bAsc = pbAsc;
	}
	
	/**
	 * Any nCampo other than CAMPO_SICARD returns 0, so all entries tie.
	 */
	public int compare(EliteParam oOperando1, EliteParam oOperando2) {
		int vnResul = 0; 
		
		if (nCampo == CAMPO_SICARD) {
			try {
				if (bAsc) {
					vnResul = Integer.parseInt(oOperando1.getcSiCard()) - Integer.parseInt(oOperando2.getcSiCard());
				} else {
					vnResul = Integer.parseInt(oOperando2.getcSiCard()) - Integer.parseInt(oOperando1.getcSiCard());
				}
			} catch (Exception ex) {
				// Reached when either card text is not an int, e.g. "9" against "A1"; plain string
				// order then applies, under which "10" would sort before "9".
				if (bAsc) {
					vnResul = oOperando1.getcSiCard().compareTo(oOperando2.getcSiCard());
				} else {
					vnResul = oOperando2.getcSiCard().compareTo(oOperando1.getcSiCard());
				}
			}
		}
		
		return vnResul;
	}
	
}
