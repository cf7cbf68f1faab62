/*
 * Holds the settings for reaching a server (host, port, servlet path, nRetardo) together with the
 * data of one event (id, name, start time, type, station, origin and the bTxDatos flag). Only the
 * no-argument constructor gives every field a value. Each other constructor assigns just its own
 * parameters and leaves the rest at Java defaults: null strings, zero ints, false. Fields are
 * public and also reachable through getters and setters, so both routes read and write the same
 * state.
 */
package jaru.ori.logic;

public class ConfServidor {
	
	/**
	 * Host of the server. The no-argument constructor sets a placeholder host, and every
	 * constructor without a pcServidor parameter leaves it null.
	 */
	public String cServidor;
	public int nPuerto;
	public String cServlet;
	public int nRetardo;
	/**
	 * -1 is set only by the no-argument constructor. Constructors that take no pnIdEvento leave it
	 * at 0, so -1 marks an unset id only on that one path.
	 */
	public int nIdEvento;
	public int nTipoEvento;
	public String cEvento;
	/**
	 * Time of day as text in "HH:mm:ss" form, defaulting to 10:30:00. It stays null after
	 * constructors that take no pcHIniEvento, other than the no-argument one.
	 */
	public String cHIniEvento;
	public String cEstacion;
	/**
	 * Stays false unless a constructor with pbTxDatos or the setter changes it.
	 */
	public boolean bTxDatos;
	public int nOrigEvento;
	
	public ConfServidor() {
		cServidor = "servidor.example";
		nPuerto = 80;
		cServlet = "servlet/SiPunchTxController";
		nRetardo = 10;
		nIdEvento = -1;
		nTipoEvento = 0;
		cEvento = "";
		cHIniEvento = "10:30:00";
		cEstacion = "";
		bTxDatos = false;
		nOrigEvento = 0;
	}
	
	/**
	 * Sets only the event id and name. Every server field stays null or 0, so there is no host,
	 * port or servlet until the setters are called.
	 */
	public ConfServidor(int pnIdEvento, String pcEvento) {
		nIdEvento = pnIdEvento;
		cEvento = pcEvento;
	}
	
	public ConfServidor(int pnIdEvento, String pcEvento, String pcHIniEvento) {
		nIdEvento = pnIdEvento;
		cEvento = pcEvento;
		cHIniEvento = pcHIniEvento;
	}
	
	/**
	 * Differs from the next overload only in the type of the fourth argument. An int sets
	 * nTipoEvento and leaves cEstacion null, while a String sets cEstacion and leaves nTipoEvento
	 * at 0.
	 */
	public ConfServidor(int pnIdEvento, String pcEvento, String pcHIniEvento, int pnTipoEvento) {
		nIdEvento = pnIdEvento;
		cEvento = pcEvento;
		cHIniEvento = pcHIniEvento;
		nTipoEvento = pnTipoEvento;
	}
	
	public ConfServidor(int pnIdEvento, String pcEvento, String pcHIniEvento, String pcEstacion) {
		nIdEvento = pnIdEvento;
		cEvento = pcEvento;
		cHIniEvento = pcHIniEvento;
		cEstacion = pcEstacion;
	}
	
	public ConfServidor(int pnIdEvento, String pcEvento, String pcHIniEvento, int pnTipoEvento, String pcEstacion) {
		nIdEvento = pnIdEvento;
		cEvento = pcEvento;
		cHIniEvento = pcHIniEvento;
		nTipoEvento = pnTipoEvento;
		cEstacion = pcEstacion;
	}
	
	public ConfServidor(int pnIdEvento, String pcEvento, String pcHIniEvento, int pnTipoEvento, String pcEstacion
			, int pnOrigEvento) {
		nIdEvento = pnIdEvento;
		cEvento = pcEvento;
		cHIniEvento = pcHIniEvento;
		nTipoEvento = pnTipoEvento;
		cEstacion = pcEstacion;
		nOrigEvento = pnOrigEvento;
	}
	
	/**
	 * Server-only form: nIdEvento ends as 0 rather than -1, and cEvento, cHIniEvento and cEstacion
	 * stay null.
	 */
	public ConfServidor(
			String pcServidor, 
			int pnPuerto, 
			String pcServlet,
			int pnRetardo){
		cServidor = pcServidor;
		nPuerto = pnPuerto;
		cServlet = pcServlet;
		nRetardo = pnRetardo;
	}
	
	public ConfServidor(
			String pcServidor, 
			int pnPuerto, 
			String pcServlet,
			int pnRetardo,
			int pnIdEvento, 
			String pcEvento,
			boolean pbTxDatos){
		
		cServidor = pcServidor;
		nPuerto = pnPuerto;
		cServlet = pcServlet;
		nRetardo = pnRetardo;
		nIdEvento = pnIdEvento;
		cEvento = pcEvento;
		bTxDatos = pbTxDatos;
	}
	
