/*
 * Orders Categoria objects by one field chosen at construction: id, short text or long text,
 * ascending or descending. Text fields compare case-insensitively because both sides are
 * upper-cased first.
 */
package jaru.sic.logic;

import java.util.Comparator;

public class CategoriaComparador implements Comparator<Categoria> {
	public final static int CAMPO_ID = 0;
	public final static int CAMPO_CORTO = 1;
	public final static int CAMPO_LARGO = 2;
	
	private int nCampo = 0;
	private boolean bAsc = true;
	
	public CategoriaComparador(int pnCampo, boolean pbAsc) {
		nCampo = pnCampo;
		bAsc = pbAsc;
	}
	
	/**
	 * Descending order swaps the operands instead of negating the result. Any nCampo other than
	 * CAMPO_CORTO or CAMPO_LARGO, CAMPO_ID included, sorts by id: ascending ids 3 and 7 give 3 - 7
	 * = -4, so 3 comes first.
	 */
	public int compare(Categoria oOperando1, Categoria oOperando2) {
		int vnResul;
		
		if (nCampo == CAMPO_CORTO) {
			if (bAsc) {
				vnResul = oOperando1.getcCorto().toUpperCase().compareTo(oOperando2.getcCorto().toUpperCase());
			} else {
				vnResul = oOperando2.getcCorto().toUpperCase().compareTo(oOperando1.getcCorto().toUpperCase());
			}
		} else if (nCampo == CAMPO_LARGO) {
			if (bAsc) {
				vnResul = oOperando1.getcLargo().toUpperCase().compareTo(oOperando2.getcLargo().toUpperCase());
			} else {
				vnResul = oOperando2.getcLargo().toUpperCase().compareTo(oOperando1.getcLargo().toUpperCase());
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
