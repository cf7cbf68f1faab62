/*
 * Holds one runner's entry and result as a flat record: card number, bib, surname and name, club
 * and category each copied as an id plus text, start and finish as strings, elapsed time, status,
 * position and a mark. Club and category values are copied in rather than referenced, so a later
 * change to a Club or Categoria only shows here once the matching fields are set again.
 * CorredorComparador reads these fields to sort runners, and getApellidosNombre supplies its name
 * key.
 */
package jaru.sic.logic;

public class Corredor {
	/**
	 * Every constructor except the one taking pnId leaves this at -1, which marks a runner with no
	 * id yet. It is a long, while the club and category ids are int.
	 */
	private long nId = -1;
	
	private int nSiCard = 0;
	
	private int nDorsal = 0;
	private String cApellidos = "";
	private String cNombre = "";
	private int nIdClu = -1;
	private String cCluCorto = "";
	private String cCluCiudad = "";
	private int nIdCat = -1;
	private String cCatCorto = "";
	private String cCatLargo = "";
	private String cSalida = "";
	private String cLlegada = "";
	
	/**
	 * CorredorComparador adds this to a millisecond timestamp, so it is used as an offset in
	 * milliseconds.
	 */
	private long nTiempo = 0;
	/**
	 * Starts at -1. CorredorComparador puts the status ahead of the time in its result key, so the
	 * status is compared before the time.
	 */
	private int nEstado = -1;
	/**
	 * 9999 is the starting position for every constructor that does not take one.
	 */
	private int nPosicion = 9999;
	/**
	 * Every constructor sets it to 0; only setnMarca changes it.
	 */
	private int nMarca = 0;
	
	public Corredor() {
		nId = -1;
		nSiCard = 0;
		nDorsal = 0;
		cApellidos = "";
		cNombre = "";
		nIdClu = -1;
		cCluCorto = "";
		cCluCiudad = "";
		nIdCat = -1;
		cCatCorto = "";
		cCatLargo = "";
		cSalida = "";
		cLlegada = "";
		nTiempo = 0;
		nEstado = -1;
		nPosicion = 9999;
		nMarca = 0;
	}
	
	/**
	 * Everything except the card number takes the same defaults as the no-argument constructor.
	 */
	public Corredor(int pnSiCard) {
		nId = -1;
		nSiCard = pnSiCard;
		nDorsal = 0;
		cApellidos = "";
		cNombre = "";
		nIdClu = -1;
		cCluCorto = "";
		cCluCiudad = "";
		nIdCat = -1;
		cCatCorto = "";
		cCatLargo = "";
		cSalida = "";
		cLlegada = "";
		nTiempo = 0;
		nEstado = -1;
		nPosicion = 9999;
		nMarca = 0;
	}
	
	/**
	 * Same as the next constructor but leaves nId at -1. nMarca is never a parameter and starts at
	 * 0 in both.
	 */
	public Corredor(int pnSiCard, int pnDorsal, String pcApellidos, String pcNombre, int pnIdClub, String pcClubCorto, String pcClubCiudad, int pnIdCategoria, String pcCategoriaCorto, String pcCategoriaLargo, String pcSalida, String pcLlegada, long pnTiempo, int pnEstado, int pnPosicion) {
		nId = -1;
		nSiCard = pnSiCard;
		nDorsal = pnDorsal;
		cApellidos = pcApellidos;
		cNombre = pcNombre;
		nIdClu = pnIdClub;
		cCluCorto = pcClubCorto;
		cCluCiudad = pcClubCiudad;
		nIdCat = pnIdCategoria;
		cCatCorto = pcCategoriaCorto;
		cCatLargo = pcCategoriaLargo;
		cSalida = pcSalida;
		cLlegada = pcLlegada;		
		nTiempo = pnTiempo;
		nEstado = pnEstado;
		nPosicion = pnPosicion;
		nMarca = 0;
	}

