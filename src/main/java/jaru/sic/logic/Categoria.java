/*
 * Holds one category as a numeric id plus a short and a long text, with plain accessors;
 * CategoriaComparador sorts lists of it by any of these fields.
 */
package jaru.sic.logic;

public class Categoria {
	/**
	 * -1 stays as the id until the three-argument constructor or setnId sets another one.
	 */
	private int nId = -1;
	private String cCorto = "";
	private String cLargo = "";
	
	public Categoria() {
		nId = -1;
		cCorto = "";
		cLargo = "";
	}
	
	public Categoria(int pnIdCategoria, String pcCorto, String pcLargo) {
		nId = pnIdCategoria;
		cCorto = pcCorto;
		cLargo = pcLargo;
	}

	public int getnId() {
		return nId;
	}

	public void setnId(int nIdCategoria) {
		this.nId = nIdCategoria;
	}

	public String getcCorto() {
		return cCorto;
	}

	public void setcCorto(String cCorto) {
		this.cCorto = cCorto;
	}

	public String getcLargo() {
		return cLargo;
	}

	public void setcLargo(String cLargo) {
		this.cLargo = cLargo;
	}

}
