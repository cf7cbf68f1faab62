package jaru.srv.logic;

import jaru.ori.utils.Utilidades;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Clase que gestiona el hilo de transmision para los datos del compact. Con esta clase podemos lanzar
 * un hilo que periodicamente se encargue de refrescar los datos.
 * Crearemos un objeto de esta clase, asociaremos un EventoHiloCpiListener, estableceremos los parametros de 
 * consulta mediante el metodo setoCpi y arrancaremos el hilo con el metodo start. Si queremos darle el control del
 * hilo se puede usar isAlive() y stop(). Hay que tener en cuenta que este hilo no se cierra hasta que finaliza la
 * aplicacion por lo que es buena practica gestionar el hilo para que solo se lance cuando sea necesario.
 */
public class HiloTransmisionesCpi implements Runnable {
	
	/**
	 * Used until setoCpi derives the delay from cRetardo.
	 */
	private int nRetardo = 20000; // Retardo del hilo en milisegundos
	private volatile Thread oThread; // referencia al hilo
	private Vector<RegistroCpi> vContenido = null; // objeto de datos de transmisiones
	private ParametroServidorCpi oCpi = null; // Objeto con datos de consulta de los servidores de seguimientos
	private List _listeners = new ArrayList(); // lista de atendedores
	
	public int getnRetardo() {
		return nRetardo;
	}
	public void setnRetardo(int nRetardo) {
		this.nRetardo = nRetardo;
	}
	public Vector<RegistroCpi> getvContenido() {
		return vContenido;
	}
	public void setvContenido(Vector<RegistroCpi> vContenido) {
		this.vContenido = vContenido;
	}
	public ParametroServidorCpi getoCpi() {
		return oCpi;
	}
	public void setoCpi(ParametroServidorCpi oCpi) {
		if (oCpi != null) {
			try {
				// cRetardo is in seconds; "30" gives 30000 ms. A non-numeric or null value falls
				// back to 20000. A null oCpi leaves the delay unchanged.
				nRetardo =  Integer.parseInt(oCpi.getcRetardo()) * 1000;
			} catch (Exception e) {
				nRetardo = 20000;
			}
		}
		this.oCpi = oCpi;
	}
	
	public HiloTransmisionesCpi() {}
	
	// Manejo de los eventos
	public synchronized void addEventListener(EventoHiloCpiListener listener) {
		_listeners.add(listener);
	}
	
	public synchronized void removeEventListener(EventoHiloCpiListener listener) {
		_listeners.remove(listener);
	}
	   
   	/**
   	 * Synchronized with add/remove so the listener list cannot change while it is iterated.
   	 * Listeners run on the polling thread.
   	 */
   	private synchronized void fireEvent() {
	   EventoHiloCpi event = new EventoHiloCpi(this, vContenido);
	   Iterator i = _listeners.iterator();
	while(i.hasNext()) {
			((EventoHiloCpiListener) i.next()).handleEventoHiloCpiEvent(event);
		}
	}
	
