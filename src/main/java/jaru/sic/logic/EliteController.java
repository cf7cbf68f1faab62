/*
 * Keeps a list of EliteParam entries, each a card number held as text, and answers whether a value
 * is in it or adds the value when it is missing. Lookup uses exact string equality. Adding with no
 * list creates one and hands it to AScratch.
 */
package jaru.sic.logic;

import jaru.sic.gui.android.AScratch;

import java.util.ArrayList;

public class EliteController {
	/**
	 * Returns false for a null list or value, an empty list or an empty string. Otherwise it scans
	 * until the first entry whose card text equals pcValor, and the !vbResul test ends the loop on
	 * that match.
	 */
	public static boolean esCorredorElite(ArrayList<EliteParam> paLista, String pcValor) {
		boolean vbResul = false;
		EliteParam voRegistro;
		
		if ((paLista != null) && (pcValor != null)) {
			try {
				if ((paLista.size() > 0) && (!pcValor.equals(""))) {
					for (int i = 0; (i < paLista.size()) && (!vbResul); i++) {
						voRegistro = paLista.get(i);
						if (voRegistro.getcSiCard().equals(pcValor)) {
							vbResul = true;
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		return vbResul;
	}
	
	/**
	 * A list is created here only when paLista is null, and the new list goes to
	 * AScratch.setaElites while the caller's own variable still holds null. A value already
	 * present is not added twice.
	 */
	public static void anadirCorredorElite(ArrayList<EliteParam> paLista, String pcValor) {
		if (paLista == null) {
			try {
				paLista = new ArrayList<EliteParam>();
				AScratch.setaElites(paLista);
			} catch (Exception ex) {
				ex.printStackTrace();
				return;
			}
		}
		
		try {
			if (!esCorredorElite(paLista, pcValor)) {
				paLista.add(new EliteParam(pcValor));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
}