	public Corredor(long pnId, int pnSiCard, int pnDorsal, String pcApellidos, String pcNombre, int pnIdClub, String pcClubCorto, String pcClubCiudad, int pnIdCategoria, String pcCategoriaCorto, String pcCategoriaLargo, String pcSalida, String pcLlegada, long pnTiempo, int pnEstado, int pnPosicion) {
		nId = pnId;
		nSiCard = pnSiCard;
		nDorsal = pnDorsal;
		cApellidos = pcApellidos;
		cNombre = pcNombre;
		nIdClu = pnIdClub;
		cCluCorto = pcClubCorto;
		cCluCiudad = pcClubCiudad;
		nIdCat = pnIdCategoria;
		cCatCorto = pcCategoriaCorto;
		cCatLargo = pcCategoriaLargo;
		cSalida = pcSalida;
		cLlegada = pcLlegada;		
		nTiempo = pnTiempo;
		nEstado = pnEstado;
		nPosicion = pnPosicion;
		nMarca = 0;
	}

	public long getnId() {
		return nId;
	}

	public void setnId(long nId) {
		this.nId = nId;
	}

	public int getnSiCard() {
		return nSiCard;
	}

	public void setnSiCard(int nSiCard) {
		this.nSiCard = nSiCard;
	}

	public int getnDorsal() {
		return nDorsal;
	}

	public void setnDorsal(int nDorsal) {
		this.nDorsal = nDorsal;
	}

	public String getcApellidos() {
		return cApellidos;
	}

	public void setcApellidos(String cApellidos) {
		this.cApellidos = cApellidos;
	}

	public String getcNombre() {
		return cNombre;
	}

	public void setcNombre(String cNombre) {
		this.cNombre = cNombre;
	}

	public int getnIdClu() {
		return nIdClu;
	}

	public void setnIdClu(int nIdClu) {
		this.nIdClu = nIdClu;
	}

	public String getcCluCorto() {
		return cCluCorto;
	}

	public void setcCluCorto(String cCluCorto) {
		this.cCluCorto = cCluCorto;
	}

	public String getcCluCiudad() {
		return cCluCiudad;
	}

	public void setcCluCiudad(String cCluCiudad) {
		this.cCluCiudad = cCluCiudad;
	}
	
	public int getnIdCat() {
		return nIdCat;
	}

	public void setnIdCat(int nIdCat) {
		this.nIdCat = nIdCat;
	}
	
	public String getcCatCorto() {
		return cCatCorto;
	}

	public void setcCatCorto(String cCatCorto) {
		this.cCatCorto = cCatCorto;
	}

	public String getcCatLargo() {
		return cCatLargo;
	}

	public void setcCatLargo(String cCatLargo) {
		this.cCatLargo = cCatLargo;
	}

	public String getcSalida() {
		return cSalida;
	}

	public void setcSalida(String cSalida) {
		this.cSalida = cSalida;
	}

	public String getcLlegada() {
		return cLlegada;
	}

	public void setcLlegada(String cLlegada) {
		this.cLlegada = cLlegada;
	}

	public long getnTiempo() {
		return nTiempo;
	}

	public void setnTiempo(long nTiempo) {
		this.nTiempo = nTiempo;
	}

	public int getnEstado() {
		return nEstado;
	}

	public void setnEstado(int nEstado) {
		this.nEstado = nEstado;
	}
	
	public int getnPosicion() {
		return nPosicion;
	}

	public void setnPosicion(int nPosicion) {
		this.nPosicion = nPosicion;
	}
	
	/**
	 * Surname-first form: cApellidos "X Y" and cNombre "Z" give "X Y, Z". CorredorComparador
	 * upper-cases this string to sort by name.
	 */
	public String getApellidosNombre() {
		return cApellidos + ", " + cNombre;
	}
	
	/**
	 * Name-first form of the same fields; the example above gives "Z X Y".
	 */
	public String getNombreApellidos() {
		return cNombre + " " + cApellidos;
	}

	public int getnMarca() {
		return nMarca;
	}

	public void setnMarca(int nMarca) {
		this.nMarca = nMarca;
	}
	
}