	public void run() {
		// The loop lives while oThread is this thread. stop() or a later start() with a new thread
		// makes it exit at the next check, after the current sleep.
		while (Thread.currentThread() == oThread) {
			try {
				try {
					// With no parameters or tracking off, the thread only sleeps, so a later
					// setoCpi can switch polling on.
					if (getoCpi() != null && getoCpi().isbUsaSeguimientos()) {
						// Actualizacion de seguimiento
						Vector<String> vvTexto = realizarConsulta();
						procesarContenido(vvTexto);
						if (vContenido != null && vContenido.size() > 0) {
							fireEvent();
						}
						
					}
					// An interrupt is printed and the loop goes on; it does not end the thread.
					Thread.sleep(nRetardo);	
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} catch (Exception ie) {
				// Any other failure also waits the full delay before retrying, so a failing
				// request does not spin.
				try {
					Thread.sleep(nRetardo);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				ie.printStackTrace();
			}
		}			
	}
	
	public void start() {
		// Launches at most one thread. After stop() a new one can be started, and the old one
		// exits when it wakes.
		if (oThread == null) {
			oThread = new Thread(this); // objeto hilo
			oThread.start(); // lanzamos el hilo
		}
	}
	
	public void stop() {
		// Nothing is interrupted, so the thread can take up to nRetardo to end.
		oThread = null; // matamos el hilo para cuando acabe la espera
	}
	
	public boolean isAlive() {
		boolean vbResul = false;
		if (oThread != null) {
			vbResul = oThread.isAlive();
		}
		return vbResul;
	}
	
	public Vector<String> realizarConsulta() {
		Vector<String> vvTexto = null;	  
		try {
			boolean vbPrimerParam = true;
			// Construyendo la URL
			String vcUrl = "http://" + oCpi.getcServidor();
			if (oCpi.getcPuerto() != null && !oCpi.getcPuerto().equals("")) {
				vcUrl = vcUrl + ":" + oCpi.getcPuerto(); 	
			}
			vcUrl = vcUrl + "/" + oCpi.getcConsulta() + "?";
			if (oCpi.getcIdEvento() != null && !oCpi.getcIdEvento().equals("")) {
				vcUrl = vcUrl + (vbPrimerParam ? "" : "&") + "unitId=" + oCpi.getcIdEvento(); 
				vbPrimerParam = false;
			}
			if (oCpi.getcPicada() != null && !oCpi.getcPicada().equals("")) {
				vcUrl = vcUrl + (vbPrimerParam ? "" : "&") + "lastId=" + oCpi.getcPicada(); 
				vbPrimerParam = false;
			}
			if (oCpi.getcFechaDatos() != null && !oCpi.getcFechaDatos().equals("")) {
				vcUrl = vcUrl + (vbPrimerParam ? "" : "&") + "date=" + oCpi.getcFechaDatos(); 
				vbPrimerParam = false;
			}
			if (oCpi.getcHoraDatos() != null && !oCpi.getcHoraDatos().equals("")) {
				vcUrl = vcUrl + (vbPrimerParam ? "" : "&") + "time=" + oCpi.getcHoraDatos(); 
				vbPrimerParam = false;
			}
			if (oCpi.getcRaw() != null && !oCpi.getcRaw().equals("")) {
				vcUrl = vcUrl + (vbPrimerParam ? "" : "&") + "rawpunchdata=" + oCpi.getcRaw(); 
				vbPrimerParam = false;
			}
			if (oCpi.getcTimestamp() != null && !oCpi.getcTimestamp().equals("")) {
				// This is the last parameter, so the first-parameter flag is no longer needed.
				vcUrl = vcUrl + (vbPrimerParam ? "" : "&") + "timestamp=" + oCpi.getcTimestamp(); 
			}
			URL voUrl = new URL(vcUrl); 
			URLConnection voCon = voUrl.openConnection(); 
			InputStream voIs = voCon.getInputStream(); 
			// The reader, and with it the connection's stream, is closed on leaving.
			try (BufferedReader voBr = new BufferedReader(new InputStreamReader(voIs))) {
				vvTexto = new Vector<String>();
				for (String vcLinea = null; ((vcLinea = voBr.readLine()) != null); ) {
					vvTexto.addElement(vcLinea);
				}	
			}
		} catch (Exception e) {
			System.out.println("Error consulta");
		}	
		return vvTexto;
	}	  
  
	@SuppressWarnings("unused")
	public void procesarContenido(Vector<String> pvTexto) {
		try {
			if (vContenido != null) {
				vContenido.removeAllElements();
				vContenido = null;
			} 
			vContenido = new Vector<RegistroCpi>();
			
			if (pvTexto == null) return;
			
			for (int i = 0; i < pvTexto.size(); i++) {
				// A line of only semicolons splits to an empty array, which the next check skips.
				String[] vaRegistro = pvTexto.elementAt(i).split(";");
				// Solo cogeremos registros con un ID distinto de vacio o 0
				if (vaRegistro.length < 1) continue;
				String vcElem = vaRegistro[0].replaceAll("\"", "");
				if (vcElem.equals("0") || vcElem.equals("")) continue;
				
				RegistroCpi voReg = new RegistroCpi();				
				if (vaRegistro.length >= 1)
					voReg.setcId(vaRegistro[0].replaceAll("\"", ""));
				if (vaRegistro.length >= 2)
					voReg.setcEstacion(vaRegistro[1].replaceAll("\"", ""));
				if (vaRegistro.length >= 3)
					voReg.setcSiCard(vaRegistro[2].replaceAll("\"", ""));
				if (vaRegistro.length >= 4) {
					boolean vbParse = true;
					String vcMarcaje = vaRegistro[3].replaceAll("\"", "");
					try {
						// The punch time is tried with milliseconds first, then without. If both
						// fail, dMarcaje stays null.
						voReg.setdMarcaje(Utilidades.parse(vcMarcaje, "yyyy-MM-dd HH:mm:ss.SSS"));
					} catch (Exception eFecha1) {
						eFecha1.printStackTrace();
						vbParse = false;
					} 
					
					if (!vbParse) {
						try {
							voReg.setdMarcaje(Utilidades.parse(vcMarcaje, "yyyy-MM-dd HH:mm:ss"));
						} catch (Exception eFecha2) {
							eFecha2.printStackTrace();
						} 
					}
				}
				// Columns are positional: 4 is raw data and 5 is the record time. Each is read
				// only when the matching option is "1".
				if (oCpi.getcRaw().equals("1"))
					if (vaRegistro.length >= 5)
						voReg.setcRaw(vaRegistro[4].replaceAll("\"", ""));
				if (oCpi.getcTimestamp().equals("1"))
					if (vaRegistro.length >= 6) {
						try {
							voReg.setdGrabacion(Utilidades.parse(vaRegistro[5].replaceAll("\"", ""), "yyyy-MM-dd HH:mm:ss"));	
						} catch (Exception e) {
							// Si la fecha de grabacion no es valida se ignora
						}
					}
				vContenido.addElement(voReg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return;
	} 
}
