/*
 * Holds one order as a single string together with a processed flag that starts false in both
 * constructors and changes only through setbProcesado.
 */
package jaru.sic.logic;

public class OrdenSimple {
	private String cOrden = "";
	private boolean bProcesado = false;
	
	public OrdenSimple() {
		cOrden = "";
		bProcesado = false;
	}
	
	public OrdenSimple(String pcOrden) {
		cOrden = pcOrden;
		bProcesado = false;
	}

	public String getcOrden() {
		return cOrden;
	}

	public void setcOrden(String cOrden) {
		this.cOrden = cOrden;
	}

	public boolean isbProcesado() {
		return bProcesado;
	}

	public void setbProcesado(boolean bProcesado) {
		this.bProcesado = bProcesado;
	}
	
}
