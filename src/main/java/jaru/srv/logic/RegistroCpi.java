/*
 * Holds one punch line from the query reply: identifier, station, card, punch time, optional raw
 * data and recording time. HiloTransmisionesCpi.procesarContenido fills it from
 * semicolon-separated columns. toString writes the fields back in the same column order, with
 * dates in patterns that parser accepts.
 */
package jaru.srv.logic;

import jaru.ori.utils.Utilidades;

import java.util.Date;

/**
 * Clase que contiene cada uno de los registros con los que se organizan los datos del compact
 */
public class RegistroCpi {
	private String cId;
	private String cEstacion;
	private String cSiCard;
	private Date dMarcaje;
	private String cRaw;
	private Date dGrabacion;
	
	public RegistroCpi() {}
	
	public RegistroCpi(String cId,
			String cEstacion,
			String cSiCard,
			Date dMarcaje,
			String cRaw,
			Date dGrabacion) {
		this.cId = cId;
		this.cEstacion = cEstacion;
		this.cSiCard = cSiCard;
		this.dMarcaje = dMarcaje;
		this.cRaw = cRaw;
		this.dGrabacion = dGrabacion;
	}
	
	public String getcId() {
		return cId;
	}

	public void setcId(String cId) {
		this.cId = cId;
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

	public Date getdMarcaje() {
		return dMarcaje;
	}

	public void setdMarcaje(Date dMarcaje) {
		this.dMarcaje = dMarcaje;
	}

	public String getcRaw() {
		return cRaw;
	}

	public void setcRaw(String cRaw) {
		this.cRaw = cRaw;
	}

	public Date getdGrabacion() {
		return dGrabacion;
	}

	public void setdGrabacion(Date dGrabacion) {
		this.dGrabacion = dGrabacion;
	}

	/**
	 * @return hh:mm:ss
	 */
	public String obtenerHoraMarcaje() {
		// Midnight text is returned when no punch time is set or formatting throws.
		String vcResul = "00:00:00";
		try {
			if (dMarcaje != null)
				vcResul = Utilidades.format(dMarcaje, "HH:mm:ss");
		} catch (Exception e) {}
		return vcResul;
	}
	
	@Override
	public String toString() {
		String vcResul = "";
		try {
			// Example: id "5", station "31", card "123", no dates and a null cRaw give
			// "5;31;123;;null;".
			vcResul = cId + ";" + cEstacion + ";" + cSiCard + ";";
			if (dMarcaje != null) {
				String vcFecha = Utilidades.format(dMarcaje, "yyyy-MM-dd HH:mm:ss.SSS");
				vcResul = vcResul + vcFecha;
			}
			// The date column stays, empty, when there is no punch time.
			vcResul = vcResul + ";" + cRaw + ";";
			if (dGrabacion != null) {
				String vcHora = Utilidades.format(dGrabacion, "yyyy-MM-dd HH:mm:ss");
				vcResul = vcResul + vcHora;
			}
		} catch (Exception e) {}
		// If formatting throws, the text built up to that point is returned.
		return vcResul;
	}
}
