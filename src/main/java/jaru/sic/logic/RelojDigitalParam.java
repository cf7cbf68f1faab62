/*
 * Holds three settings with defaults: an offset of 0, sound on and an interval between starts of
 * 60. The no-argument constructor sets the same values as the field initialisers.
 */
package jaru.sic.logic;

public class RelojDigitalParam {
	int nDesfase = 0;
	
	boolean bUsaSonido = true;
	
	/**
	 * Stored and returned as given with no range check, so 0 or a negative value is kept.
	 */
	int nIntervaloSalidas = 60;

	
	public RelojDigitalParam() {
		nDesfase = 0;
		bUsaSonido = true;
		nIntervaloSalidas = 60;
	}
	
	public RelojDigitalParam(int pnDesfase, boolean pbUsaSonido, int pnIntervaloSalidas) {
		nDesfase = pnDesfase;
		bUsaSonido = pbUsaSonido;
		nIntervaloSalidas = pnIntervaloSalidas;
	}

	public int getnDesfase() {
		return nDesfase;
	}

	public void setnDesfase(int nDesfase) {
		this.nDesfase = nDesfase;
	}

	public boolean isbUsaSonido() {
		return bUsaSonido;
	}

	public void setbUsaSonido(boolean bUsaSonido) {
		this.bUsaSonido = bUsaSonido;
	}

	public int getnIntervaloSalidas() {
		return nIntervaloSalidas;
	}

	public void setnIntervaloSalidas(int nIntervaloSalidas) {
		this.nIntervaloSalidas = nIntervaloSalidas;
	}

}
