package jaru.red.logic;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

/**
 * Datos del servidor de eventos y envio de una peticion. La peticion (Vector) viaja serializada en el
 * cuerpo de un POST a http://servidor:puerto/servlet y la respuesta vuelve igual.
 */
public class GestionTransmisiones {
	private static String cServidor = "";
	private static int nPuerto = 80;
	private static String cServlet = "";

	public static void setcServidor(String pcServidor) {
		cServidor = pcServidor;
	}

	public static void setnPuerto(int pnPuerto) {
		nPuerto = pnPuerto;
	}

	public static void setcServlet(String pcServlet) {
		cServlet = pcServlet;
	}

	@SuppressWarnings("unchecked")
	public static Vector<Object> enviar(Vector<Object> pvEnvio) throws Exception {
		URL voUrl = new URL("http://" + cServidor + ":" + nPuerto + "/" + cServlet);
		HttpURLConnection voCon = (HttpURLConnection) voUrl.openConnection();
		try {
			voCon.setDoOutput(true);
			voCon.setRequestMethod("POST");
			voCon.setRequestProperty("Content-Type", "application/x-java-serialized-object");
			ObjectOutputStream voOut = new ObjectOutputStream(voCon.getOutputStream());
			voOut.writeObject(pvEnvio);
			voOut.close();
			ObjectInputStream voIn = new ObjectInputStream(voCon.getInputStream());
			Vector<Object> vvRespuesta = (Vector<Object>) voIn.readObject();
			voIn.close();
			return vvRespuesta;
		} finally {
			voCon.disconnect();
		}
	}
}
