/*
 * Pairs a station code with its mode and a description. The no-argument constructor and the field
 * defaults both give finish mode, code "5" and description "Meta".
 */
package jaru.sic.logic;

public class EstacionParam {
	/**
	 * Holds one of EstacionController's constants; buscarModoEstacion returns it when cEstacion
	 * matches the code searched for.
	 */
	int nTipo = EstacionController.ESTACION_META;
	String cEstacion = "5";
	String cDescripcion = "Meta";
	
	
	public EstacionParam() {
		nTipo = EstacionController.ESTACION_META;
		cEstacion = "5";
		cDescripcion = "Meta";
	}
	
	public EstacionParam(int pnTipo, String pcEstacion, String pcDescripcion) {
		nTipo = pnTipo;
		cEstacion = pcEstacion;
		cDescripcion = pcDescripcion;
	}

	public int getnTipo() {
		return nTipo;
	}

	public void setnTipo(int nTipo) {
		this.nTipo = nTipo;
	}

	public String getcEstacion() {
		return cEstacion;
	}

	public void setcEstacion(String cEstacion) {
		this.cEstacion = cEstacion;
	}

	public String getcDescripcion() {
		return cDescripcion;
	}

	public void setcDescripcion(String cDescripcion) {
		this.cDescripcion = cDescripcion;
	}

}
