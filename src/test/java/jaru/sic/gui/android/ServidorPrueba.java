package jaru.sic.gui.android;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Test helper: runs a stand-in server of stubs/ with java on a free port of 127.0.0.1 and waits
 * until the port accepts; parar() ends it.
 */
public class ServidorPrueba {
	public final int nPuerto;
	private final Process oProceso;

	public ServidorPrueba(String pcFuente, String pcFichero) throws Exception {
		try (ServerSocket voLibre = new ServerSocket(0)) {
			nPuerto = voLibre.getLocalPort();
		}
		oProceso = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", pcFuente, "" + nPuerto, pcFichero)
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		for (int i = 0;; i++) {
			try (Socket voSocket = new Socket("127.0.0.1", nPuerto)) {
				return;
			} catch (IOException e) {
				if (i > 300 || !oProceso.isAlive())
					throw e;
				Thread.sleep(100);
			}
		}
	}

	public void parar() {
		oProceso.destroy();
	}
}
