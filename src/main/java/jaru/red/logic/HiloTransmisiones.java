package jaru.red.logic;

import java.util.Vector;

/**
 * Envia vEnvio al servidor de eventos en un hilo aparte. Al acabar, vRespuesta tiene la respuesta
 * (vacia si el envio falla) y bResulPreparado pasa a true. Tras stop() se puede llamar otra vez a start().
 */
public class HiloTransmisiones implements Runnable {
	private Thread oThread; // referencia al hilo
	private Vector<Object> vEnvio = null;
	private Vector<Object> vRespuesta = new Vector<Object>();
	private volatile boolean bResulPreparado = false;

	public HiloTransmisiones() {}

	public void setvEnvio(Vector<Object> vEnvio) {
		this.vEnvio = vEnvio;
	}

	public Vector<Object> getvRespuesta() {
		return vRespuesta;
	}

	public boolean isbResulPreparado() {
		return bResulPreparado;
	}

	public void setbResulPreparado(boolean bResulPreparado) {
		this.bResulPreparado = bResulPreparado;
	}

	public void run() {
		Vector<Object> vvRespuesta;
		try {
			vvRespuesta = GestionTransmisiones.enviar(vEnvio);
		} catch (Exception e) {
			e.printStackTrace();
			vvRespuesta = new Vector<Object>();
		}
		vRespuesta = vvRespuesta;
		bResulPreparado = true;
	}

	public void start() {
		// Solo un envio a la vez; tras stop() se puede lanzar otro.
		if (oThread == null) {
			oThread = new Thread(this);
			oThread.start();
		}
	}

	public void stop() {
		if (oThread != null) {
			oThread.interrupt();
		}
		oThread = null;
	}
}
