/*
 * Maps a station code to its mode, using the constants for control, start and finish (0, 1 and 2),
 * by searching a list of EstacionParam.
 */
package jaru.sic.logic;

import java.util.ArrayList;

public class EstacionController {
	public static final int ESTACION_CONTROL = 0;
	public static final int ESTACION_SALIDA = 1;
	public static final int ESTACION_META = 2;

	/**
	 * Returns -1 for a null list or code, or when no entry matches. The loop does not stop at a
	 * match, so with duplicate codes the last entry's type wins.
	 */
	public static int buscarModoEstacion(ArrayList<EstacionParam> paLista, String pcValor) {
		int vnResul = -1;
		EstacionParam voRegistro;
		
		if ((paLista != null) && (pcValor != null)) {
			try {
				if (paLista.size() > 0) {
					for (int i = 0; (i < paLista.size()); i++) {
						voRegistro = paLista.get(i);
						if (voRegistro.getcEstacion().equals(pcValor)) {
							vnResul = voRegistro.getnTipo();
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		return vnResul;
	}
	
}
