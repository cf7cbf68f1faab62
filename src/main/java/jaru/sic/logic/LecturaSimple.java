/*
 * Holds one raw reading as three strings (card number, time and station) plus a processed flag.
 * The flag starts false in both constructors and changes only through setbProcesado.
 */
package jaru.sic.logic;

public class LecturaSimple {
	private String cSiCard = "";
	/**
	 * Time and station stay as text; nothing in this class parses or checks them.
	 */
	private String cHora = "";
	private String cEstacion = "";
	private boolean bProcesado = false;
	
	public LecturaSimple() {
		cSiCard = "";
		cHora = "";
		cEstacion = "";
		bProcesado = false;
	}
	
	public LecturaSimple(String pcSiCard, String pcHora, String pcEstacion) {
		cSiCard = pcSiCard;
		cHora = pcHora;
		cEstacion = pcEstacion;
		bProcesado = false;
	}

	public String getcSiCard() {
		return cSiCard;
	}

	public void setcSiCard(String cSiCard) {
		this.cSiCard = cSiCard;
	}

	public String getcHora() {
		return cHora;
	}

	public void setcHora(String cHora) {
		this.cHora = cHora;
	}

	public String getcEstacion() {
		return cEstacion;
	}

	public void setcEstacion(String cEstacion) {
		this.cEstacion = cEstacion;
	}

	public boolean isbProcesado() {
		return bProcesado;
	}

	public void setbProcesado(boolean bProcesado) {
		this.bProcesado = bProcesado;
	}
	
}
