/*
 * Holds one club as a numeric id, a short text and a city, with plain accessors; -1 and empty
 * strings mark a club built without arguments, and ClubComparador sorts lists of it.
 */
package jaru.sic.logic;

public class Club {
	private int nId = -1;
	private String cCorto = "";
	private String cCiudad = "";
	
	public Club() {
		nId = -1;
		cCorto = "";
		cCiudad = "";
	}
	
	public Club(int pnIdClub, String pcCorto, String pcCiudad) {
		nId = pnIdClub;
		cCorto = pcCorto;
		cCiudad = pcCiudad;
	}

	public int getnId() {
		return nId;
	}

	public void setnId(int nIdClub) {
		this.nId = nIdClub;
	}

	public String getcCorto() {
		return cCorto;
	}

	public void setcCorto(String cCorto) {
		this.cCorto = cCorto;
	}

	public String getcCiudad() {
		return cCiudad;
	}

	public void setcCiudad(String cCiudad) {
		this.cCiudad = cCiudad;
	}

}
