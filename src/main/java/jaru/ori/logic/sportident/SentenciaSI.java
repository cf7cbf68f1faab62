package jaru.ori.logic.sportident;

import java.io.Serializable;

/**
 * Base de las sentencias de SportIdent: datos de una picada (estación, tarjeta, fecha, hora y tipo
 * de identificador) y la comprobación del CRC de la trama.
 */
public abstract class SentenciaSI implements Serializable {

	private String cEstacion = "";
	private String cSiCard = "";
	private String cFechaPaso = "";
	private String cHoraPaso = "";
	private int nTipoId = 0;
	private int nNivelBateria = -1; // -1: desconocido

	public abstract boolean procesarSentencia(byte[] paEntrada);

	public abstract byte[] crearSentencia(String pcEstacion, String pcSiCard);

	public abstract byte[] crearSentencia(String pcEstacion, String pcSiCard, String pcFecha, String pcHora);

	/**
	 * True cuando el CRC de los pnLongitud bytes desde el índice 1 coincide con el guardado en
	 * paEntrada[pnCRCAlto] y paEntrada[pnCRCBajo]. Una trama demasiado corta da false.
	 */
	public boolean comprobarCRC(byte[] paEntrada, int pnCRCAlto, int pnCRCBajo, int pnLongitud) {
		if (paEntrada == null || paEntrada.length <= Math.max(pnLongitud, Math.max(pnCRCAlto, pnCRCBajo)))
			return false;
		byte[] vaDatos = new byte[pnLongitud];
		System.arraycopy(paEntrada, 1, vaDatos, 0, pnLongitud);
		int vnCRC = ((paEntrada[pnCRCAlto] & 0xFF) << 8) | (paEntrada[pnCRCBajo] & 0xFF);
		return CRCCalculator.crc(vaDatos) == vnCRC;
	}

	public String getcEstacion() {
		return cEstacion;
	}

	public void setcEstacion(String cEstacion) {
		this.cEstacion = cEstacion;
	}

	public String getcSiCard() {
		return cSiCard;
	}

	public void setcSiCard(String cSiCard) {
		this.cSiCard = cSiCard;
	}

	public String getcFechaPaso() {
		return cFechaPaso;
	}

	public void setcFechaPaso(String cFechaPaso) {
		this.cFechaPaso = cFechaPaso;
	}

	public String getcHoraPaso() {
		return cHoraPaso;
	}

	public void setcHoraPaso(String cHoraPaso) {
		this.cHoraPaso = cHoraPaso;
	}

	public int getnTipoId() {
		return nTipoId;
	}

	public void setnTipoId(int nTipoId) {
		this.nTipoId = nTipoId;
	}

	public void setnNivelBateria(int nNivelBateria) {
		this.nNivelBateria = nNivelBateria;
	}

}
