/*
 * Serializable holder for the connection and filter settings of the punch-tracking query. It
 * travels between activities as an intent extra and is read by HiloTransmisionesCpi to build the
 * request URL and parse the reply. Every value except the tracking switch is kept as a String, so
 * the readers do any parsing or comparison of numbers and flags.
 */
package jaru.srv.logic;

import java.io.Serializable;

public class ParametroServidorCpi implements Serializable {
	private String cServidor = null;
	private String cPuerto = null;
	private String cConsulta = null;
	/**
	 * Seconds as text: HiloTransmisionesCpi.setoCpi multiplies it by 1000, so "30" gives a 30000
	 * ms wait, and text that is not an integer falls back to 20000 ms.
	 */
	private String cRetardo = null;
	private String cIdEvento = null;
	private String cFechaDatos = null;
	private String cHoraDatos = null;
	private String cPicada = null;
	private String cRaw = null;
	private String cTimestamp = null;
	/**
	 * While false, the polling thread only sleeps between rounds and sends no query.
	 */
	private boolean bUsaSeguimientos = false;
	
	/**
	 * The defaults request both extra columns because both flags are "1". The port is empty, so
	 * realizarConsulta appends no ":port". Tracking stays off until it is switched on.
	 */
	public ParametroServidorCpi() {
		cServidor = "cpi-server.example";
		cPuerto = "";
		cConsulta = "/getpunches_v3.jsp";
		cRetardo = "30";
		cIdEvento = "-1";
		cFechaDatos = "2001-01-01";
		cHoraDatos = "10:30:00";
		cPicada = "0";
		cRaw = "1";
		cTimestamp = "1";
		bUsaSeguimientos = false;
	}
	
	/**
	 * Stores the arguments as given, with no checks. Null or empty query fields are left out when
	 * realizarConsulta builds the URL.
	 */
	public ParametroServidorCpi(String pcServidor, String pcPuerto, String pcConsulta, String pcRetardo, String pcIdEvento, String pcFechaDatos,
									String pcHoraDatos, String pcPicada, String pcRaw, String pcTimestamp, boolean pbUsaSeguimientos) {
		cServidor = pcServidor;
		cPuerto = pcPuerto;
		cConsulta = pcConsulta;
		cRetardo = pcRetardo;
		cIdEvento = pcIdEvento;
		cFechaDatos = pcFechaDatos;
		cHoraDatos = pcHoraDatos;
		cPicada = pcPicada;
		cRaw = pcRaw;
		cTimestamp = pcTimestamp;
		bUsaSeguimientos = pbUsaSeguimientos;
	}

	public String getcServidor() {
		return cServidor;
	}

	public void setcServidor(String cServidor) {
		this.cServidor = cServidor;
	}

	public String getcPuerto() {
		return cPuerto;
	}

	public void setcPuerto(String cPuerto) {
		this.cPuerto = cPuerto;
	}

	public String getcConsulta() {
		return cConsulta;
	}

	public void setcConsulta(String cConsulta) {
		this.cConsulta = cConsulta;
	}

	public String getcRetardo() {
		return cRetardo;
	}

	public void setcRetardo(String cRetardo) {
		this.cRetardo = cRetardo;
	}

	public String getcIdEvento() {
		return cIdEvento;
	}

	public void setcIdEvento(String cIdEvento) {
		this.cIdEvento = cIdEvento;
	}

	public String getcFechaDatos() {
		return cFechaDatos;
	}

	public void setcFechaDatos(String cFechaDatos) {
		this.cFechaDatos = cFechaDatos;
	}

	public String getcHoraDatos() {
		return cHoraDatos;
	}

	public void setcHoraDatos(String cHoraDatos) {
		this.cHoraDatos = cHoraDatos;
	}

	public String getcPicada() {
		return cPicada;
	}

	public void setcPicada(String cPicada) {
		this.cPicada = cPicada;
	}

	public String getcRaw() {
		return cRaw;
	}

	public void setcRaw(String cRaw) {
		this.cRaw = cRaw;
	}
	
	public String getcTimestamp() {
		return cTimestamp;
	}
	
	public void setcTimestamp(String cTimestamp) {
		this.cTimestamp = cTimestamp;
	}

	public boolean isbUsaSeguimientos() {
		return bUsaSeguimientos;
	}

	public void setbUsaSeguimientos(boolean bUsaSeguimientos) {
		this.bUsaSeguimientos = bUsaSeguimientos;
	}
	
	
}