	public ConfServidor(
			String pcServidor, 
			int pnPuerto, 
			String pcServlet,
			int pnRetardo,
			int pnIdEvento, 
			String pcEvento,
			String pcHIniEvento,
			boolean pbTxDatos){
		
		cServidor = pcServidor;
		nPuerto = pnPuerto;
		cServlet = pcServlet;
		nRetardo = pnRetardo;
		nIdEvento = pnIdEvento;
		cEvento = pcEvento;
		cHIniEvento = pcHIniEvento;
		bTxDatos = pbTxDatos;
	}
	
	/**
	 * pbTxDatos comes before pcEstacion here. The ten-argument form puts pnTipoEvento before
	 * pbTxDatos, so positional arguments must match each overload exactly.
	 */
	public ConfServidor(
			String pcServidor, 
			int pnPuerto, 
			String pcServlet,
			int pnRetardo,
			int pnIdEvento, 
			String pcEvento,
			String pcHIniEvento,
			boolean pbTxDatos,
			String pcEstacion){
		
		cServidor = pcServidor;
		nPuerto = pnPuerto;
		cServlet = pcServlet;
		nRetardo = pnRetardo;
		nIdEvento = pnIdEvento;
		cEvento = pcEvento;
		cHIniEvento = pcHIniEvento;
		cEstacion = pcEstacion;
		bTxDatos = pbTxDatos;
	}
	
	public ConfServidor(
			String pcServidor, 
			int pnPuerto, 
			String pcServlet,
			int pnRetardo,
			int pnIdEvento, 
			String pcEvento,
			String pcHIniEvento,
			int pnTipoEvento,
			boolean pbTxDatos,
			String pcEstacion){
		
		cServidor = pcServidor;
		nPuerto = pnPuerto;
		cServlet = pcServlet;
		nRetardo = pnRetardo;
		nIdEvento = pnIdEvento;
		cEvento = pcEvento;
		cHIniEvento = pcHIniEvento;
		nTipoEvento = pnTipoEvento;
		cEstacion = pcEstacion;
		bTxDatos = pbTxDatos;
	}
	
	/**
	 * Besides the no-argument constructor, the only one that assigns all eleven fields.
	 */
	public ConfServidor(
			String pcServidor, 
			int pnPuerto, 
			String pcServlet,
			int pnRetardo,
			int pnIdEvento, 
			String pcEvento,
			String pcHIniEvento,
			int pnTipoEvento,
			boolean pbTxDatos,
			String pcEstacion,
			int pnOrigEvento){
		
		cServidor = pcServidor;
		nPuerto = pnPuerto;
		cServlet = pcServlet;
		nRetardo = pnRetardo;
		nIdEvento = pnIdEvento;
		cEvento = pcEvento;
		cHIniEvento = pcHIniEvento;
		nTipoEvento = pnTipoEvento;
		cEstacion = pcEstacion;
		bTxDatos = pbTxDatos;
		nOrigEvento = pnOrigEvento;
	}
	
	public String getcServidor() {
		return cServidor;
	}
	public void setcServidor(String cServidor) {
		this.cServidor = cServidor;
	}
	public int getnPuerto() {
		return nPuerto;
	}
	public void setnPuerto(int nPuerto) {
		this.nPuerto = nPuerto;
	}
	public String getcServlet() {
		return cServlet;
	}
	public void setcServlet(String cServlet) {
		this.cServlet = cServlet;
	}
	public int getnRetardo() {
		return nRetardo;
	}
	public void setnRetardo(int nRetardo) {
		this.nRetardo = nRetardo;
	}
	public int getnIdEvento() {
		return nIdEvento;
	}
	public void setnIdEvento(int nIdEvento) {
		this.nIdEvento = nIdEvento;
	}
	public String getcEvento() {
		return cEvento;
	}
	public void setcEvento(String cEvento) {
		this.cEvento = cEvento;
	}
	public String getcHIniEvento() {
		return cHIniEvento;
	}
	public void setcHIniEvento(String cHIniEvento) {
		this.cHIniEvento = cHIniEvento;
	}
	public String getcEstacion() {
		return cEstacion;
	}
	public void setcEstacion(String cEstacion) {
		this.cEstacion = cEstacion;
	}
	public boolean isbTxDatos() {
		return bTxDatos;
	}
	public void setbTxDatos(boolean bTxDatos) {
		this.bTxDatos = bTxDatos;
	}
	public int getnTipoEvento() {
		return nTipoEvento;
	}
	public void setnTipoEvento(int nTipoEvento) {
		this.nTipoEvento = nTipoEvento;
	}

	public int getnOrigEvento() {
		return nOrigEvento;
	}

	public void setnOrigEvento(int nOrigEvento) {
		this.nOrigEvento = nOrigEvento;
	}

}
