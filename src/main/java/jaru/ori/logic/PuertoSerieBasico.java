/*
 * Holds serial port settings as text: port name, baud rate, data bits, stop bits and parity.
 * Defaults come from the no-argument constructor, and a second constructor takes all five values.
 */
package jaru.ori.logic;

import java.io.Serializable;

public class PuertoSerieBasico implements Serializable
{

	private String cPuerto = null;
	private String cBaudios = null;
	private String cBitsPalabra = null; 
	private String cBitsStop = null;
	private String cParidad = null;
	
	public PuertoSerieBasico() {
		cPuerto = "SIPUNCH";
		cBaudios = "38400";
		cBitsPalabra = "8";
		cBitsStop = "1";
		cParidad = "none";
	}
	
	/**
	 * Stores the five strings as given, with no parsing or range check, so a non-numeric baud
	 * value is kept as is.
	 */
	public PuertoSerieBasico(String pcPuerto, String pcBaudios, String pcBitsPalabra, 
			String pcBitsStop, String pcParidad) {
		
		cPuerto = pcPuerto;
		cBaudios = pcBaudios;
		cBitsPalabra = pcBitsPalabra;
		cBitsStop = pcBitsStop;
		cParidad = pcParidad;
	}
	
	public String getCPuerto() {
		return cPuerto;
	}
	public void setCPuerto(String pcVal) {
		cPuerto = pcVal;
	}
	public String getCBaudios() {
		return cBaudios;
	}
	public void setCBaudios(String pcVal) {
		cBaudios = pcVal;
	}
	public String getCBitsPalabra() {
		return cBitsPalabra;
	}
	public void setCBitsPalabra(String pcVal) {
		cBitsPalabra = pcVal;
	}
	public String getCBitsStop() {
		return cBitsStop;
	}
	public void setCBitsStop(String pcVal) {
		cBitsStop = pcVal;
	}
	public String getCParidad() {
		return cParidad;
	}
	public void setCParidad(String pcVal) {
		cParidad = pcVal;
	}

}
